/*
 * Shows teachers near the user either as map markers or as a paged list, and a button switches
 * between the two. Location callbacks from the map view store the user's position and rerun the
 * current filter when the user has moved far enough. Filter changes go through
 * onFilterMapConditionClick to executeTask. executeTask starts a task only for the view that is
 * visible, and only when the parameters differ from the last task of that kind. Results arrive as
 * Messages in processMessage, which either draws map overlays through addOverlay or appends
 * teachers to the list adapter.
 */
package com.box.yyej.teacher.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.box.base.activity.BaseActivity;
import com.box.base.application.BoxApplication;
import com.box.yyej.sqlite.db.MapData;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.sqlite.db.relation.MapTeacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingSameCityTeachersTask;
import com.box.yyej.teacher.task.GettingTeacherListPageTask;
import com.box.yyej.teacher.ui.FilterMapConditionPanel;
import com.box.yyej.teacher.ui.MapLocateDetailView;
import com.box.yyej.teacher.ui.OverlayStudentItem;
import com.box.yyej.teacher.ui.OverlayTeacherItem;
import com.box.yyej.teacher.utils.CommonTools;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.BaseFilterMapConditionPanel;
import com.box.yyej.ui.CustomBaiduMapView;
import com.box.yyej.ui.MapLocateTextView;
import com.box.yyej.ui.NearTeacherListItem;
import com.box.yyej.ui.RefreshRecyclerView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.box.yyej.ui.recycler.FullyLinearLayoutManager;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayout;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for bottom pull-to-refresh, filter-panel clicks, and the map view's
 * marker-click, location and info-window callbacks; initView registers all of them.
 */
public class SameCityTeacherActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, BaseFilterMapConditionPanel.OnFilterMapConditionClick, CustomBaiduMapView.OnLatLngClickListener,
		CustomBaiduMapView.OnLatLngReceiveListener, CustomBaiduMapView.OnLatLngInfoWindowListener{

	@ViewInject(height = 100, id = R.id.filter_map_panel)
	private FilterMapConditionPanel filterMapPanel;
	
	@ViewInject(id = R.id.mapview)
	private CustomBaiduMapView mapView;
	
	@ViewInject(id = R.id.teacherRV)
	private RefreshRecyclerView teacherRV;
	
	private RecyclerView popRecyclerView;
	private RecyclerViewAdapter<Teacher> adapter, popAdapter;
	
	/** 经纬度 */
	private LatLng userLatLng;
	
	/**
	 * Zoom level seen in the previous location callback. 17 is the threshold where addOverlay
	 * switches marker styles, and starting at 17 means the map first counts as not zoomed past it.
	 */
	private float userZoomLevel = 17;
	
	/**
	 * Holds the last map result, so overlays can be redrawn when the zoom crosses the threshold
	 * without running a new query.
	 */
	private ArrayList<MapData> persons;
	
	private PopupWindow popupWindow;
	
	private View contentView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.page_teacher_list;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		
		teacherRV.setOnRefreshListener(this);
		// Only pulling from the bottom triggers onRefresh, which loads the page after the last
		// loaded teacher.
		teacherRV.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
		
		mapView.startLocation();
		mapView.setOnLatLngClickListener(this);
		mapView.setOnLatLngReceiveListener(this);
		mapView.setOnLatLngInfoWindowListener(this);
		filterMapPanel.setOnFilterMapConditionClick(this);
		
		teacherRV.setHasFixedSize(true);
		teacherRV.setLayoutManager(new FullyLinearLayoutManager(this));
		teacherRV.setText(R.string.text_no_content);
		
		adapter = new RecyclerViewAdapter<Teacher>(this, new ArrayList<Teacher>()) {
			
			@Override
			public NearTeacherListItem instantingGenerics() {
				NearTeacherListItem view = new NearTeacherListItem(SameCityTeacherActivity.this.getBaseContext());
				return view;
			}
		};
		
		adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View itemView) {
				@SuppressWarnings("unchecked")
				NearTeacherListItem view = (NearTeacherListItem) itemView;
				Teacher teacher = view.value;
				startActivity(IntentControl.toTeacherDetail(getBaseContext(), teacher.getID()));
			}
		});
		
		showPopupWindow();
		
		popAdapter = new RecyclerViewAdapter<Teacher>(this, new ArrayList<Teacher>()) {
			
			@Override
			public NearTeacherListItem instantingGenerics() {
				NearTeacherListItem view = new NearTeacherListItem(SameCityTeacherActivity.this.getBaseContext());
				return view;
			}
		};
		
		popAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View itemView) {
				@SuppressWarnings("unchecked")
				NearTeacherListItem view = (NearTeacherListItem) itemView;
				Teacher teacher = view.value;
				startActivity(IntentControl.toTeacherDetail(getBaseContext(), teacher.getID()));
			}
		});
		

		teacherRV.setAdapter(adapter);
		popRecyclerView.setAdapter(popAdapter);
		teacherRV.setItemAnimator(new DefaultItemAnimator());
		popRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}
	
	@Override
	public void initData() {
		// Starts from the panel's subject handler with no subject. Any query that follows waits
		// for a location, because onFilterMapConditionClick skips executeTask while userLatLng is
		// null.
		filterMapPanel.onSubjectItemClick(null);
	}
	


	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		
		// An empty id requests the first page. Otherwise the last loaded teacher's id is the
		// cursor; for example, with 20 items loaded it is the id at index 19.
		String currentId = "";
		if (direction == SwipyRefreshLayoutDirection.BOTTOM && !adapter.isEmpty()) {
			currentId = adapter.getItem(adapter.getItemCount() - 1).getID();
		}
		
		// This page task is not stored in gettingTeacherListPageTask, so executeTask keeps
		// comparing against the first-page task.
		new GettingTeacherListPageTask(handler, filterMapPanel.subjectId, 
				filterMapPanel.teacherWay, 
				filterMapPanel.sortBy, 
				filterMapPanel.sex, 
				userLatLng.longitude, 
				userLatLng.latitude, 0, currentId, "", null).execute();
	}
	
	@Override
	public View onLatLngClickListener(CustomBaiduMapView.BaiduMapData baiduMapData, Marker marker) {
		
		// Only student and teacher markers return a view to the map. A grouped MapData marker
		// opens the popup list instead, and the method returns null.
		RelativeLayout overlayPopSex = null;
		Object data = baiduMapData.getObject();
		if (data instanceof Student) {
			OverlayStudentItem view = new OverlayStudentItem(this);
			// Fixed sizes go to ViewTransformUtil.layoutParams: 420 by 166 for a student and 320
			// by 166 for a teacher.
			ViewTransformUtil.layoutParams(view, 420, 166);
			view.setStudent((Student) data);
			overlayPopSex = view;
		} else if (data instanceof Teacher) {
			OverlayTeacherItem view = new OverlayTeacherItem(this);
			ViewTransformUtil.layoutParams(view, 320, 166);
			view.setTeacher((Teacher) data);
			overlayPopSex = view;
		} else if (data instanceof MapData) {
			// The popup list is rebuilt from scratch for each grouped marker, holding every
			// teacher of that MapData, then shown anchored at the bottom of the filter panel.
			popAdapter.clear();
			MapData mapData = (MapData) data;
			for (MapTeacher t : mapData.teachers) {
				popAdapter.add(t.teacher);
			}
			popAdapter.notifyDataSetChanged();
			popupWindow.showAtLocation(filterMapPanel, Gravity.BOTTOM, 0, 0);
		}
		
		return overlayPopSex;
	}
	
	@Override
	public void onLatLngInfoWindowListener(CustomBaiduMapView.BaiduMapData baiduMapData) {
		
		// A user who is not logged in gets a login dialog and no detail page.
		if (!BoxApplication.getInstance().isLogin()) {
			CommonTools.createLoginDialog(this).show();
			return ;
		}
		
		Object data = baiduMapData.getObject();
		// Only teacher markers with a non-empty ID open the detail page; student markers do
		// nothing here.
		if (data instanceof Teacher && !TextUtils.isEmpty(((Teacher) data).getID())) {
			startActivity(IntentControl.toTeacherDetail(getBaseContext(), ((Teacher) data).getID()));
		}
	}
	
	@Override
	public void openLatLngLocation() {
		// The wait dialog stays up while locating and is hidden at the start of onLatLngReceive.
		showWaitDialog();
	}

	@Override
	public void onLatLngReceive(LatLng latLng, String addStr, float zoomLevel) {
		hideWaitDialog();
		
		// This is a reference comparison, so receiving the same LatLng object only records the
		// zoom level.
		if (userLatLng != latLng) {
			double distance = mapView.getDistance(latLng, userLatLng);
			// A new query runs when the user has moved more than 3000 by getDistance, or when the
			// previous map task failed. For example, a distance of 3500 stores the new position
			// and reruns the filter.
			if (Math.abs(distance) > 3000 || gettingSameCityTeachersTask.failure) {
				userLatLng = latLng;
				onFilterMapConditionClick(filterMapPanel.subjectId, 
						filterMapPanel.teacherWay,
						filterMapPanel.sortBy, 
						filterMapPanel.sex);
				
			} else if (((zoomLevel - 17) > 0) ^ ((userZoomLevel - 17) > 0)){
				addOverlay(persons);
			}
		}
		// This is stored after the comparison, so the next callback compares against the current
		// zoom.
		userZoomLevel = zoomLevel;
	}
		
	@OnClick(R.id.btn)
	private void onClick(View view) {
		// Toggles between the map and the list and shows advanced query options only with the
		// list. executeTask then loads data for the newly visible view if its parameters changed.
		if (mapView.getVisibility() == View.VISIBLE) {
			mapView.setVisibility(View.GONE);
			teacherRV.setVisibility(View.VISIBLE);
			filterMapPanel.showOrHideAdvancedQuery(true);
		} else {
			mapView.setVisibility(View.VISIBLE);
			teacherRV.setVisibility(View.GONE);
			filterMapPanel.showOrHideAdvancedQuery(false);
		}
		
		executeTask();
	}
	
	private GettingSameCityTeachersTask gettingSameCityTeachersTask;
	private GettingTeacherListPageTask gettingTeacherListPageTask;
	
	private void executeTask() {
		// Sex is not a parameter of the map query, so changing only sex does not restart the map
		// task.
		if (mapView.getVisibility() == View.VISIBLE
				&& (gettingSameCityTeachersTask == null
				|| !gettingSameCityTeachersTask.isSameData(
						filterMapPanel.subjectId,
						filterMapPanel.teacherWay, 
						filterMapPanel.sortBy,
						userLatLng.longitude, 
						userLatLng.latitude))) {
			
			gettingSameCityTeachersTask = new GettingSameCityTeachersTask(handler, 
					filterMapPanel.subjectId, 
					filterMapPanel.teacherWay, 
					filterMapPanel.sortBy, 
					userLatLng.longitude, 
					userLatLng.latitude, this);
			
			gettingSameCityTeachersTask.execute();
		}
		
		if (teacherRV.getVisibility() == View.VISIBLE
				&& (gettingTeacherListPageTask == null
				|| !gettingTeacherListPageTask.isSameData(
						filterMapPanel.subjectId, 
						filterMapPanel.teacherWay, 
						filterMapPanel.sortBy, 
						filterMapPanel.sex,
						userLatLng.longitude, 
						userLatLng.latitude, 0, "", ""))) {
			
			// Clearing first lets processMessage see an empty adapter and append the new first
			// page from index 0.
			adapter.notifyClear();
			
			gettingTeacherListPageTask = new GettingTeacherListPageTask(handler, 
					filterMapPanel.subjectId, 
					filterMapPanel.teacherWay, 
					filterMapPanel.sortBy, 
					filterMapPanel.sex, 
					userLatLng.longitude, 
					userLatLng.latitude, 0, "", "", this);
			
			gettingTeacherListPageTask.execute();
		}
	}
	
	/**
	 * 添加地图覆盖图层
	 * @param persons
	 */
	private void addOverlay(List<MapData> persons) {
		
		List<CustomBaiduMapView.BaiduMapData> baiduMapDatas = new ArrayList<CustomBaiduMapView.BaiduMapData>();
		if (null != persons) {
			
			for (MapData data : persons) {
				View view;
				// Above zoom 17 each point gets a detail view; at 17 or below it gets a text
				// label.
				if (mapView.zoomLevel > 17) {
					view = new MapLocateDetailView(this);
					String url = null, name = null, desc = null;
					
					// A point holding several teachers shows its count and a hint. A single point
					// needs a first teacher with at least one subject, otherwise continue leaves
					// it without a marker.
					if (data.getCnt() > 1) {
						name = String.format(getResources().getString(R.string.text_some_teacher), data.getCnt());
						desc = getResources().getString(R.string.text_look_map_detail);
					} else {
						if (!(data.teachers != null 
								&& !data.teachers.isEmpty() 
								&& data.teachers.get(0).teacher.teacherSubjects != null
								&& !data.teachers.get(0).teacher.teacherSubjects.isEmpty())) {
							continue;
						}
						url = data.teachers.get(0).teacher.getHeadUrl();
						name = data.teachers.get(0).teacher.getName();
						desc = data.teachers.get(0).teacher.teacherSubjects.get(0).subject.getName();
					}
	
					((MapLocateDetailView) view).setText(url, name, desc);
					
				} else {
					view = new MapLocateTextView(this);
					((MapLocateTextView) view).setText(data.getTitleStyle());
				}
				
				//ZIndex 取 101~200 之间的随机值
				baiduMapDatas.add(new CustomBaiduMapView.BaiduMapData(new LatLng(
						data.getLatitude(),
						data.getLongitude()), 
						view, 
						data, (int) (101 + Math.random() * 100)));
			}
		}
		
		// When persons is null, an empty list is still handed to the map view.
		if (mapView != null) {
			mapView.addOverlay(baiduMapDatas);
		}
	}
	
	/**
	 * 查询相同类型老师
	 */
	@Override
	public void onFilterMapConditionClick(String subjectId, byte teacherWay,
			byte sortBy, byte sex) {
		// The parameters are not used here, because executeTask reads the panel fields directly. A
		// query runs only with a position whose longitude plus latitude exceeds 0; for example,
		// 0,0 is skipped.
		if (userLatLng != null && userLatLng.longitude + userLatLng.latitude > 0) {
			executeTask();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void processMessage(Message msg) {
		if (null != msg) {
			int what = msg.what;
			
			Bundle data = msg.getData();
			if (null != data) {
				int status = data.getInt("status");
				String remark = data.getString("remark");
				
				// Status 1 means an error for both message types: the remark is shown and no data
				// is read.
				if (status == 1) {
					ToastUtil.alert(this, remark);
				} else {
					switch (what) {
					case MessageWhats.WHAT_GET_SAME_CITY_TEACHER:
						this.persons = data.getParcelableArrayList("data");
						addOverlay(persons);
						break;
					case MessageWhats.WHAT_GET_TEACHER_LIST_PAGE:
						// Stops the refresh indicator whether or not the page brought data.
						teacherRV.setRefreshing(false);
						
						ArrayList<Teacher> temps = data.getParcelableArrayList("data");
						if (adapter.isEmpty()) {
							teacherRV.notifyDataSetChanged();
						}
						
						// This is the count before appending, so the scroll lands on the first new
						// item; for example, 20 items plus 10 new scrolls to index 20.
						int selection = adapter.getItemCount();
						if (temps != null && !temps.isEmpty()) {
							adapter.addAll(temps);
							adapter.notifyDataSetChanged();
							
							teacherRV.setNoContentVisibility(View.GONE);
							teacherRV.scrollToPosition(selection);
						} else {
							// An empty page leaves the list unchanged and only shows a
							// no-more-data toast.
							ToastUtil.alert(this, R.string.tip_not_more_data);
						}
						break;
					default:
						ToastUtil.alert(this, remark);
						break;
					}
				}
			}
		}
	}
	
	private void showPopupWindow(){
		
		// Inflated without a parent; the popup's RecyclerView is looked up by R.id.btn in this
		// layout.
		contentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.pop_near_teacher, null);
		popRecyclerView = (RecyclerView) contentView.findViewById(R.id.btn);
		popRecyclerView.setHasFixedSize(true);
		popRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		
		//popupWindow的宽度和高度
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.dp300), true);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_ffffff)));
	}

}
