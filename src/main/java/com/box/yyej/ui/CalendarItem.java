package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.data.Lesson;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the CourseCalendarWidget: the day number, and a dot under it when the day has a
 * lesson. Today shows on a blue circle, the selected day on an orange one, past days in grey.
 */
public class CalendarItem extends LinearLayout {

	private TextView dayTv;
	private View dot;

	private Date date;
	private Lesson lesson;
	private boolean hasCourse;
	private boolean today;
	private boolean past;
	private boolean picked;

	public CalendarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = ViewTransformUtil.layoutHeigt(context, 8);
		setPadding(0, padding, 0, padding);

		int circle = ViewTransformUtil.layoutWidth(context, 60);
		dayTv = new TextView(context);
		dayTv.setGravity(Gravity.CENTER);
		dayTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 28));
		addView(dayTv, new LayoutParams(circle, circle));

		int dotSize = ViewTransformUtil.layoutWidth(context, 10);
		dot = new View(context);
		GradientDrawable dotShape = new GradientDrawable();
		dotShape.setShape(GradientDrawable.OVAL);
		dotShape.setColor(Color.parseColor("#f16637"));
		dot.setBackgroundDrawable(dotShape);
		LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
		dotParams.topMargin = ViewTransformUtil.layoutHeigt(context, 4);
		addView(dot, dotParams);
		dot.setVisibility(View.INVISIBLE);
	}

	/**
	 * The day this cell shows (at 00:00), and whether it is today or already past; an empty cell of
	 * the grid has a null date.
	 */
	void setDay(Date date, boolean today, boolean past) {
		this.date = date;
		this.today = today;
		this.past = past;
		if (date == null) {
			dayTv.setText("");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dayTv.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		}
		updateLook();
	}

	/** The day at 00:00; null on an empty cell. */
	public Date getDate() {
		return date;
	}

	/** The lesson put on this day with hasLesson; null when none. */
	public Lesson getLesson() {
		return lesson;
	}

	/** Puts the lesson on this day and shows the dot. */
	public void hasLesson(Lesson lesson) {
		this.lesson = lesson;
		this.hasCourse = true;
		updateLook();
	}

	/** Shows the dot without keeping a lesson. */
	void markCourse() {
		this.hasCourse = true;
		updateLook();
	}

	/** Takes the lesson off this day and hides the dot. */
	public void clearLesson() {
		this.lesson = null;
		this.hasCourse = false;
		updateLook();
	}

	void setPicked(boolean picked) {
		this.picked = picked;
		updateLook();
	}

	private void updateLook() {
		GradientDrawable circle = null;
		int textColor;
		if (date != null && picked) {
			circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(Color.parseColor("#f16637"));
			textColor = Color.WHITE;
		} else if (date != null && today) {
			circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(Color.parseColor("#3cbed7"));
			textColor = Color.WHITE;
		} else if (past) {
			textColor = Color.parseColor("#999999");
		} else {
			textColor = Color.parseColor("#333333");
		}
		dayTv.setBackgroundDrawable(circle);
		dayTv.setTextColor(textColor);
		dot.setVisibility(date != null && hasCourse ? View.VISIBLE : View.INVISIBLE);
	}
}
