/*
 * Edits a teacher's weekly availability. One grid shows seven weekday labels, and a second shows
 * morning, afternoon and evening slots for each day. initData computes the start of the current
 * week, fills the label grid and requests the saved schedule. processMessage passes the reply, or
 * a blank seven-day schedule when none comes back, to ArrangeTimeGvAdapter. Saving copies the
 * adapter's per-day TeachingDate objects back into teachingDates and submits them, and a
 * successful submit leaves through onBackPressed, which also clears CourseManager's teaching-date
 * cache.
 */
package com.box.yyej.teacher.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.sqlite.db.TeachingDateSection;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.GettingTeachingDateListTask;
import com.box.yyej.teacher.task.SubmittingTeachingDateListTask;
import com.box.yyej.teacher.ui.adapter.ArrangeTimeGvAdapter;
import com.box.yyej.teacher.ui.adapter.OneWeekGvAdapter;
import com.box.yyej.teacher.ui.ArrangeTimeItem;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TeachDateActivity extends BaseActivity {

	@MarginsInject(left = 8, right = 40)
	@ViewInject(id = R.id.txt_ordered)
	private TextView txt_ordered;
	@MarginsInject(left = 8, right = 36)
	@ViewInject(id = R.id.txt_can_order)
	private TextView txt_can_ordered;
	@ViewInject(id = R.id.gv_week)
	private GridView gv_week;
	@ViewInject(height = 210, id = R.id.gv_arrange_time)
	private GridView gv_arrange_time;
	private OneWeekGvAdapter weekAdapter;
	private ArrangeTimeGvAdapter arrangeAdapter;
	private List<String> dateList;
	@ViewInject(width = 138, height = 69, id = R.id.txt_date)
	private TextView txt_date;
	@ViewInject(width = 136, height = 70, id = R.id.txt_forenoon)
	private TextView txt_forenoon;
	@ViewInject(width = 136, height = 70, id = R.id.txt_afternoon)
	private TextView txt_afternoon;
	@ViewInject(width = 136, height = 70, id = R.id.txt_night)
	private TextView txt_night;
	
	@ViewInject(width = 20, height = 20, id = R.id.block_ordered)
	private View block_ordered;
	@ViewInject(width = 20, height = 20, id = R.id.block_can_order)
	private View block_can_order;
	
	@ViewInject(height = 208, id = R.id.rl_arrange_time)
	private RelativeLayout rl_arrange_time;
	@ViewInject(height = 68, id = R.id.rl_order)
	private RelativeLayout rl_order;
	/**
	 * Shared calendar that getCurrDateCal and getWeekList move in place, so once the week labels
	 * are built it no longer holds today.
	 */
	private Calendar calCurrent = Calendar.getInstance();
	private int currYear;
	private int currMonth;
	private int currDayOfMonth;
	private int currDayOfWeek;
	@MarginsInject(right=20)
	@ViewInject(id = R.id.tv_save)
	private TextView saveTv;
	/**
	 * Per-day item views taken from the adapter at save time, keyed 0 to 6.
	 */
	private SparseArray<ArrangeTimeItem> arrangeTimeSp;
	/**
	 * Null until the load reply, then either the server's list or the blank week built by
	 * initArrangeData.
	 */
	private List<TeachingDate> teachingDates = null;

	@Override
	protected int getLayoutId() {
		return R.layout.page_teach_date;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// Today's date parts are captured before getCurrDateCal moves calCurrent.
		currYear = calCurrent.get(Calendar.YEAR);
		currMonth = calCurrent.get(Calendar.MONTH);
		currDayOfMonth = calCurrent.get(Calendar.DAY_OF_MONTH);
		currDayOfWeek = calCurrent.get(Calendar.DAY_OF_WEEK);
		
		dateList = new ArrayList<String>();
		
		initGvWeek();
		GettingTeachingDateListTask dateTask=new GettingTeachingDateListTask(handler,this);
		dateTask.execute();

	}
	
	// 拦截滑动事件
	@OnTouch({R.id.gv_week, R.id.gv_arrange_time})
	protected boolean gvWeekOnTouch(View v,MotionEvent event){
		// Returning true on move events stops both grids from scrolling, while other events still
		// pass through so taps work.
		if(MotionEvent.ACTION_MOVE==event.getAction()){
			return true;
		}
		return false;
	}
	
	
	@OnClick({R.id.tv_save})
	protected void onSaveTvClick(View view){
		// Save does nothing until the schedule has loaded and the adapter exists.
		if (arrangeAdapter == null || teachingDates == null) {
			return;
		}
		arrangeTimeSp=arrangeAdapter.getArrangeTimeSp();
		// Relies on keys 0 to 6 existing in the sparse array and on teachingDates holding at least
		// seven entries, one per weekday.
		for (int i = 0; i < 7; i++) {
			teachingDates.set(i, arrangeTimeSp.get(i).getTeachingDate());
		}
		SubmittingTeachingDateListTask submitTask=new SubmittingTeachingDateListTask(handler,(ArrayList<TeachingDate>) teachingDates,this);
		submitTask.execute();
	}

	private void initGvWeek() {
		gv_week.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 获取当前日期
		dateList=getWeekList(getCurrDateCal());
		weekAdapter = new OneWeekGvAdapter(this, dateList);
		gv_week.setAdapter(weekAdapter);
	}

	/**
	 * 初始化上课时间的适配器
	 */
	private void initGvArrangeTime(List<TeachingDate> teachingDates) {
		gv_arrange_time.setSelector(new ColorDrawable(Color.TRANSPARENT));
		arrangeAdapter = new ArrangeTimeGvAdapter(this, teachingDates);
		arrangeAdapter.setClickable(true);
		gv_arrange_time.setAdapter(arrangeAdapter);
	}
	
	private List<String> getWeekList(Calendar calendar){
		// Clears and refills the same dateList instance rather than creating a new list.
		dateList.clear();		
		for (int i = 0; i < 7; i++) {
			int sDay= calendar.get(Calendar.DAY_OF_MONTH);
			// The first pass keeps the start day and each later pass adds one, so the calendar
			// walks seven consecutive days. The lenient Calendar rolls a day such as 32 into the
			// next month.
			calendar.set(calendar.get(Calendar.YEAR), calendar
					.get(Calendar.MONTH),
					i == 0 ? sDay : sDay +1);
			// The weekday label comes from week_array at the index TimeUtil.getWeekNum returns,
			// minus one.
			String weekDate = getResources().getStringArray(R.array.week_array)[TimeUtil.getWeekNum(new Date(calendar.getTimeInMillis())) - 1];
			dateList.add(weekDate);
		}
		return dateList;
	}

	@OnClick(R.id.btn_back)
	private void onBackClick(View v){
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		// 清除上课时间缓存
		CourseManager.getInstance().clearTeachingDateCache();
		super.onBackPressed();
	}
	
	public Calendar getCurrDateCal() {
		Calendar calCurrent = this.calCurrent;
		// Moves the calendar to the first day of the current week, with Sunday as day one. On
		// Wednesday the 10th, DAY_OF_WEEK is 4, so 10 + 1 - 4 gives Sunday the 7th; a result below
		// 1 rolls back into the previous month.
		calCurrent.set(this.currYear, this.currMonth, this.currDayOfMonth + 1 - this.currDayOfWeek);
		return calCurrent;
	}
	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg != null) {
			Bundle data = msg.getData();
			if (data != null) {
				// 判断接拿到的消息子线程中执行是否成功
				int status = data.getInt("status");
				// 获取消息ID分别执行不同的操作
				int msgID = msg.what;
				switch (msgID) {
					case MessageWhats.WHAT_GETTING_TEACHING_DATE_LIST:
						// 当消息执行为成功时进行处理
						if (status == 0) {
							// The data extra is read as a Serializable and cast to a TeachingDate
							// list.
							this.teachingDates = (List<TeachingDate>) data
									.getSerializable("data");
							
							// 接到消息，初始化页面		
							if (this.teachingDates != null
									&& !this.teachingDates.isEmpty()) {
							  initGvArrangeTime(this.teachingDates);
							}
							// A missing or empty schedule is replaced with a blank week so the
							// grid still appears.
							if(teachingDates == null||teachingDates.isEmpty()) {
								initArrangeData();
							}
						} else {
							// 弹窗提示失败信息
							ToastUtil.alert(this, data.getString("remark"));
							// A failed load gets the same blank-week fallback after the error
							// toast.
							if(teachingDates == null || teachingDates.isEmpty()) {
								initArrangeData();
							}
						}
						break;
					case MessageWhats.WHAT_SUBMITTING_TEACHING_DATE_LIST:
						if(status == 0){
							ToastUtil.alert(this, getResources().getString(R.string.toast_set_success));
							// Success leaves the screen through onBackPressed, which also clears
							// the teaching-date cache.
							onBackPressed();
						}else{
							ToastUtil.alert(this, getResources().getString(R.string.toast_set_failed));
						}
						break;
					default:
						break;
				}

			}
		}
	}
	
	/**
	 * 初始化上课时间空数据
	 */
	private void initArrangeData(){
		// Builds seven days numbered 0 to 6, each with morning, afternoon and evening sections
		// marked unavailable, then shows them in the slot grid.
		teachingDates = new ArrayList<TeachingDate>();
		TeachingDate teachingDate = null;
		TeachingDateSection morning = null;
		TeachingDateSection afternoon = null;
		TeachingDateSection evening = null;

		for (int i = 0; i < 7; i++) {
			teachingDate = new TeachingDate();
			morning = new TeachingDateSection();
			afternoon = new TeachingDateSection();
			evening = new TeachingDateSection();
			teachingDate.setNumber(i);
			morning.setAvailability(false);
			afternoon.setAvailability(false);
			evening.setAvailability(false);
			teachingDate.setMorning(morning);
			teachingDate.setAfternoon(afternoon);
			teachingDate.setEvening(evening);
			teachingDates.add(teachingDate);
		}
		
		initGvArrangeTime(teachingDates);
	}

}
