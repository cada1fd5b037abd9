/*
 * One day cell of a week strip. setDay() shows the day of the month, classifies the date as today,
 * future or past, and checks whether a lesson falls on it; setDateType() then restyles the cell
 * for that class. Lesson data comes from a seven-entry flag list indexed by the cell's position,
 * so setWeekLessonBooleans() and setPosition() must be called before setDay(). "Today" is fixed
 * when the cell is constructed.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DaysItem extends RelativeLayout {

	@ViewInject(height = 65, id = R.id.rl_content)
	private RelativeLayout rl_content;
	@ViewInject(height = 54, width = 54, id = R.id.tv_day)
	private TextView tv_day;

	private int currDay;
	private int currMonth;
	/**
	 * Captured at construction. Its date, month and year define "today" for every later setDay()
	 * call.
	 */
	Calendar calCurr = Calendar.getInstance();
	private Resources res;
	/**
	 * Whichever of these six codes is chosen is kept in the public field type.
	 */
	public static final byte TYPE_PAST_NO_COURSE = 0;// 过去时间,没有课
	public static final byte TYPE_PAST_HAS_COURSE = 1;// 过去时间,有课,可点击修改
	public static final byte TYPE_FUTURE_NO_COURSE = 2;// 将来的时间，没有课，可添加
	public static final byte TYPE_FUTURE_HAS_COURSE = 3;// 将来的时间，有课，可点击修改
	public static final byte TYPE_TODAY_NO_COURSE = 4;// 当前时间，没有课
	public static final byte TYPE_TODAY_HAS_COURSE = 5;// 当前时间，有课，可点击

	public byte type;
	private int position;
	private Date day;
	/**
	 * Lesson flags for the week, one per weekday. The list is consulted only when it has exactly
	 * seven entries; otherwise every day counts as having no lesson.
	 */
	private List<Boolean> weekLessonBooleans;

	private Context context;

	public DaysItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_gv_one_week, this);
		ViewUtils.inject(this);
		currDay = calCurr.get(Calendar.DATE);
		currMonth = calCurr.get(Calendar.MONTH);
		res = context.getResources();

	}

	public void setWeekLessonBooleans(List<Boolean> weekLessonBooleans) {
		this.weekLessonBooleans = weekLessonBooleans;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDay(Date day) {
		this.day = day;
		tv_day.setText(TimeUtil.getDayOfMonth(day) + "");
		// Date.getYear() counts from 1900, hence the +1900. Today is checked first, so a time
		// later today still counts as today rather than future.
		if (this.day.getDate() == currDay && this.day.getMonth() == currMonth
				&& this.day.getYear() + 1900 == calCurr.get(Calendar.YEAR)) {
			// Example: with position 2 and flags [false,false,true,false,false,false,false], this
			// day has a lesson.
			if (weekLessonBooleans != null && weekLessonBooleans.size() == 7
					&& weekLessonBooleans.get(position)) {
				setDateType(TYPE_TODAY_HAS_COURSE);
			} else {
				setDateType(TYPE_TODAY_NO_COURSE);
			}
		} else if (this.day.getTime() > new Date().getTime()) {
			if (weekLessonBooleans != null && weekLessonBooleans.size() == 7
					&& weekLessonBooleans.get(position)) {
				setDateType(TYPE_FUTURE_HAS_COURSE);
			} else {
				setDateType(TYPE_FUTURE_NO_COURSE);
			}
		} else {
			if (weekLessonBooleans != null && weekLessonBooleans.size() == 7
					&& weekLessonBooleans.get(position)) {
				setDateType(TYPE_PAST_HAS_COURSE);
			} else {
				setDateType(TYPE_PAST_NO_COURSE);
			}
		}

	}

	/**
	 * 
	 * @param type
	 *            0 过去时间,没有课； 1 过去时间,有课; 2 将来的时间，没有课; 3 将来的时间，有课; 4 当前时间，没有课;5 当前时间，有课
	 */
	public void setDateType(byte type) {
		// Every case sets the colour, the boldness and the background, so reusing a cell never
		// carries over the previous type's style.
		TextPaint tv = tv_day.getPaint();
		this.type = type;
		switch (type) {
		case TYPE_PAST_NO_COURSE:
			tv_day.setTextColor(getResources().getColor(R.color.textcolor_999999));
			tv.setFakeBoldText(false);
			tv_day.setBackgroundDrawable(null);
			break;
		case TYPE_PAST_HAS_COURSE:
			tv_day.setTextColor(Color.parseColor("#ffffff"));
			tv.setFakeBoldText(false);
			tv_day.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_circle_blue));

			break;
		case TYPE_FUTURE_NO_COURSE:
			tv.setFakeBoldText(false);
			tv_day.setTextColor(getResources().getColor(R.color.textcolor_333333));
			tv_day.setBackgroundDrawable(null);
			break;
		case TYPE_FUTURE_HAS_COURSE:
			tv.setFakeBoldText(false);
			tv_day.setTextColor(Color.parseColor("#ffffff"));
			tv.setFakeBoldText(true);
			tv_day.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_circle_blue));
			break;
		case TYPE_TODAY_NO_COURSE:
			// Today's cells replace the day number written by setDay() with the today string.
			tv_day.setText(R.string.text_today);
			tv.setFakeBoldText(true);
			tv_day.setTextColor(Color.parseColor("#E21E1A"));
			tv_day.setBackgroundDrawable(null);
			break;
		case TYPE_TODAY_HAS_COURSE:
			tv.setFakeBoldText(false);
			tv_day.setText(R.string.text_today);
			tv_day.setTextColor(Color.parseColor("#3cbed7"));
			tv_day.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_hello_stroke_circle_blue));

			break;
		default:
			break;
		}
	}

}
