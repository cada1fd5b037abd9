/*
 * Renders one day cell of a month grid and reports taps on it. The caller sets position,
 * dayOfWeek, dayOfMonth, the lesson list and the date, then calls setDay. setDay hides cells that
 * fall outside the month, shows the day text, and picks one of six date types from the date
 * (today, future or past) and hasCourse. setDateType turns that type into a text colour, a
 * background and a dot. setLessonList and setDate must run before setDay, because setDay reads
 * hasCourse and date when it chooses the type.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pluck.library.utils.TimeUtil;
import com.box.yyej.data.RichLessonList;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Date;

public class CalendarItem extends RelativeLayout implements View.OnClickListener {

	@ViewInject(id = R.id.rl_content, height = 65)
	private RelativeLayout rl_content;

	@ViewInject(id = R.id.dot, width = 10, height = 10)
	public View dot;

	@ViewInject(id = R.id.tv_day, width = 54, height = 54)
	public TextView tv_day;

	private String day;
	private Context context;
	private int position;
	/**
	 * Set only in setLessonList: true when the list is non-null and its lessons are non-null and
	 * non-empty.
	 */
	private boolean hasCourse;
	private RichLessonList lessonList;
	/**
	 * Holds the last value passed to setDateType; the click handler sends it to the listener.
	 */
	private byte type;

	/**
	 * Used only by setDay: together with dayOfMonth it bounds the grid positions that stay
	 * visible.
	 */
	private int dayOfWeek;
	private int dayOfMonth;

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public RichLessonList getLessonList() {
		return lessonList;
	}

	/**
	 * hasCourse is recomputed here, so setDay must be called after this to get a has-course type.
	 */
	public void setLessonList(RichLessonList lessonList) {
		this.lessonList = lessonList;

		if (lessonList != null && lessonList.getLessons() != null
				&& !lessonList.getLessons().isEmpty()) {
			hasCourse = true;
		} else {
			hasCourse = false;
		}
	}

	public String getDay() {
		return day;
	}

	/**
	 * The cell is hidden when position falls outside the month's slots. With dayOfWeek 3 and
	 * dayOfMonth 30, positions 0 to 2 and 33 and up are hidden. Today is matched on day of month,
	 * month and year. A null date always takes the past branch.
	 */
	public void setDay(String day) {
		this.day = day;

		// 隐藏非当月的item
		if (position < dayOfWeek || position >= dayOfMonth + dayOfWeek) {
			// This class only ever hides the content here and never makes it visible again, so a
			// cell hidden once stays hidden even if later given an in-month position.
			rl_content.setVisibility(View.INVISIBLE);
		}

		// The day text is set even on cells hidden above, and the type is still chosen for them.
		SpannableString sp = new SpannableString(day);

		tv_day.setText(sp);

		// 处理日期状态,过去的，未来的，今天的

		if (date != null && date.getDate() == new Date().getDate()
				&& date.getMonth() == new Date().getMonth()
				&& date.getYear() == new Date().getYear()) {
			// 今天
			if (hasCourse) {
				setDateType(TYPE_TODAY_HAS_COURSE);
			} else {
				setDateType(TYPE_TODAY_NO_COURSE);
			}
		} else {
			// Today is formatted as yyyy-MM-dd and parsed back, which drops the time of day. Any
			// date from midnight today onward counts as future, and today itself was already
			// caught above. For example, tomorrow at 00:00 is at or after today's midnight, so it
			// takes the future branch.
			if (date != null
					&&date.getTime() >= TimeUtil.parseDate(
							TimeUtil.formatDate(new Date(), "yyyy-MM-dd"),
							"yyyy-MM-dd").getTime()) {
				// 未来
				if (hasCourse) {
					setDateType(TYPE_FUTURE_HAS_COURSE);
				} else {
					setDateType(TYPE_FUTURE_NO_COURSE);
				}
			} else {
				// 过去
				if (hasCourse) {
					setDateType(TYPE_PAST_HAS_COURSE);
				} else {
					setDateType(TYPE_PAST_NO_COURSE);
				}
			}
		}

	}

	/**
	 * Applies the selected look: white text on the selected circle with the dot hidden. It does
	 * not change type, so the listener still receives the date type.
	 */
	public void setSelected() {
		dot.setVisibility(View.GONE);
		tv_day.setTextColor(Color.parseColor("#ffffff"));
		tv_day.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_bg_circle_day));
	}

	/**
	 * Gives the same look as the today types but leaves the stored type unchanged.
	 */
	public void setTOday() {
		dot.setVisibility(View.GONE);
		tv_day.setTextColor(Color.parseColor("#ffffff"));
		tv_day.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_bg_circle_today));
	}

	/**
	 * The type is stored before the switch. A value outside 0 to 5 is stored but changes no view.
	 */
	public void setDateType(byte type) {
		this.type = type;
		switch (type) {

		case TYPE_PAST_NO_COURSE:
			tv_day.setTextColor(getResources().getColor(R.color.textcolor_999999));
			tv_day.setBackgroundDrawable(null);
			dot.setVisibility(View.GONE);
			break;
		// The has-course types differ from their no-course pair only by showing the dot with a
		// colour drawable.
		case TYPE_PAST_HAS_COURSE:
			tv_day.setTextColor(getResources().getColor(R.color.textcolor_999999));
			tv_day.setBackgroundDrawable(null);
			dot.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_dot_dddddd));
			dot.setVisibility(View.VISIBLE);
			break;
		case TYPE_FUTURE_NO_COURSE:
			tv_day.setTextColor(getResources().getColor(R.color.textcolor_333333));
			tv_day.setBackgroundDrawable(null);
			dot.setVisibility(View.GONE);
			break;
		case TYPE_FUTURE_HAS_COURSE:
			tv_day.setTextColor(getResources().getColor(R.color.textcolor_333333));
			tv_day.setBackgroundDrawable(null);
			dot.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_dot_aeaeae));
			dot.setVisibility(View.VISIBLE);
			break;
		case TYPE_TODAY_NO_COURSE:
			tv_day.setTextColor(Color.parseColor("#ffffff"));
			tv_day.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_circle_today));
			dot.setVisibility(View.GONE);
			break;
		// Today with a course keeps the today circle and also shows the dot.
		case TYPE_TODAY_HAS_COURSE:
			tv_day.setTextColor(Color.parseColor("#ffffff"));
			tv_day.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_bg_circle_today));
			dot.setVisibility(View.VISIBLE);
			dot.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_dot_aeaeae));
			break;
		}
	}

	/**
	 * Read by setDay. When it is null, neither the today test nor the future test passes, so the
	 * cell falls to a past type.
	 */
	private Date date;

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * The layout is inflated into this view before ViewUtils.inject, so the annotated fields can
	 * be found among the inflated children.
	 */
	public CalendarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_gv_one_week, this);

		// These assign the fields their own current values, which are still defaults at this
		// point: null for day and 0 for the ints.
		day = getDay();
		dayOfMonth = getDayOfMonth();
		dayOfWeek = getDayOfWeek();

		position = getPosition();

		ViewUtils.inject(this);

		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Bound by annotation to a view id. The listener is called without a null check, so it must be
	 * set before the first tap.
	 */
	@OnClick(2131362019)
	protected void onCalendarItemClick(View view) {
		onCalendarItemListener.onCalendarItemListener(this, type, position);
	}

	private OnCalendarItemListener onCalendarItemListener;

	public OnCalendarItemListener getOnCalendarItemListener() {
		return onCalendarItemListener;
	}

	public void setOnCalendarItemListener(
			OnCalendarItemListener onCalendarItemListener) {
		this.onCalendarItemListener = onCalendarItemListener;
	}

	/**
	 * 过去日期无课程
	 */
	public final static byte TYPE_PAST_NO_COURSE = 0;

	/**
	 * 过去日期有课程 灰色圆点
	 */
	public final static byte TYPE_PAST_HAS_COURSE = 1;

	/**
	 * 未来日期无课程
	 */
	public final static byte TYPE_FUTURE_NO_COURSE = 2;

	/**
	 * 未来日期有课程 灰色圆点
	 */
	public final static byte TYPE_FUTURE_HAS_COURSE = 3;

	/**
	 * 今天无课程
	 */
	public final static byte TYPE_TODAY_NO_COURSE = 4;

	/**
	 * 今天有课程 灰色圆点
	 */
	public final static byte TYPE_TODAY_HAS_COURSE = 5;

	/**
	 * Receives the tapped cell, its current date type and its grid position.
	 */
	public interface OnCalendarItemListener {

		void onCalendarItemListener(CalendarItem calendarItem, byte type,
				int position);
	}

}
