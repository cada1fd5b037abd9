/*
 * Lets the user pick recent chat conversations and clear them. Each CustomEMConversation wrapper
 * carries the row's checked flag. Select-all, submit and isAllSelected all read that flag rather
 * than the views. A row's checkbox listener writes its state into the wrapper and refreshes the
 * select-all label. onResume rebuilds the list from the chat SDK, so selections reset each time
 * the screen returns. Submit clears each checked conversation, then either closes the screen or
 * removes the deleted rows, and finally resets PushManager.
 */
package com.box.yyej.teacher.activity;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.CustomEMConversation;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.ui.PageBottomBigButton;
import com.box.yyej.ui.BaseTitlebar;
import com.box.yyej.ui.DeleteChatNoticeItem;
import com.box.yyej.ui.adapter.RecyclerAdapter;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;

public class DeleteChatNoticeActivity extends BaseActivity {
    @ViewInject(id = R.id.titlebar)
    private BaseTitlebar titlebar;
    @ViewInject(id = R.id.btn_submit)
    private PageBottomBigButton submitButton;
    @ViewInject(id = R.id.rv_notice_list)
    private RecyclerView noticesRv;
    @ViewInject(height = 96, id = R.id.tv_all_select)
    @PaddingInject(left = 20, right = 20)
    private TextView selectedTv;

    /**
     * Binds DeleteChatNoticeItem rows to CustomEMConversation values. It starts empty and is
     * filled in onResume.
     */
    private RecyclerAdapter<DeleteChatNoticeItem, CustomEMConversation> adapter;

    /**
     * Scratch list used only inside onSubmitClick and emptied at its end.
     */
    private ArrayList<CustomEMConversation> deletes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.page_delete_notice;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        adapter = new RecyclerAdapter<DeleteChatNoticeItem, CustomEMConversation>(this, new ArrayList<CustomEMConversation>()) {
            @Override
            public DeleteChatNoticeItem instantingGenerics() {
                final DeleteChatNoticeItem item = new DeleteChatNoticeItem(context);

                item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes the new state into whichever value the row is bound to now, so a
                        // recycled row updates its current data.
                        item.value.setChecked(isChecked);

                        // The toggle label reads text_no_select when every item is checked, and
                        // text_all_select otherwise.
                        selectedTv.setText(getResources().getString(isAllSelected() ? R.string.text_no_select : R.string.text_all_select));
                    }
                });

                return item;
            }
        };

        noticesRv.setLayoutManager(new LinearLayoutManager(this));
        noticesRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A one-pixel bottom offset on each row, serving as a divider.
                outRect.set(0, 0, 0, 1);
            }
        });
        adapter.setOnViewItemClickListener(new RecyclerAdapter.OnViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                DeleteChatNoticeItem item = (DeleteChatNoticeItem) view;
                // Flips the data's flag first, then pushes it to the view, so the model stays the
                // source of truth.
                item.value.setChecked(!item.isChecked());
                item.setChecked(item.value.isChecked());
            }
        });
        noticesRv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume replaces the wrappers with fresh ones created with false, so earlier checks
        // are dropped.
        adapter.clear();
        ArrayList<CustomEMConversation> datas = new ArrayList<>();
        for (EMConversation s : HXSDKHelper.getInstance().loadConversationsWithRecentChat()) {
            datas.add(new CustomEMConversation(s, false));
        }
        adapter.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_all_select)
    protected void onSelectClick(View view) {
        // If everything is checked, the click unchecks all; otherwise it checks all. For an empty
        // list, isAllSelected is true, nothing changes, and the label becomes text_all_select.
        boolean selected = isAllSelected();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.getItem(i).setChecked(!selected);
        }

        // Only the data flags changed above, so a full rebind is needed for the checkboxes to show
        // them.
        adapter.notifyDataSetChanged();

        selectedTv.setText(getResources().getString(!selected ? R.string.text_no_select : R.string.text_all_select));
    }

    @OnClick(R.id.btn_submit)
    protected void onSubmitClick(View view) {
        // Stays true only if no row is unchecked. An empty list keeps it true, but deletes is then
        // empty, so the else branch runs.
        boolean isAllDelete = true;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CustomEMConversation value = adapter.getItem(i);
            if (value.isChecked()) {
                // Clears the conversation in the chat SDK right away, keyed by user name, before
                // any toast or list update.
                EMChatManager.getInstance().clearConversation(value.getConversation().getUserName());
                deletes.add(value);
            } else {
                isAllDelete = false;
            }
        }

        if (!deletes.isEmpty()) {
            ToastUtil.alert(this, R.string.tip_delete_success);

            // When every row was deleted the screen closes. Otherwise only the deleted rows are
            // removed from the adapter.
            if (isAllDelete) {
                MyActivityManager.getAppManager().finishActivity(this);
            } else {
                for (CustomEMConversation value : deletes) {
                    adapter.notifyRemoveItem(value);
                }
            }
        } else {
            ToastUtil.alert(this, R.string.tip_plese_delete_object);
        }
        // Runs after every submit, including one where nothing was selected.
        PushManager.getInstance().reset();
        // Emptied so the next submit does not re-remove rows that are already gone.
        deletes.clear();
    }

    /**
     * Stops at the first unchecked item and returns true for an empty list.
     */
    private boolean isAllSelected() {
        boolean isAllSelected = true;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (!adapter.getItem(i).isChecked()) {
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }
}
