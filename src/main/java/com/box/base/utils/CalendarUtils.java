package com.box.base.utils;

import java.util.Calendar;

/**
 * Calendar arithmetic.
 */
public class CalendarUtils {

	private CalendarUtils() {
	}

	/** The number of days of the month (1 to 12) of the year. */
	public static int getMaxDateInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * As {@link #getMaxDateInMonth(int, int)} for a year and a month given as labels ("2016年",
	 * "9月"): their digits are read.
	 */
	public static int getMaxDateInMonthStr(String year, String month) {
		return getMaxDateInMonth(digits(year), digits(month));
	}

	private static int digits(String label) {
		return Integer.parseInt(label.replaceAll("\\D", ""));
	}
}
