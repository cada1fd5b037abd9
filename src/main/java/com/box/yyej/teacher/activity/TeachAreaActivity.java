/*
 * Lets a teacher pick which service areas they cover from a list fetched from the server. initView
 * builds the list with an adapter whose rows toggle when tapped, and initData requests the area
 * list. The reply in processMessage pre-checks the areas the current user already has before
 * filling the adapter. The submit button collects the checked areas and sends them with
 * AddingServerAreaListTask, and a successful add closes the screen.
 */
package com.box.yyej.teacher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.ServerArea;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.AddingServerAreaListTask;
import com.box.yyej.teacher.task.GettingServerAreaListTask;
import com.box.yyej.teacher.ui.ServerAreaItem;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.NoContentRecyclerView;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//授课区域
public class TeachAreaActivity extends BaseActivity {

	@ViewInject(height = 96, id = R.id.titlebar)
	private Titlebar titlebar;

	@MarginsInject(left=10,right=10,top=10)
	@ViewInject(id = R.id.rv_area)
	private NoContentRecyclerView areaRv;
	private RecyclerViewAdapter mAdapter;
	
	/**
	 * The last area list received from the server.
	 */
	private List<ServerArea> serverAreaList = new ArrayList<>();
	/**
	 * Rebuilt on every submit from the adapter's checked entries.
	 */
	private List<ServerArea> selectAreaList = new ArrayList<>();
	/**
	 * Set when the user's saved areas consist only of the "no limit" entry. It is never cleared,
	 * so it holds for the rest of this screen.
	 */
	private boolean allArea;

	@Override
	protected int getLayoutId() {
		return R.layout.page_teach_area;
	}

	@Override
	public void initView() {
		titlebar.setTitle(R.string.label_teach_service_area);
		
		areaRv.setLayoutManager(new LinearLayoutManager(this));
		areaRv.setRecyclerViewBackgroundColor(Color.parseColor("#ffffff"));
		areaRv.addItemDecoration(new DividerItemDecoration(this,1));
		
		mAdapter = new RecyclerViewAdapter<ServerArea>(this,new ArrayList<ServerArea>()) {

			@Override
			public View instantingGenerics() {
				ServerAreaItem serverAreaItem = new ServerAreaItem(TeachAreaActivity.this);
				return serverAreaItem;
			}
		};
		mAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View item) {
				ServerAreaItem serverAreaItem = (ServerAreaItem) item;
				
				// Tapping a row only flips the item view's checked state; nothing is sent until
				// submit.
				serverAreaItem.setChecked(!serverAreaItem.isChecked());
				
			}
		});
		
		areaRv.setAdapter(mAdapter);
		

	}

	@Override
	public void initData() {
		new GettingServerAreaListTask(handler, this).execute();
	}
	
	@OnClick(R.id.bt_submit)
	private void onSubmitClick(View view){
		selectAreaList = new ArrayList<>();
		int count = mAdapter.getItemCount();
		for(int i = 0; i<count; i++){
			// Null adapter entries are skipped so they are never cast or read.
			if(mAdapter.getItem(i) == null){
				continue;
			}
			ServerArea area = (ServerArea) mAdapter.getItem(i);
			if(area.isChecked()){
				selectAreaList.add(area);
			}
		}
		
		// The selection is sent even when nothing is checked.
		new AddingServerAreaListTask(handler, selectAreaList,this).execute();
	}

	private void responseGetServerAreaList(List<ServerArea> areaList) {
		// A null or empty reply returns early, leaving whatever the list already shows.
		if (areaList == null || areaList.isEmpty()) {
			return;
		}

		mAdapter.notifyClear();
		
		// The "no limit" entry is dropped from the choices, and the loop stops right after
		// removing it so iteration does not continue over the changed list.
		for (ServerArea serverArea : areaList) {
			if (areaList != null
					&& getResources().getString(R.string.text_no_limit).equals(
							serverArea.getArea())) {
				areaList.remove(serverArea);
				break;
			}
		}
		

		List<ServerArea> userServerAreaList = UserManager.getInstance()
				.getUser().getServerAreaList();
		if (userServerAreaList != null && !userServerAreaList.isEmpty()) {
			// A user whose saved list is exactly one "no limit" entry is treated as covering every
			// area.
			if (userServerAreaList.size() == 1
					&& userServerAreaList
							.get(0)
							.getArea()
							.equals(getResources().getString(
									R.string.text_no_limit))) {
				allArea = true;

			}

			// Each offered area is checked if its name matches any saved area, or unconditionally
			// when allArea is set. For example, saved areas A and C check A and C among offered A,
			// B and C.
			for (ServerArea area : areaList) {
				for (ServerArea userServerArea : userServerAreaList) {
					if (allArea) {
						area.setChecked(true);
						break;
					}
					if (userServerArea.getArea().equals(area.getArea())) {
						area.setChecked(true);
						break;
					}
				}
			}
		}
		
		mAdapter.notifyAddAll(areaList);
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);

		if (msg != null) {
			Bundle data = msg.getData();
			if (data != null) {
				String remark = data.getString("remark");
				int status = data.getInt("status");
				if (status == 0) {
					switch (msg.what) {
					case MessageWhats.WHAT_GET_SERVER_AREA:
						serverAreaList = data.getParcelableArrayList("data");
						responseGetServerAreaList(serverAreaList);
						break;
					case MessageWhats.WHAT_ADD_SERVER_AREA:
						// A successful add closes this activity.
						MyActivityManager.getAppManager().finishActivity(this);
						break;

					default:
						break;
					}
				} else {
					// Any non-zero status, for either request, shows the remark.
					ToastUtil.alert(this, remark);
				}

			}
		}
	}

}
