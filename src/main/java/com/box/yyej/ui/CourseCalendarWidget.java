package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.RichLesson;
import com.pluck.library.utils.ViewTransformUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: a row of week days (Sunday first) over the days of one month, which starts as
 * the current month. Days with lessons show a dot; tapping a day picks it and reports it to the
 * {@link OnCalendarItemSelectedListener}. Changing the month clears the dots.
 */
public class CourseCalendarWidget extends LinearLayout implements View.OnClickListener {

	/** The day holding the lesson being arranged (see setLesson(Lesson)); null when none shows. */
	public CalendarItem itemHasCourse;
	/** Set by the owner once it has moved the arranged lesson to another day. */
	public boolean tempTypeChanged;

	private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
	/** First day of the month shown. */
	private Calendar shownMonth;
	private Date pickedDate;
	private LinearLayout daysLayout;
	private final List<CalendarItem> items = new ArrayList<CalendarItem>();
	private OnCalendarItemSelectedListener listener;

	public CourseCalendarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LinearLayout weekLayout = new LinearLayout(context);
		weekLayout.setOrientation(HORIZONTAL);
		for (String week : getResources().getStringArray(R.array.lib_week_short)) {
			TextView weekTv = new TextView(context);
			weekTv.setText(week);
			weekTv.setGravity(Gravity.CENTER);
			weekTv.setTextColor(Color.parseColor("#999999"));
			weekTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 24));
			weekLayout.addView(weekTv, new LayoutParams(0, ViewTransformUtil.layoutHeigt(context, 60), 1));
		}
		addView(weekLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		daysLayout = new LinearLayout(context);
		daysLayout.setOrientation(VERTICAL);
		addView(daysLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		shownMonth = firstDayOfMonth(new Date());
		buildDays();
	}

	public void setListener(OnCalendarItemSelectedListener listener) {
		this.listener = listener;
	}

	/** The month shown, as "yyyy年MM月", e.g. "2016年09月". */
	public String getDate() {
		return monthFormat.format(shownMonth.getTime());
	}

	/** Shows the next month and returns it as getDate does. */
	public String goNextMonth() {
		shownMonth.add(Calendar.MONTH, 1);
		buildDays();
		return getDate();
	}

	/** Shows the previous month and returns it as getDate does. */
	public String goPreMonth() {
		shownMonth.add(Calendar.MONTH, -1);
		buildDays();
		return getDate();
	}

	/** Shows the month jumpMonth months from the current one (negative goes back). */
	public void goSelectedMonth(int jumpMonth) {
		shownMonth = firstDayOfMonth(new Date());
		shownMonth.add(Calendar.MONTH, jumpMonth);
		buildDays();
	}

	/** Shows the current month. */
	public void goBackToday() {
		shownMonth = firstDayOfMonth(new Date());
		buildDays();
	}

	/** Redraws the month shown without any dots; the picked day stays picked. */
	public void refresh() {
		buildDays();
	}

	/** Whether date falls in the month shown; false for null. */
	public boolean compareWithCalDate(Date date) {
		if (date == null) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR) == shownMonth.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);
	}

	/**
	 * Puts the lesson being arranged on the day of its start, if that day shows; that day becomes
	 * itemHasCourse.
	 */
	public void setLesson(Lesson lesson) {
		if (lesson == null) {
			return;
		}
		CalendarItem item = findItem(lesson.getStartTime());
		if (item != null) {
			item.hasLesson(lesson);
			itemHasCourse = item;
		}
	}

	/** Shows a dot on the day of the lesson's start, if that day shows. */
	public void setLesson(RichLesson lesson) {
		if (lesson == null) {
			return;
		}
		CalendarItem item = findItem(lesson.getStartTime());
		if (item != null) {
			item.markCourse();
		}
	}

	/** Whether date is before today (00:00). */
	public boolean earlyThanToday(Date date) {
		return date != null && date.before(startOfDay(new Date()).getTime());
	}

	/** Whether date is today. */
	public boolean isSameDay(Date date) {
		return date != null && startOfDay(date).equals(startOfDay(new Date()));
	}

	private CalendarItem findItem(Date date) {
		if (date == null) {
			return null;
		}
		Date day = startOfDay(date).getTime();
		for (CalendarItem item : items) {
			if (day.equals(item.getDate())) {
				return item;
			}
		}
		return null;
	}

	private static Calendar startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	private static Calendar firstDayOfMonth(Date date) {
		Calendar calendar = startOfDay(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar;
	}

	/** Lays out the weeks of the month shown, Sunday first, with empty cells around it. */
	private void buildDays() {
		daysLayout.removeAllViews();
		items.clear();
		itemHasCourse = null;

		Date today = startOfDay(new Date()).getTime();
		int offset = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		int rows = (offset + days + 6) / 7;
		Calendar day = (Calendar) shownMonth.clone();
		LinearLayout row = null;
		for (int i = 0; i < rows * 7; i++) {
			if (i % 7 == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				daysLayout.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			CalendarItem item = new CalendarItem(getContext(), null);
			if (i >= offset && i < offset + days) {
				Date date = day.getTime();
				item.setDay(date, date.equals(today), date.before(today));
				item.setPicked(date.equals(pickedDate));
				item.setOnClickListener(this);
				items.add(item);
				day.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				item.setDay(null, false, false);
			}
			row.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		CalendarItem clicked = (CalendarItem) v;
		pickedDate = clicked.getDate();
		for (CalendarItem item : items) {
			item.setPicked(item == clicked);
		}
		if (listener != null) {
			listener.onCalendarItemSelectedListener(clicked);
		}
	}

	public interface OnCalendarItemSelectedListener {
		void onCalendarItemSelectedListener(CalendarItem item);
	}
}
