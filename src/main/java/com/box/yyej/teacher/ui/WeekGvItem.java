/*
 * Day cell for a week strip that shows the day of the month and the weekday name, greyed for dates
 * that are not after the current moment.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;

import java.util.Date;

public class WeekGvItem extends LinearLayout {
	
	@PaddingInject(left = 1, right = 1, top = 1, bottom = 1)
	@ViewInject(id = R.id.ll_content, width = 88, height = 69)
	private LinearLayout ll_content;
	@ViewInject(id = R.id.tv_dayof_month)
	private TextView tv_dayof_month;
	@ViewInject(id = R.id.tv_dayof_week)
	private TextView tv_dayof_week;
	
	private Date weekDate;

	public WeekGvItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_gv_day, this);
		ViewUtils.inject(this);
	}
	
	public void setWeekDate(Date weekDate) {
		this.weekDate = weekDate;

		// Compared with the current instant, not midnight, so a date earlier today counts as past
		// and gets #999999; only later instants get the darker #333333.
		if (weekDate.getTime() > new Date().getTime()) {
			tv_dayof_month.setTextColor(Color.parseColor("#333333"));
			tv_dayof_week.setTextColor(Color.parseColor("#333333"));
		} else {
			tv_dayof_month.setTextColor(Color.parseColor("#999999"));
			tv_dayof_week.setTextColor(Color.parseColor("#999999"));
		}
		
		// Formats as MM-dd, then substring(3) drops the month and the dash, leaving dd with its
		// leading zero.
		tv_dayof_month.setText(TimeUtil.formatDate(this.weekDate, "MM-dd").substring(3));
		// getWeekNum is treated as one-based, with 1 picking element 0 of week_array; a result
		// outside 1 to the array length throws ArrayIndexOutOfBoundsException.
		tv_dayof_week.setText(getResources().getStringArray(R.array.week_array)[TimeUtil.getWeekNum(weekDate) - 1]);
	}
	
}
