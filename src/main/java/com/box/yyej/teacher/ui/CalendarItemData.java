/*
 * Plain holder for one calendar grid cell: its date, whether it has a lesson, whether it is today,
 * and which month it belongs to.
 */
package com.box.yyej.teacher.ui;

import java.util.Calendar;

/**
 * Calendar数据集合
 * 
 */
public class CalendarItemData {
	
	public static final int MONTH_CURRENT = 0;
	public static final int MONTH_PRE = 1;
	public static final int MONTH_NEXT = 2;

	public Calendar calendar;
	/**
	 * Set only for current-month cells; cells from the previous or next month keep the default
	 * false.
	 */
	public boolean hasLesson;
	public boolean isToday = false;
	public int monthPos;// 日历存在的月份，以这个月份为标准时，这个月的日期是当前，以前一个月的为上个月，后一月的为下个月。

}
