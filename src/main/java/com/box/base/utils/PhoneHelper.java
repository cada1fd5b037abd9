package com.box.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Facts about the phone: screen size and network.
 */
public class PhoneHelper {

	private PhoneHelper() {
	}

	/** Screen width in pixels. */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in pixels. */
	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Whether a network connection is up. */
	public static boolean networkIsAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
