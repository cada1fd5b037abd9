/*
 * Shows a paged list of activity info entries in a RecyclerView; tapping a row opens a shareable
 * web page for that entry. initData asks GettingActivityInfoListTask for the first page of 10 with
 * a null cursor. Each pull at the bottom edge asks for the next 10 after the id of the last loaded
 * item. Replies come back through the shared handler into processMessage, which appends each page
 * to the adapter and scrolls to the first new row. An empty page only shows a no-more-data toast.
 */
package com.box.yyej.teacher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.ActivityInfo;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingActivityInfoListTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.ActivityInfoItem;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.RefreshRecyclerView;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayout;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreActivityInfoActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

	@ViewInject(id = R.id.titlebar)
	private Titlebar titlebar;
	@ViewInject(id = R.id.refresh_view)
	private RefreshRecyclerView recyclerView;
	private RecyclerViewAdapter mAdapter;
	
	@Override
	protected int getLayoutId() {
		return R.layout.page_more_information;
	}


	@Override
	public void initView() {
		titlebar.setTitle(R.string.label_activity_info);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The refresh gesture is bound to the bottom edge, so onRefresh serves to load further
		// pages rather than to reload the top.
		recyclerView.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
		recyclerView.setRecyclerViewBackgroundColor(Color.parseColor("#ffffff"));
		recyclerView.setOnRefreshListener(this);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		// The adapter starts with an empty list. The anonymous subclass supplies an
		// ActivityInfoItem as the view for every row.
		mAdapter = new RecyclerViewAdapter(this, new ArrayList<ActivityInfo>()){

			@Override
			public View instantingGenerics() {
				return new ActivityInfoItem(MoreActivityInfoActivity.this);
			}
		};
		mAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener(){

			@Override
			public void onItemClick(View view) {
				// The cast holds because instantingGenerics only ever creates ActivityInfoItem
				// views. Its value supplies the id for the page URL, plus the title and intro
				// passed along for sharing.
				ActivityInfoItem infoItem = (ActivityInfoItem) view;
				startActivity(IntentControl.toShareWebView(
						MoreActivityInfoActivity.this, ServerConfig.getActivityInfo(infoItem.value.getId()),
						infoItem.value.getTitle(), infoItem.value.getIntro()));
			}});
		recyclerView.setAdapter(mAdapter);
	}


	@Override
	public void initData() {
		new GettingActivityInfoListTask(handler, 10, 0, null,
				MoreActivityInfoActivity.this).execute();
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		// The spinner is stopped for every message, failures included, before the payload is
		// inspected.
		recyclerView.setRefreshing(false);
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark = bundle.getString("remark");
				int status = bundle.getInt("status");

				switch (msg.what) {
				case MessageWhats.WHAT_GET_ACTIVITY_INFOLIST:
					// The count is taken before appending, so it equals the index of the first new
					// row. For example, with 10 rows loaded and a page of 10 added, the list
					// scrolls to position 10.
					int count = mAdapter.getItemCount();
					if (status == 0) {
						List<ActivityInfo> list = bundle
								.getParcelableArrayList("data");
						if (list == null || list.isEmpty()) {
							ToastUtil.alert(
									this,
									R.string.tip_not_more_data);
						} else {
							mAdapter.notifyAddAll(list);
							recyclerView.scrollToPosition(count);
						}
					} else {
						// A non-zero status shows the server's remark and leaves the list
						// unchanged.
						ToastUtil.alert(this, remark);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// The cursor is the id of the last loaded item. If that lookup throws, the exception is
		// printed and an empty id is sent instead of the null used by initData.
		String currId = "";
		try {
			ActivityInfo info = (ActivityInfo) mAdapter.getItem(mAdapter.getItemCount() - 1);
			currId = info.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new GettingActivityInfoListTask(handler, 10, 0, currId,
				MoreActivityInfoActivity.this).execute();
	}
}
