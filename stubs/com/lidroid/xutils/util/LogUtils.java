/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Logging over android.util.Log; the tag names the calling class, method and line.
 */
public class LogUtils {

	private LogUtils() {
	}

	private static String tag() {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		for (StackTraceElement e : trace) {
			String name = e.getClassName();
			if (!name.equals(LogUtils.class.getName()) && !name.startsWith("java.lang.Thread")
					&& !name.startsWith("dalvik.") && !name.startsWith("java.lang.VMStack")) {
				String cls = name.substring(name.lastIndexOf('.') + 1);
				return cls + "." + e.getMethodName() + "(L:" + e.getLineNumber() + ")";
			}
		}
		return "LogUtils";
	}

	public static void d(String content) {
		Log.d(tag(), String.valueOf(content));
	}

	public static void i(String content) {
		Log.i(tag(), String.valueOf(content));
	}

	public static void i(String content, Throwable tr) {
		Log.i(tag(), String.valueOf(content), tr);
	}

	public static void w(String content) {
		Log.w(tag(), String.valueOf(content));
	}

	public static void e(String content) {
		Log.e(tag(), String.valueOf(content));
	}

	public static void e(String content, Throwable tr) {
		Log.e(tag(), String.valueOf(content), tr);
	}
}
