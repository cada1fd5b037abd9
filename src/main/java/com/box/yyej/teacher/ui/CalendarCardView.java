/*
 * Wraps a CalendarCard inflated from a layout and forwards the current date and the day-selection
 * listener to it. It listens for month changes to keep date as a formatted year-and-month string
 * and to stretch the card to its parent's height.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.adapter.CalendarGridViewAdapter;

import java.util.Calendar;

public class CalendarCardView extends RelativeLayout {

	public CalendarCard mCalendarCard;
	private Context mContext;

	/**
	 * Empty until the first month change, which for this view comes from setCurrentDate.
	 */
	public String date = "";
	public static final String DATE_SPLIT = "年";

	public CalendarCardView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CalendarCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		initView();
		initEvent();
	}

	private void initView() {
		inflate(mContext, R.layout.widget_common_calendar_view, this);
		mCalendarCard = (CalendarCard) findViewById(R.id.widget_common_calendar_view_calendarcard);
	}

	private void initEvent() {

		//year，month回调接口
		mCalendarCard.setOnCalendarChangeListener(new CalendarCard.OnCalendarChangeListener() {
			@Override
			public void onCalendarChange(CalendarCard.YearAndMonth yearAndMonth) {
				// Adds 1 because Calendar months are 0-based, so month 0 is shown as 1.
				date = String.format(getResources().getString(R.string.text_year_and_month), 
						yearAndMonth.year, yearAndMonth.month+1);//格式化年月

				// The card's height is switched to MATCH_PARENT on every month change.
				mCalendarCard.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		});
	}

	/**
	 * 设置日期选择监听
	 */
	public void setOnDaySelectListener(CalendarGridViewAdapter.OnDaySelectListener onDaySelectListener) {
		mCalendarCard.setOnDaySelectListener(onDaySelectListener);//setOnDaySelectListener已经在calendarCard单独定义了。直接用就行
	}

	public void setCurrentDate(Calendar calendar) {
		// This ends in CalendarCard.notifyDataChanged, which fires the listener above and so also
		// refreshes date.
		mCalendarCard.setCurrentCalendar(calendar);
	}

}
