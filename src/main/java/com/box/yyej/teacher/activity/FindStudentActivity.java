/*
 * Shows nearby people on a Baidu map and students in a paged, pull-up list, both centred on
 * userLatLng. The filter panel, the map's location callback and the address picker all funnel into
 * onFilterMapConditionClick, which clears the list and starts a map-markers task and a first-page
 * task. Both tasks report through handler to processMessage: the location reply becomes map
 * overlays via addOverlay, and the page reply is appended to adapter. Pulling up in the list calls
 * onRefresh, which requests the next page using the last loaded ID as the cursor. Without a login,
 * the title shows a login button, person taps open a login dialog, and back needs two presses to
 * exit.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.box.base.activity.BaseActivity;
import com.box.base.application.BoxApplication;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingLocationPersonListTask;
import com.box.yyej.teacher.task.GettingStudentListPageTask;
import com.box.yyej.teacher.ui.FilterMapConditionPanel;
import com.box.yyej.teacher.ui.OverlayStudentItem;
import com.box.yyej.teacher.ui.OverlayTeacherItem;
import com.box.yyej.teacher.ui.PersonListItem;
import com.box.yyej.teacher.utils.CommonTools;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.BaseFilterMapConditionPanel;
import com.box.yyej.ui.CustomBaiduMapView;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.RefreshRecyclerView;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayout;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.List;

public class FindStudentActivity extends BaseActivity implements BaseFilterMapConditionPanel.OnFilterMapConditionClick, CustomBaiduMapView.OnLatLngClickListener, CustomBaiduMapView.OnLatLngReceiveListener, CustomBaiduMapView.OnLatLngInfoWindowListener, SwipyRefreshLayout.OnRefreshListener{

	public static int REQUESTCODE_FIND_SUTDENT = 100002; 
	
	@ViewInject(id = R.id.titlebar, height = 96)
	private Titlebar titlebar;
	@PaddingInject(left = 34, right = 34)
	@ViewInject(id = R.id.tv_title, height = 96)
	private TextView toLoginTv;
		
	@ViewInject(id = R.id.filter_map_panel, height = 98)
	private FilterMapConditionPanel filterMapPanel;
	@ViewInject(id = R.id.mapview)
	private CustomBaiduMapView mapView;
	@ViewInject(id = R.id.personLV)
	private RefreshRecyclerView personLV;
	@ViewInject(id = R.id.bottomToolBarRL, height = 112)
	private RelativeLayout bottomToolBarRL;
	@ImgViewInject(id = R.id.locationIV, src = R.drawable.icon_location)
	private ImageView locationIV;
	@MarginsInject(left = 8)
	@ViewInject(id = R.id.locationTV)
	private TextView locationTV;
	
	/**
	 * Last person list received for the map overlays; replaced on every location reply.
	 */
	private ArrayList<Person> persons;
	private RecyclerViewAdapter<Person> adapter;
	/**
	 * Captured once in initView, so logging in later does not change this screen's behaviour until
	 * it is recreated.
	 */
	private boolean isNoLogin;
	/**
	 * Centre for every query; null until the map reports a location or an address is picked, and
	 * onRefresh does nothing while it is null.
	 */
	private LatLng userLatLng;

	@Override
	protected int getLayoutId() {
		return R.layout.page_find_student;
	}

	@Override
	public void initView() {
		filterMapPanel.showOrHideAdvancedQuery(false);
		titlebar.verifyPermissionLayout(1);
		// Not logged in: the back icon is hidden and the title text becomes the login button
		// handled by onToLoginClick.
		isNoLogin = !BoxApplication.getInstance().isLogin();
		if (isNoLogin) {
			titlebar.getBackIcn().setVisibility(View.GONE);
			toLoginTv.setVisibility(View.VISIBLE);
			toLoginTv.setText(R.string.button_login);
		}else {
			toLoginTv.setVisibility(View.GONE);
		}
		mapView.startLocation();
		mapView.setOnLatLngClickListener(this);
		mapView.setOnLatLngReceiveListener(this);
		mapView.setOnLatLngInfoWindowListener(this);
		filterMapPanel.setOnFilterMapConditionClick(this);
		adapter = new RecyclerViewAdapter<Person>(this, new ArrayList<Person>()) {

			@Override
			public PersonListItem instantingGenerics() {
				return new PersonListItem(context);
			}
			
		};
		personLV.setOnRefreshListener(this);
		personLV.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
		personLV.addItemDecoration(new DividerItemDecoration(this, 1));
		personLV.setHasFixedSize(true);
		personLV.setAdapter(adapter);
		personLV.setRecyclerViewBackgroundColor(Color.parseColor("#ffffff"));
		personLV.setLayoutManager(new LinearLayoutManager(this));
		adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view) {
				PersonListItem item = (PersonListItem) view;
				if (isNoLogin) {
					CommonTools.createLoginDialog(FindStudentActivity.this).show();
				}else if (item.value instanceof Student) {
					if (!TextUtils.isEmpty(item.value.getID())) {
						startActivity(IntentControl.toStudyInfo(FindStudentActivity.this, ((Student)item.value).getID()));
					}
				}else {
					ToastUtil.alert(FindStudentActivity.this, R.string.tip_err_not_look_teacher);
				}
			}
		});
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Empty cursor means first page; for a pull from the bottom the ID of the last item in the
		// adapter is the cursor, so a list of IDs A, B, C asks for the page after C.
		String currentId = "";
		if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
			if (!adapter.isEmpty()) {
				currentId = adapter.getItem(adapter.getItemCount() - 1).getID();
			}
		}
		// Without a centre there is nothing to query, so the spinner is stopped here; otherwise
		// processMessage stops it when the page arrives.
		if (null == userLatLng) {
			personLV.setRefreshing(false);
			return;
		}
		// Uses the panel's own subjectId and teacherWay plus one, not values passed in by a
		// caller.
		GettingStudentListPageTask task = new GettingStudentListPageTask(handler, currentId, (byte) 0, filterMapPanel.subjectId, (byte)(filterMapPanel.teacherWay+1), 6, userLatLng.longitude, userLatLng.latitude, null);
		task.execute();
	}
	
	@OnClick({R.id.tv_title})
	private void onToLoginClick(View v){
		startActivity(new Intent(this, LoginActivity.class));
		// Closes every other activity so the login screen and this one remain.
		MyActivityManager.getAppManager().finishAllActivityExceptOne(FindStudentActivity.class);
	}
	
	@SuppressWarnings("unchecked")
	public void onFilterMapConditionClick(float distance, String subjectId,
			byte personType, byte teacherWay, byte sortBy) {
		// Clears the list first so the fresh first page is not appended after stale results.
		adapter.notifyClear();
		// Also rejects a centre whose longitude plus latitude is not positive (e.g. 0,0); in that
		// case location is restarted and onLatLngReceive triggers this method again once a
		// position arrives.
		if (null != userLatLng && (userLatLng.longitude + userLatLng.latitude) > 0) {
			
			// The map task uses the arguments given here, while the page task reads the filter
			// panel fields directly.
			new GettingLocationPersonListTask(handler, personType, subjectId, teacherWay, distance, userLatLng.longitude, userLatLng.latitude, this).execute();
			new GettingStudentListPageTask(handler, "", (byte) 0, filterMapPanel.subjectId, (byte)(filterMapPanel.teacherWay+1), 6, userLatLng.longitude, userLatLng.latitude, null).execute();
		}else {
			mapView.reStartLocation();
		}
	}
	
	@Override
	public void onFilterMapConditionClick(String subjectId, byte teacherWay,
			byte sortBy, byte sex) {
		// Ignores its own arguments and re-runs the full search with distance 6 and person type 0,
		// taking subject, way and sort from the panel.
		onFilterMapConditionClick(6, filterMapPanel.subjectId, (byte) 0, (byte)(filterMapPanel.teacherWay+1), filterMapPanel.sortBy);
	}

	/**
	 * 添加多个覆盖物
	 * 
	 * @param personList
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	private void addOverlay(ArrayList<Person> personList) {
		// Builds one marker per student with an address and one per site of each teacher; students
		// without an address and teachers without sites are skipped.
		List<CustomBaiduMapView.BaiduMapData> baiduMapDatas = new ArrayList<>();
		Bitmap bitmapStu = null, bitmapTea = null;
		bitmapStu = ViewTransformUtil.getTransformBitmap(this, R.drawable.icon_location_student);
		bitmapTea = ViewTransformUtil.getTransformBitmap(this, R.drawable.icon_location_teacher);
		Bitmap bitmap = null;
		LatLng latLng = null;
		Site site = null;
		CustomBaiduMapView.BaiduMapData baiduMapData = null;
		for (Person person : personList) {
			if (person instanceof Student) {
				Student student = (Student) person;
				site = student.address;
				bitmap = bitmapStu;
				if (site != null) {
					latLng = new LatLng(site.getLatitude(), site.getLongitude());
					baiduMapData = new CustomBaiduMapView.BaiduMapData(latLng, bitmap, person, (int)(101 + Math.random() * 100));
					baiduMapDatas.add(baiduMapData);
				}
				
			}else if (person instanceof Teacher) {
				Teacher teacher = (Teacher) person;
				bitmap = bitmapTea;
				// The signed-in user's own teacher entry gets the distinct 'me' icon on each of
				// its sites.
				if (teacher.getID().equals(UserManager.getInstance().getUserID())) {
					bitmap = ViewTransformUtil.getTransformBitmap(this, R.drawable.find_icon_me);
				}
				if (teacher.getSites() != null && !teacher.getSites().isEmpty()) {
					for (Site s: teacher.getSites()) {
						latLng = new LatLng(s.getLatitude(), s.getLongitude());
						baiduMapData = new CustomBaiduMapView.BaiduMapData(latLng, bitmap, person, (int)(Math.random() * 100));
						baiduMapDatas.add(baiduMapData);
					}
					
				}
			}
		}
		mapView.addOverlay(baiduMapDatas);
	}

	@Override
	public void processMessage(Message msg) {
		ArrayList<Person> personList;
		int what;
		if (null != msg) {
			what = msg.what;
			Bundle bundle = msg.getData();
			if (null != bundle) {
				int status = bundle.getInt("status");
				String remark = bundle.getString("remark");
				// A status of 1 only shows the server remark; no list or map update happens for
				// that reply.
				if (status == 1) {
					ToastUtil.alert(this, remark);
				}else {
					switch (what) {
					case MessageWhats.WHAT_GETTING_LOCATION_STUDENT_LIST:
						// 加载个人地图覆盖物
						persons = bundle.<Person>getParcelableArrayList("data");
						addOverlay(persons);
						break;
					case MessageWhats.WHAT_GET_STUDENT_LIST_PAGE:
						// 加载学生列表
						personLV.setRefreshing(false);
						personList = bundle.getParcelableArrayList("data");
						personLV.setNoContentVisibility(View.GONE);
						// Item count before appending, so scrollToPosition(count) lands on the
						// first newly added row.
						int count = adapter.getItemCount();
						// Three cases: empty list and empty reply refreshes the view's empty
						// state, a non-empty reply is appended, and an empty reply to a non-empty
						// list means the end was reached, so the tag is set to false and a toast
						// is shown.
						if (adapter.getItemCount() == 0 && (personList == null || personList.isEmpty()) ) {
							personLV.notifyDataSetChanged();
						}else if (null != personList && !personList.isEmpty() ) {
							adapter.notifyAddAll(personList);
							personLV.scrollToPosition(count);
						}else {
							personLV.setTag(false);
							ToastUtil.alert(this, R.string.tip_not_more_data);
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	@OnClick({R.id.rightImg})
	private void onModeClick(View v){
		// Toggles between map and list; exactly one of the two is visible after each click.
		if (mapView.getVisibility() == View.VISIBLE) {
			mapView.setVisibility(View.GONE);
			personLV.setVisibility(View.VISIBLE);
		}else {
			mapView.setVisibility(View.VISIBLE);
			personLV.setVisibility(View.GONE);
		}
	}

	@OnClick({R.id.bottomToolBarRL})
	private void onBottomToolBarClicik(View v){
		startActivityForResult(new Intent(this, ChangeAddressActivity.class), ChangeAddressActivity.FLAG_CHANGE_ADDRES);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked address replaces the centre, moves the map there and reloads both map and list
		// with the default distance 6.
		if (resultCode == RESULT_OK && requestCode == ChangeAddressActivity.FLAG_CHANGE_ADDRES) {
			Site site = data.getParcelableExtra("site");
			locationTV.setText(site.getAddress());
			userLatLng = new LatLng(site.getLatitude(), site.getLongitude());
			mapView.useAssignLocation(userLatLng);
			onFilterMapConditionClick(6, filterMapPanel.subjectId, (byte) 0, (byte)(filterMapPanel.teacherWay+1), filterMapPanel.sortBy);
		}
	}
	
	@OnClick({R.id.locationIV})
	private void onLocationClick(View view){
		mapView.reStartLocation();
	}

	private boolean isExit = false;
	@Override
	public void onBackPressed() {
		// Logged-in users go back normally; guests must press back twice within 2000 ms, and the
		// second press closes all activities.
		if (!isNoLogin) {
			super.onBackPressed();
		}else if(!isExit) {
			isExit = true;
			ToastUtil.alertShort(this, R.string.repeat_back_key_to_exit);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Re-arms the first-press state after 2000 ms, so a late second press only
					// shows the toast again.
					isExit = false;
				}
			}, 2000);
		}else {
			MyActivityManager.getAppManager().finishAllActivity();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For guests, the first back key-down goes straight to onBackPressed and super is never
		// called, so held-key repeats do nothing.
		if (isNoLogin) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				onBackPressed();
			}
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void openLatLngLocation() {
		showWaitDialog();
	}

	@Override
	public void onLatLngReceive(LatLng latLng, String addStr, float zoomLevel) {
		hideWaitDialog();
		// The LatLng check compares references, not coordinates, so only the same object with
		// unchanged address text is skipped.
		if (locationTV.getText().toString().equals(addStr) && userLatLng == latLng) {
			return;
		}
		locationTV.setText(addStr);
		// The address text always updates, but a reload happens only when the new point is more
		// than 3000 away from the current centre by mapView.getDistance.
		if (Math.abs(mapView.getDistance(latLng, userLatLng)) > 3000) {
			userLatLng = latLng;
			onFilterMapConditionClick(6, filterMapPanel.subjectId, (byte) 0, (byte)(filterMapPanel.teacherWay+1), filterMapPanel.sortBy);
		}
	}

	@Override
	public View onLatLngClickListener(CustomBaiduMapView.BaiduMapData baiduMapData, Marker marker) {
		View view = null;
		Object object = baiduMapData.getObject();
		if (object instanceof Student) {
			view = new OverlayStudentItem(this);
			ViewTransformUtil.layoutParams(view, 420, 166);
			((OverlayStudentItem)view).setStudent((Student) object);
		}else if (object instanceof Teacher) {
			Teacher teacher = (Teacher) object;
			if (teacher.getID().equals(UserManager.getInstance().getUserID())) {
				view = new OverlayTeacherItem(this);
				ViewTransformUtil.layoutParams(view, 320, 166);
				((OverlayTeacherItem)view).setTeacher(teacher);
			}else {
				ToastUtil.alert(this, R.string.tip_err_not_look_teacher);
			}
		}
		return view;
	}
	
	@Override
	public void onLatLngInfoWindowListener(CustomBaiduMapView.BaiduMapData baiduMapData) {
		// Clicking a popup asks guests to log in, opens the student page for students, and
		// otherwise only shows a toast.
		if (isNoLogin) {
			CommonTools.createLoginDialog(this).show();
		}else {
			Object object = baiduMapData.getObject();
			if (object instanceof Student) {
				startActivity(IntentControl.toStudyInfo(this, ((Student)object).getID()));
			}else {
				ToastUtil.alert(this, R.string.tip_err_not_look_teacher);
			}
		}
	}
	
	@Override
	public void onResume() {
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		if (mapView != null) {
			// The map is resumed and paused before super and destroyed before super in onDestroy,
			// keeping the map's lifecycle tied to the activity's.
			mapView.onResume(false);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mapView != null) {
			mapView.setLongClickable(false);
			mapView.onDestroy();
		}
		super.onDestroy();
	}

}
