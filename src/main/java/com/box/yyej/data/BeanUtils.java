package com.box.yyej.data;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers the beans share to read and write the server's JSON and to put values into a
 * Parcel. Dates travel as text in the server's format, "yyyy-MM-dd HH:mm:ss".
 */
public final class BeanUtils {

	/** The date format of the server's JSON. */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private BeanUtils() {
	}

	/**
	 * The text under key, or null when the key is missing or holds JSON null.
	 */
	public static String optString(JSONObject jo, String key) {
		if (jo == null || jo.isNull(key)) {
			return null;
		}
		return jo.optString(key, null);
	}

	/**
	 * The date under key, written as {@link #DATE_FORMAT} or as milliseconds; null when missing
	 * or unreadable.
	 */
	public static Date optDate(JSONObject jo, String key) {
		if (jo == null || jo.isNull(key)) {
			return null;
		}
		Object value = jo.opt(key);
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		return parseDate(String.valueOf(value));
	}

	public static Date parseDate(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date) {
		return date == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
	}

	/**
	 * Puts the date as text; a null date leaves the key out.
	 */
	public static void putDate(JSONObject jo, String key, Date date) throws JSONException {
		jo.putOpt(key, formatDate(date));
	}

	/**
	 * The array under key, or an empty array when it is missing.
	 */
	public static JSONArray optArray(JSONObject jo, String key) {
		JSONArray array = jo == null ? null : jo.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	public static void writeDate(Parcel dest, Date date) {
		dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
	}

	public static Date readDate(Parcel in) {
		long time = in.readLong();
		return time == Long.MIN_VALUE ? null : new Date(time);
	}

	public static void writeBoolean(Parcel dest, boolean value) {
		dest.writeByte(value ? (byte) 1 : (byte) 0);
	}

	public static boolean readBoolean(Parcel in) {
		return in.readByte() != 0;
	}
}
