/*
 * Lists rentable teaching points in a list that pages from the bottom, with search, a map view and
 * per-row applying. initData loads the first page. Pulling up at the bottom loads the next page,
 * using the last row's uuid as cursor. Pressing Enter in the search box clears the list and starts
 * a new search. Every task replies through processMessage. Two pieces of state are shared. The
 * recycler view's tag is null while more pages may exist and false once a page came back empty.
 * applyTeachingPointTask remembers the row whose apply request is pending.
 */
package com.box.yyej.teacher.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.TeachingPoint;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.ApplyTeachingPointTask;
import com.box.yyej.teacher.task.GettingRentalTeachingTask;
import com.box.yyej.teacher.ui.RentalTeachingItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.RefreshRecyclerView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.box.yyej.ui.recycler.HorizontalDividerItemDecoration;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayout;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnKey;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 租赁教学点页面
 */
public class RentalTeachingActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    @ViewInject(id = R.id.refreshrecyclerView)
    private RefreshRecyclerView recyclerView;

    @ViewInject(id = R.id.et_search)
    private EditText searchEt;

    @ViewInject(height = 96, id = R.id.tv_map)
    private TextView mapTv;

    private RecyclerViewAdapter<TeachingPoint> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.page_rental_teaching;
    }

    @Override
    public void initView() {
        adapter = new RecyclerViewAdapter<TeachingPoint>(this, new ArrayList<TeachingPoint>()) {
            @Override
            protected void handleItem(View view, int position) {
                super.handleItem(view, position);
                final RentalTeachingItem item = (RentalTeachingItem) view;
                final TeachingPoint point = item.value;
                item.tvapplication.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click replaces the field, so when an apply reply arrives only the
                        // row of the latest request is updated.
                        applyTeachingPointTask = new ApplyTeachingPointTask(
                                handler, point.getUuid(), RentalTeachingActivity.this);
                        applyTeachingPointTask.execute();
                        // The row is stored on the task so processMessage can find which row to
                        // mark as applied.
                        applyTeachingPointTask.setCustomTag(item);
                    }
                });
            }

            @Override
            public RentalTeachingItem instantingGenerics() {
                return new RentalTeachingItem(RentalTeachingActivity.this.getBaseContext());
            }
        };
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                RentalTeachingItem item = (RentalTeachingItem) view;
                startActivity(IntentControl.toTeachingLocation(getBaseContext(),
                        item.value.getUuid()));
            }
        });

        // 下拉刷新初始化，实现其中唯一一个方法。类似ListView的滑动加载更多
        recyclerView.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置分割线类型
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#dddddd"))
                .size(1)
                .margin(getResources().getDimensionPixelSize(R.dimen.dp8), 0)
                .build());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // An empty keyword and an empty cursor request the first page of all teaching points.
        new GettingRentalTeachingTask(handler, "", 0, "", 1, this).execute();
    }

    /** 查看地图 */
    @OnClick(R.id.tv_map)
    private void onMapClick(View view) {
        // Only rows already loaded into the adapter become map sites; each site copies address,
        // coordinates and teaching point id.
        ArrayList<Site> sites = new ArrayList<Site>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TeachingPoint temp = adapter.getItem(i);
            Site site = new Site();
            site.setAddress(temp.getAddress());
            site.setLatitude(temp.getLatitude());
            site.setLogitude(temp.getLongitude());
            site.setTeachingPointId(temp.getId());
            sites.add(site);
        }
        startActivity(IntentControl.toLookMap(this, sites,
                getResources().getString(R.string.text_rental_teaching)));
    }

    /** 租赁教学点使用说明 */
    @OnClick(R.id.iv_info_question)
    private void onQuestionInfoClick(View view) {
        startActivity(IntentControl.toWebView(this, ServerConfig.getTeachingPointRentHelpUrl()));
    }

    ApplyTeachingPointTask applyTeachingPointTask;

    @Override
    public void processMessage(Message msg) {
        // The spinner is stopped before any early return so it never keeps spinning on a null or
        // failed reply.
        recyclerView.setRefreshing(false);
        if (msg == null) {
            return;
        }
        int what = msg.what;
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }

        @SuppressWarnings("unchecked")
        ArrayList<TeachingPoint> list;
        int errorCode = bundle.getInt("status");

        // A status of 1 ends handling for both request types after toasting the server remark;
        // other status values fall through to the switch.
        if (errorCode == 1) {
            ToastUtil.alert(this, bundle.getString("remark"));
            return;
        }

        switch (what) {
            // 租赁教学点
            case MessageWhats.WHAT_GETTING_RENTAL_TEACHING:
                list = (ArrayList<TeachingPoint>) bundle.get("data");
                recyclerView.setNoContentVisibility(View.GONE);
                // If nothing is loaded and the page is empty, only the view is refreshed. If rows
                // exist and the page is empty, the tag is set to false to stop paging. Otherwise
                // the page is appended.
                if (adapter.getItemCount() == 0 && (list == null || list.isEmpty())) {
                    recyclerView.notifyDataSetChanged();
                } else if (list == null || list.isEmpty()) {
                    recyclerView.setTag(false);
                    ToastUtil.alert(this, R.string.tip_not_more_data);
                } else {
                    adapter.notifyAddAll(list);
                }
                break;
            // 申请租赁该教学点
            case MessageWhats.WHAT_APPLY_TEACHING_POINT:
                if (applyTeachingPointTask != null
                        && applyTeachingPointTask.getCustomTag() != null
                        && applyTeachingPointTask.getCustomTag() instanceof RentalTeachingItem) {
                    RentalTeachingItem item = (RentalTeachingItem) applyTeachingPointTask
                            .getCustomTag();
                    // Setting join status 2 and calling checkStatus refreshes the row without
                    // reloading the list.
                    item.value.setJoinStatus(2);
                    item.checkStatus();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Paging runs only while the tag is null. For example, with 20 rows loaded, the uuid of
        // row 19 is sent as the cursor together with the current search text.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM && recyclerView.getTag() == null) {
            String currentId = "";
            if (adapter.getItemCount() > 0)
                currentId = adapter.getItem(adapter.getItemCount() - 1).getUuid();
            new GettingRentalTeachingTask(handler, searchEt.getText().toString(), 0, currentId, 1,
                    null).execute();
        } else {
            recyclerView.setRefreshing(false);
            ToastUtil.alert(this, R.string.tip_not_more_data);
        }
    }

    @OnKey(R.id.et_search)
    public boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            if (searchEt.getText() != null) {
                // Clearing the rows and resetting the tag to null starts the new search from its
                // first page, with paging enabled again.
                adapter.notifyClear();
                recyclerView.setTag(null);
                new GettingRentalTeachingTask(handler, searchEt.getText().toString(), 0, "", 1,
                        this).execute();
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText still handles it
        // normally.
        return false;
    }

}
