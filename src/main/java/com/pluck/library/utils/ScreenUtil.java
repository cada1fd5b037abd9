package com.pluck.library.utils;

import android.content.res.Resources;

/**
 * Size of the device's screen in pixels.
 */
public class ScreenUtil {

	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

	private ScreenUtil() {
	}
}
