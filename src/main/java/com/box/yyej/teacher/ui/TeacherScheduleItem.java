/*
 * Draws a one-week teaching schedule in two grids. The header grid holds seven day names starting
 * from Sunday of the current week and is built in the constructor. The slot grid shows morning,
 * afternoon and evening for each day, and appears only after setTeachingDates supplies a list or
 * builds seven empty days.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.ListViewUtil;
import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.sqlite.db.TeachingDateSection;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.adapter.ArrangeTimeGvAdapter;
import com.box.yyej.teacher.ui.adapter.OneWeekGvAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TeacherScheduleItem extends RelativeLayout {

	@ViewInject(id = R.id.gv_week)
	private GridView gv_week;
	@ViewInject(height = 69, width = 138, id = R.id.txt_date)
	private TextView txt_date;
	@ViewInject(height = 70, width = 136, id = R.id.txt_forenoon)
	private TextView txt_forenoon;
	@ViewInject(height = 70, width = 136, id = R.id.txt_afternoon)
	private TextView txt_afternoon;
	@ViewInject(height = 70, width = 136, id = R.id.txt_night)
	private TextView txt_night;
	@ViewInject(height = 208, id = R.id.rl_arrange_time)
	private RelativeLayout rl_arrange_time;
	@ViewInject(height = 210, id = R.id.gv_arrange_time)
	private GridView gv_arrange_time;

	private OneWeekGvAdapter weekAdapter;
	private ArrangeTimeGvAdapter arrangeAdapter;

	/**
	 * getCurrDateCal and getWeekList both move this calendar; the curr fields below keep the date
	 * as read at construction.
	 */
	private Calendar calCurrent = Calendar.getInstance();

	private int currYear = calCurrent.get(Calendar.YEAR);
	private int currMonth = calCurrent.get(Calendar.MONTH);
	private int currDayOfMonth = calCurrent.get(Calendar.DAY_OF_MONTH);
	private int currDayOfWeek = calCurrent.get(Calendar.DAY_OF_WEEK);

	private List<String> dateList;
	private boolean clickable;//是否可点？默认为false
	private List<TeachingDate> teachingDates;//授课时间集合

	public TeacherScheduleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.item_teach_schedule, this);

		// Injection fills the annotated views, so it must run after the inflate and before
		// initGvWeek touches gv_week. dateList must also exist first, because getWeekList clears
		// it.
		ViewUtils.inject(this);
		
		dateList = new ArrayList<String>();
		initGvWeek();

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TeachSchedule);
		// Reads index 0 of the TeachSchedule styleable, with false when the attribute is absent;
		// the slot adapter receives it later.
		clickable = ta.getBoolean(0, false);
		ta.recycle();
	}

	@OnTouch({ R.id.txt_date, R.id.txt_afternoon, R.id.gv_week })
	protected boolean gvWeekOnTouch(View v, MotionEvent ev) {

		// Only ACTION_MOVE (2) is consumed on these views; down, up and other actions pass on.
		return 2 == ev.getAction() ? true : false;

	}

	private void initGvWeek() {
		gv_week.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dateList = getWeekList(getCurrDateCal());
		weekAdapter = new OneWeekGvAdapter(getContext(), dateList);
		gv_week.setAdapter(weekAdapter);
	}

	/**
	 * Moves calCurrent itself back to Sunday of today's week, since DAY_OF_WEEK is 1 for Sunday.
	 * For example, on Wednesday the 10th (day 4), 10 + 1 - 4 gives the 7th. The lenient Calendar
	 * rolls a day of 0 or less into the previous month.
	 */
	public Calendar getCurrDateCal() {
		Calendar cal = calCurrent;
		cal.set(currYear, currMonth, currDayOfMonth + 1 - currDayOfWeek);

		return cal;
	}

	/**
	 * The first pass keeps the given day and each later pass adds one, naming Sunday through
	 * Saturday. The name index is getWeekNum minus one, which must stay within the array.
	 */
	private List<String> getWeekList(Calendar cal) {
		dateList.clear();
		for (int i = 0; i < 7; i++) {
			int sDay = cal.get(Calendar.DAY_OF_MONTH);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), sDay
					+ (i == 0 ? 0 : 1));
			String weekDate = getResources().getStringArray(R.array.week_array)[TimeUtil
					.getWeekNum(new Date(cal.getTimeInMillis())) - 1];
			dateList.add(weekDate);
		}
		return dateList;
	}

	/**
	 * Each call builds a fresh adapter and passes it the clickable flag from the constructor.
	 */
	private void initGvArrangeTime(List<TeachingDate> data) {
		gv_arrange_time.setSelector(new ColorDrawable(Color.TRANSPARENT));
		arrangeAdapter = new ArrangeTimeGvAdapter(getContext(), data);
		arrangeAdapter.setClickable(clickable);
		gv_arrange_time.setAdapter(arrangeAdapter);
		ListViewUtil.setGridViewHeightBasedOnChildren(gv_arrange_time);
	}

	/**
	 * Builds seven days numbered 0 to 6, each with all three sections unavailable, and stores them
	 * so getTeachingDates returns this list.
	 */
	private void initArrangeData() {
		teachingDates = new ArrayList<TeachingDate>();
		for(int i=0;i<7;i++){
			TeachingDate teachingDate = new TeachingDate();
			TeachingDateSection morning = new TeachingDateSection();
			TeachingDateSection afternoon = new TeachingDateSection();
			TeachingDateSection evening = new TeachingDateSection();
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
	
	public List<TeachingDate> getTeachingDates() {
		return teachingDates;
	}

	/**
	 * A non-null list is stored and shown as the same object; getTeachingDates returns null until
	 * this is called.
	 */
	public void setTeachingDates(List<TeachingDate> teachingDates) {
		this.teachingDates = teachingDates;
		if(teachingDates == null){
			initArrangeData();
		}else{
			initGvArrangeTime(teachingDates);
		}
	}

}
