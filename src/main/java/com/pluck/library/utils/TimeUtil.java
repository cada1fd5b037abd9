package com.pluck.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, parsing and day arithmetic in the local time zone.
 */
public class TimeUtil {

	private TimeUtil() {
	}

	/** The date in the pattern; "" for no date. */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** The time in milliseconds in the pattern. */
	public static String formatDate(long time, String pattern) {
		return formatDate(new Date(time), pattern);
	}

	/** The date the text gives in the pattern, or null when it does not match. */
	public static Date parseDate(String text, String pattern) {
		if (text == null || pattern == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The current time in milliseconds (the request time the server is told). */
	public static long getSymTime() {
		return System.currentTimeMillis();
	}

	/** The date moved by that many days, keeping the time of day. */
	public static Date getNextDate(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/** The time moved by that many minutes. */
	public static Date getTimeAfterMinutes(Date date, int minutes) {
		return new Date(date.getTime() + minutes * 60000L);
	}

	/** The number of calendar days from the first date to the second (negative if before). */
	public static int daysBetween(Date from, Date to) {
		Calendar a = startOfDay(from);
		Calendar b = startOfDay(to);
		// Days of different length (daylight saving) are rounded away.
		return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000d);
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

	/** The day as "yyyyMMdd". */
	public static String getDateString(Date date) {
		return formatDate(date, "yyyyMMdd");
	}

	/** The time as "yyyyMMddHHmmss" (hour at 8-9, minute at 10-11). */
	public static String getTime(Date date) {
		return formatDate(date, "yyyyMMddHHmmss");
	}

	/** The day of the month, 1 to 31. */
	public static int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** The day of the week, 1 (Sunday) to 7 (Saturday). */
	public static int getWeekNum(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/** The first day of the date's month, at 00:00. */
	public static Date getMonthFirstDay(Date date) {
		Calendar calendar = startOfDay(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/** The last day of the date's month, at 00:00. */
	public static Date getMonthLastDay(Date date) {
		Calendar calendar = startOfDay(date);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}
}
