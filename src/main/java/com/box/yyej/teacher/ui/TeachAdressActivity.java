/*
 * Shows the teacher's class addresses in a list loaded from the server, and lets the user edit one
 * by tapping it, add new ones up to a limit, and delete one by long-pressing it and confirming.
 * onCreate builds the adapter and its click handlers, then calls queryAddresses to fill the list.
 * The add and edit screens are both started with request code 1, and their results come back
 * through onActivityResult. There they are merged into the list by id using addressaIndexOf. The
 * deleteDialog field holds the latest confirmation dialog so that its cancel button and onDestroy
 * can dismiss it.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.box.yyej.base.db.bean.Address;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.databinding.ActivityTeachAdressBinding;
import com.box.yyej.teacher.ui.view.AddressItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上课地址
 */
public class TeachAdressActivity extends BaseActivity {

    private RecyclerView recyclerView;
    ActivityTeachAdressBinding binding;
    CommonRecyclerViewAdapter<Address> adapter;
    /**
     * Replaced by a new dialog on every long press that is allowed to delete; only the latest one
     * is reachable from the cancel button and onDestroy.
     */
    private Dialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_teach_adress);
        setSupportActionBar(binding.titleBar.toolbar);

        // The adapter starts with an empty list; rows arrive later from queryAddresses and
        // onActivityResult.
        adapter = new CommonRecyclerViewAdapter<Address>(this, new ArrayList<Address>()) {
            @Override
            public View instantingGenerics(int viewType) {
                // Each row is an AddressItem whose value field carries its Address; the click
                // handlers cast the clicked view back to AddressItem to read it.
                AddressItem item = new AddressItem(getBaseContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return item;
            }
        };

        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item) {
                // Request code 1 routes the edited Address back through onActivityResult, where it
                // replaces the row with the same id.
                startActivityForResult(IntentControl.toEditTeachAdress(getBaseContext(), ((AddressItem) item).value), 1);
            }
        });

        adapter.setOnItemLongClickListener(new CommonRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View item) {
                // When only one address remains it cannot be deleted; a toast reports that at
                // least one teaching address is required.
                if (adapter.getItemCount() == 1) {
                    ToastUtil.alert(getBaseContext(), R.string.alert_error_please_input_least_teach_address);
                } else {
                    // Kept final so the confirmation callback deletes the same address that was
                    // long-pressed.
                    final Address address = ((AddressItem) item).value;

                    deleteDialog = DialogHelp.createAlertDialog(TeachAdressActivity.this, "确认删除该地址？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Subscriber<Void> s = new BaseSubscriber<Void>() {
                                @Override
                                public void onNext(Void aVoid) {
                                    super.onNext(aVoid);

                                    // The position is looked up again after the server confirms
                                    // the delete, instead of reusing the position from the long
                                    // press, because the list can change in between; if the id is
                                    // no longer present (-1), nothing is removed.
                                    int position = addressaIndexOf(adapter.getData(), address);
                                    if (position >= 0) {
                                        adapter.notifyRemoveItem(position);
                                    }
                                }
                            };

                            // The delete request runs on an io thread and is observed on the main
                            // thread, because onNext changes the adapter.
                            TeacherService.getInstance().createService()
                                    .deleteUserAddresses(address.id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s);

                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != deleteDialog) {
                                deleteDialog.dismiss();
                            }
                        }
                    });
                    deleteDialog.show();
                }

                // Returns true in both branches, including when the delete was refused.
                return true;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gives every row a top offset of AutoUtils.getPercentHeightSize(16). This spaces the rows
        // apart and also pushes the first row down from the top edge.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int padding = AutoUtils.getPercentHeightSize(16);
                outRect.set(0, padding, 0, 0);
            }
        });

        // The loading state stays visible until queryAddresses' onNext switches it to empty or
        // content.
        binding.multipleStatusView.showLoading();
        queryAddresses();
    }

    /**
     * Fetches the addresses on an io thread, bound to the activity lifecycle, and replaces the
     * adapter contents on the main thread. The list is cleared first so a repeated call does not
     * duplicate rows. A null or empty result shows the empty state.
     */
    private void queryAddresses() {
        Subscriber<List<Address>> s = new BaseSubscriber<List<Address>>() {
            @Override
            public void onNext(List<Address> addressList) {
                super.onNext(addressList);

                adapter.notifyClear();
                if (addressList == null || addressList.isEmpty()) {
                    binding.multipleStatusView.showEmpty();
                } else {
                    adapter.notifyAddAll(addressList);
                    binding.multipleStatusView.showContent();
                }
            }
        };

        TeacherService.getInstance().createService()
                .findUserAddresses()
                .subscribeOn(Schedulers.io())
                .compose(this.<List<Address>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_teach_address, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.toolbar_add:
                // Adding stops at six addresses: with 6 rows a toast is shown, with 5 the add
                // screen opens using the same request code 1 as editing.
                int count = adapter.getItemCount();
                if (count >= 6) {
                    ToastUtil.alert(getBaseContext(), R.string.alert_error_please_input_most_teach_address);
                } else {
                    startActivityForResult(IntentControl.toAddTeachAdress(this), 1);
                }


                break;
            default:
                break;
        }

        // Reports every menu item as handled, including ones not matched by the switch.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // data is null when the add or edit screen finishes without setting a result, such
                // as on back; the list is then left unchanged.
                if (data != null) {
                    Address item = data.getParcelableExtra("data");

                    if (item != null) {
                        // New and edited addresses are told apart by id. For example, with rows of
                        // ids [4, 9], a returned id 9 gives position 1 and that row is updated. A
                        // returned id 12 gives -1, so it is appended as a new row.
                        int position = addressaIndexOf(adapter.getData(), item);
                        if (position == -1) {
                            adapter.notifyAdd(item);

                            // Unless the status view already reports status 0, it is switched to
                            // content, so that the appended row becomes visible.
                            if (binding.multipleStatusView.getViewStatus() != 0) {
                                binding.multipleStatusView.showContent();
                            }
                        } else {
                            adapter.notifyUpdateItem(item, position);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Linear search comparing ids with ==; returns the index of the first match, or -1 when
     * nothing matches or the list is empty.
     */
    private int addressaIndexOf(List<Address> data, Address item) {
        int index = -1;

        int size = data.size();
        for (int i = 0; i < size; i++) {
            Address saddress = data.get(i);
            if (saddress.id == item.id) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a confirmation dialog that may still be open, so it does not outlive the
        // destroyed activity.
        if (null != deleteDialog) {
            deleteDialog.dismiss();
        }
    }
}
