package com.pluck.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages to the user as toasts.
 */
public class ToastUtil {

	private ToastUtil() {
	}

	/** Shows the text for a long while; empty text shows nothing. */
	public static void alert(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	/** Shows the string resource for a long while. */
	public static void alert(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	/** Shows the string resource for a short while. */
	public static void alertShort(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	private static void show(Context context, String text, int duration) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, duration).show();
	}
}
