/*
 * Loads the teacher's lesson arrangements with GettingMyStudentLessonTableTask on every resume and
 * on swipe-to-refresh, and shows them grouped by subject. Results return through processMessage,
 * which keeps the full list in arrangeTimeTables and hands it to responseGetMyStudentList. That
 * method and the filter callback copy the rows matching checkedFilterId into lessonTables.
 * setCourseData then rebuilds the adapter's data list from them. booleanNoContentView attaches or
 * detaches an empty-state view over the list container to match the result.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingMyStudentLessonTableTask;
import com.box.yyej.teacher.ui.DownFilterWidget;
import com.box.yyej.teacher.ui.adapter.PinnedSectionAdapter;
import com.box.yyej.ui.NoContentView;
import com.box.yyej.ui.PinnedSectionListView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 排课列表
 */
public class ArrangeCourseHomeActivity extends BaseActivity implements
		DownFilterWidget.OnDownFilterCheckedListener, SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(id = R.id.titlebar_schedule)
	private Titlebar titlebar;
	@ViewInject(id = R.id.dfw_course)
	private DownFilterWidget courseFilter;
	@ViewInject(id = R.id.listview)
	private PinnedSectionListView ptrLv;
	@ViewInject(id = R.id.ll_container)
	private LinearLayout containerLl;
	@ViewInject(id = R.id.refresh_layout)
	private SwipeRefreshLayout refreshLayout;

	FrameLayout frameLayout;
	NoContentView noContentView;

	private PinnedSectionAdapter scheduleAdapter;// 列表适配器
	private List<ArrangeTimetable> lessonTables = new ArrayList<ArrangeTimetable>();
	
	private GettingMyStudentLessonTableTask task;
	private ArrayList<PinnedSectionAdapter.Item> data = new ArrayList<PinnedSectionAdapter.Item>(); //列表数据源
	private String[] filterArray; //筛选条件
	/**
	 * 0 means all rows; any other value n keeps rows whose arrange status equals n-1, so filter 2
	 * keeps status 1.
	 */
	private int checkedFilterId = 0; //当前筛选条件
	/**
	 * Last full list delivered by processMessage, so a filter change can refilter it without a new
	 * request.
	 */
	private List<ArrangeTimetable> arrangeTimeTables = new ArrayList<ArrangeTimetable>();
	
	/**
	 * Reused grouping table keyed by subject name; setCourseData clears it first so groups from an
	 * earlier pass do not carry over.
	 */
	private HashMap<String,ArrayList<ArrangeTimetable>> map= new HashMap<String,ArrayList<ArrangeTimetable>>();  //临时列表数据

	@Override
	protected int getLayoutId() {
		return R.layout.page_home_arrange_course;
	}

	@Override
	public void initView() {
		courseFilter.setListener(this);
		filterArray = this.getResources().getStringArray(R.array.arrange_course_status);
		courseFilter.initPopItem(filterArray, 0);
		
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setTag(false);
		
		// data is passed in here and later refilled in place by setCourseData, so each refill is
		// followed by notifyDataSetChanged to show it.
		scheduleAdapter = new PinnedSectionAdapter(this, data);
		ptrLv.setAdapter(scheduleAdapter);
	}

	@Override
	public void initData() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new task is started on each resume without a custom tag, so these results load without
		// the "latest data" toast.
		task = new GettingMyStudentLessonTableTask(handler, null);
		task.execute();
	}

	/**
	 * 获取正在上课的学生列表
	 *
	 * @param status
	 * @param data
	 * @param remark
	 */
	private void responseGetMyStudentList(int status,
			List<ArrangeTimetable> data, String remark) {
		lessonTables.clear();

		if (status == 0) {
		    if (this.task != null){
                Object tag = task.getCustomTag();
                // Only onRefresh sets the tag to true, so the toast appears only for results of a
                // pull-to-refresh.
                if (tag != null && tag instanceof Boolean) {
                    boolean isCustom = (boolean) tag;
                    if (isCustom) {
                        ToastUtil.alert(this, getResources().getString(R.string.tip_latest_data));
                    }
                }
            }

			if (data == null || data.isEmpty()) {
				booleanNoContentView(true);
			} else {
				for (ArrangeTimetable item : data) {
					// Null rows pass only under filter 0, where no status is read.
					if (checkedFilterId == 0 || (item != null && item.getArrangeStatus() == (checkedFilterId - 1))) {
						lessonTables.add(item);
					}
				}
				this.setCourseData();
				// Filtering can leave nothing even when the server returned rows, so the empty
				// state follows lessonTables, not data.
				booleanNoContentView(lessonTables.isEmpty());
			}
			scheduleAdapter.notifyDataSetChanged();
		} else {
	        booleanNoContentView(true);
			if (remark == null) {
				ToastUtil.alert(this, getResources().getString(R.string.toast_network_error));
			}else{
				ToastUtil.alert(this, remark);
			}
		}
		// Reached on both success and failure, so the refresh spinner always stops.
		refreshLayout.setRefreshing(false);
	}

	/**
	 * 设置列表数据
	 */
	private void setCourseData() {
		map.clear();
		data.clear();
		
		/* 对数据进行分组 */
		for( int i = 0; i < lessonTables.size(); i++) {
			// Groups rows by subject name in arrival order; rows with subjects A, B, A give
			// A:[1st, 3rd] and B:[2nd].
			if ( map.get(lessonTables.get(i).getSubjectName()) == null){
				ArrayList<ArrangeTimetable> arrayList = new ArrayList<ArrangeTimetable>();
				arrayList.add(lessonTables.get(i));
				map.put(lessonTables.get(i).getSubjectName(), arrayList);
			}else{
				ArrayList<ArrangeTimetable> arrayList = map.get(lessonTables.get(i).getSubjectName());
				arrayList.add(lessonTables.get(i));
			}
		}

		/* 对科目进行分组，遍历hashmap中的数据，转换列表数据，一层一层添加 */
		int size = map.size();
		Set<Map.Entry<String,ArrayList<ArrangeTimetable>>> entries = map.entrySet();
		
		Iterator<Map.Entry<String, ArrayList<ArrangeTimetable>>> iterator = entries.iterator();
		// HashMap iteration order decides the group order, so groups need not follow the server's
		// order.
		while (iterator.hasNext()) {
			Map.Entry<String, ArrayList<ArrangeTimetable>> entry = iterator.next();
			String key = entry.getKey();
			ArrayList<ArrangeTimetable> value = entry.getValue();
			
			// 1：分组标题，0：普通条目
			PinnedSectionAdapter.Item item = new PinnedSectionAdapter.Item(1, value.get(0));
			data.add(item);
			for	(int i = 0; i< value.size();i ++) {
				item = new PinnedSectionAdapter.Item(0, value.get(i));
				data.add(item);
			}
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg == null) {
			return;
		}
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}
		int status = data.getInt("status");
		switch (msg.what){
		case MessageWhats.WHAT_GET_MY_STUDENT_LESSONTABLE:
			// Kept so later filter changes can work on it.
			arrangeTimeTables = data.getParcelableArrayList("data");
			String remark = data.getString("remark");
			this.responseGetMyStudentList(status, arrangeTimeTables, remark);
			break;
		}
	}

	@Override
	public void onRefresh() {
		task = new GettingMyStudentLessonTableTask(handler, null);
        // Marks this request as user-started so the response shows the "latest data" toast.
        task.setCustomTag(true);
        task.execute();
	}

	/**
	 * 设置空布局
	 * @param flag
     */
	private void booleanNoContentView(boolean flag) {

		// The first call with flag true creates the view and attaches it. Later calls detach it
		// and re-add it only when flag is true, so repeated calls never stack copies. While no
		// view exists, a false flag does nothing.
		if (noContentView == null && flag) {
			noContentView = new NoContentView(this);
			noContentView.setText(R.string.text_no_content);
			noContentView.setTag("no_content");
			noContentView.setPadding(0, ViewTransformUtil.layoutHeigt(this, 176), 0, 0);
			frameLayout = ViewOperateUtil.addGuideView(this,
					R.id.ll_container, noContentView);
		} else if (frameLayout != null && noContentView!=null) {
			frameLayout.removeView(noContentView);
			if (flag) {
				frameLayout = ViewOperateUtil.addGuideView(this,
						R.id.ll_container, noContentView);
			}
		}
	}

	@Override
	public void onDownFilterCheckedListener(int checkId) {
		courseFilter.dismiss();
		checkedFilterId = checkId;

		if (arrangeTimeTables == null || arrangeTimeTables.isEmpty()) { // 数据为空情况
			booleanNoContentView(true);
		} else {
			lessonTables.clear();
			if (checkId == 0) {//全部
				lessonTables.addAll(arrangeTimeTables);
				setCourseData();
				scheduleAdapter.notifyDataSetChanged();
                booleanNoContentView(false);
			} else {//按排课状态筛选
				for(int i =0; i< arrangeTimeTables.size(); i ++){
					if (arrangeTimeTables.get(i) != null && arrangeTimeTables.get(i).getArrangeStatus() ==(checkId-1)){
						lessonTables.add(arrangeTimeTables.get(i));
					}
				}

                // Empty state is decided on the filtered list before it is regrouped.
                booleanNoContentView(lessonTables == null || lessonTables.isEmpty());//判断是否显示空布局
                setCourseData();
                scheduleAdapter.notifyDataSetChanged();
			}
		}
	}
}
