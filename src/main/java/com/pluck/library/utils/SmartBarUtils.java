package com.pluck.library.utils;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

/**
 * The "smart bar" some phones (Meizu) show under the app: hides it where the device has one.
 */
public class SmartBarUtils {

	private SmartBarUtils() {
	}

	/** Hides the smart bar behind the window of this decor view; other devices are untouched. */
	public static void hide(View decorView) {
		if (hasSmartBar()) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	private static boolean hasSmartBar() {
		try {
			Method method = Build.class.getMethod("hasSmartBar");
			return (Boolean) method.invoke(null);
		} catch (Exception e) {
			return false;
		}
	}
}
