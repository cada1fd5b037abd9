/*
 * Shows the teacher's stored push messages in a list, and lets the user open, delete or clear
 * them. The list is loaded from the local database through TeacherDbHelper each time the fragment
 * resumes. onCreateView builds the binding, adapter, listeners and clear button once, and reuses
 * that view tree on later calls. Opening, deleting and clearing each update the database first,
 * then the adapter and the empty state. checkAllRead then sends MessageEvent(0, 0L) on the
 * activity's rxBus whenever no unread message is left. Both dialogs are dismissed in onDestroy.
 */
package com.box.yyej.teacher.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.base.YyejApplication;
import com.box.yyej.base.databinding.FragmentMessageBinding;
import com.box.yyej.base.db.bean.PushMessage;
import com.box.yyej.base.rx.rxbus.MainEvent;
import com.box.yyej.base.rx.rxbus.MessageEvent;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.fragment.BaseFragment;
import com.box.yyej.base.ui.view.ClearMessagePanel;
import com.box.yyej.base.ui.view.MessageItem;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.box.yyej.teacher.ui.MainActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 消息界面
 */

public class MessageFragment extends BaseFragment {

    /**
     * Kept across view recreations; once it is non-null, onCreateView skips all setup and returns
     * the existing root.
     */
    FragmentMessageBinding binding;
    RecyclerView recyclerView;
    /**
     * Starts empty and is refilled by queryPushMessageList on each resume.
     */
    CommonRecyclerViewAdapter<PushMessage> adapter;

    /**
     * Created on the first tap of the clear button and reused afterwards.
     */
    private Dialog clearDialog;
    /**
     * Replaced on every long press, so only the most recent confirmation dialog is held and
     * dismissed in onDestroy.
     */
    private Dialog deleteDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message, container, false);
            binding.titleBar.setBackEnable(false);
            // Loading stays visible until queryPushMessageList switches to content or empty.
            binding.multipleStatusView.showLoading();
            recyclerView = (RecyclerView) binding.getRoot().findViewById(R.id.recyclerView);
            adapter = new CommonRecyclerViewAdapter<PushMessage>(getActivity(), new ArrayList<PushMessage>()) {
                @Override
                public View instantingGenerics(int viewType) {
                    MessageItem item = new MessageItem(getContext());
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    item.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                    return item;
                }
            };
            adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // Every row is a MessageItem built by instantingGenerics, so the cast holds
                    // and value is the bound message.
                    final PushMessage message = ((MessageItem) v).value;
                    Intent intent = YyejApplication.getInstance().getIntentByAction(getContext(), message.actionUri);
                    // When the action resolves to MainActivity, that activity is not started
                    // again; a MainEvent(0) goes over the rxBus instead. A null intent starts
                    // nothing, but the message is still marked read below.
                    if ((intent != null && intent.getComponent() != null && MainActivity.class.getName().equals(intent.getComponent().getClassName()))) {
                        ((BaseActivity) getActivity()).rxBus.send(new MainEvent(0));
                    } else if (intent != null) {
                        getActivity().startActivity(intent);
                    }
                    //标记已读
                    message.unread = false;
                    // Saved before the row redraws and before checkAllRead queries the unread
                    // count.
                    TeacherDbHelper.getInstance().savePushMessage(message);
                    ((MessageItem) v).showOrHideRead();
                    checkAllRead();

                }
            });
            adapter.setOnItemLongClickListener(new CommonRecyclerViewAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(View view) {
                    final PushMessage message = ((MessageItem) view).value;
                    // Built anew for each long press so the confirm button deletes the message
                    // captured here.
                    deleteDialog = DialogHelp.createAlertDialog(getActivity(), "确认删除该消息？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TeacherDbHelper.getInstance().deletePushMessage(message)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // The row is removed only when the database reports
                                            // success; a false result leaves the list as it is.
                                            if (aBoolean) {
                                                adapter.notifyRemoveItem(message);
                                                // Once the last row is removed, the clear button is
                                                // hidden, the empty view is shown and the unread
                                                // badge is rechecked.
                                                if (adapter.getItemCount() == 0) {
                                                    binding.clearTv.setVisibility(View.GONE);
                                                    binding.multipleStatusView.showEmpty();
                                                    checkAllRead();
                                                }
                                            }
                                        }
                                    });
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (deleteDialog != null) {
                                deleteDialog.dismiss();
                            }
                        }
                    });
                    deleteDialog.show();
                    // Returning true consumes the long press, so it does not also fire the click
                    // listener.
                    return true;
                }
            });
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Gives each row a bottom gap of 20 AutoUtils percent-height units.
                    int padding = AutoUtils.getPercentHeightSize(20);
                    outRect.set(0, 0, 0, padding);
                }
            });

            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // throttleFirst keeps the first tap and drops further taps in the next 200 ms, so a
            // quick double tap shows the sheet once.
            RxView.clicks(binding.clearTv)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (clearDialog == null) {
                                clearDialog = new AppCompatDialog(getActivity(), R.style.MaterialDialogSheet_Buttom);
                                ClearMessagePanel panel = new ClearMessagePanel(getActivity());
                                panel.setOnClearMessagePanelListener(new ClearMessagePanel.OnClearMessagePanelListener() {
                                    @Override
                                    public void onPanelClear(boolean flag) {
                                        // A true flag confirms clearing; false only closes the
                                        // sheet.
                                        if (flag) {
                                            TeacherDbHelper.getInstance().clearPushMessage()
                                                    .subscribe(new Action1<Boolean>() {
                                                        @Override
                                                        public void call(Boolean aBoolean) {
                                                            // The Boolean result is not checked, so the list
                                                            // empties whatever the database reports.
                                                            adapter.notifyClear();
                                                            clearDialog.dismiss();
                                                            binding.clearTv.setVisibility(View.GONE);
                                                            binding.multipleStatusView.showEmpty();
                                                            checkAllRead();
                                                        }
                                                    });
                                        } else {
                                            clearDialog.dismiss();
                                        }
                                    }
                                });
                                clearDialog.setContentView(panel);
                                // Places the panel as a full-width sheet at the bottom of the
                                // screen.
                                clearDialog.getWindow().setGravity(Gravity.BOTTOM);
                                clearDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            clearDialog.show();
                        }
                    });
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so messages that arrived while another screen was open appear.
        queryPushMessageList();
    }


    private void queryPushMessageList() {
        TeacherDbHelper.getInstance().queryPushMessageList()
                .compose(this.<List<PushMessage>>bindToLifecycle())
                .subscribe(new Action1<List<PushMessage>>() {
                    @Override
                    public void call(List<PushMessage> pushMessages) {
                        // Cleared first so repeated resumes do not stack duplicate rows.
                        adapter.notifyClear();
                        if (pushMessages != null && !pushMessages.isEmpty()) {
                            binding.clearTv.setVisibility(View.VISIBLE);
                            binding.multipleStatusView.showContent();
                            adapter.notifyAddAll(pushMessages);
                            // Marks every stored message read after the rows are bound, so the
                            // rows shown keep the unread state they were fetched with.
                            TeacherDbHelper.getInstance().readAllPushMessage();
                        } else {
                            binding.multipleStatusView.showEmpty();
                        }
                    }
                });
    }


    /**
     * Asks the database for the unread count, bound to the fragment lifecycle.
     */
    private void checkAllRead() {
        TeacherDbHelper.getInstance().queryMessageUnreadCount()
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Only a count of zero sends the event; any other count sends nothing.
                        if (aLong == 0) {
                            ((BaseActivity) getActivity()).rxBus.send(new MessageEvent(0, 0L));
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Dismissing here keeps either dialog from staying attached to a window after the fragment
        // is destroyed.
        super.onDestroy();
        if (clearDialog != null) {
            clearDialog.dismiss();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }
}
