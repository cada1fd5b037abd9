package com.pluck.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * The stack of the app's live activities: screens push themselves when created and are popped
 * (and finished) when they leave.
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private MyActivityManager() {
	}

	/** The one manager of the app. */
	public static synchronized MyActivityManager getAppManager() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	/** Puts the activity on top of the stack. */
	public void pushActivity(Activity activity) {
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.push(activity);
		}
	}

	/** The activity on top of the stack, or null. */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** Takes the activity off the stack and finishes it. */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** Finishes the activity on top of the stack. */
	public void finishActivity() {
		popActivity(currentActivity());
	}

	/** Takes the activity off the stack and finishes it. */
	public void finishActivity(Activity activity) {
		popActivity(activity);
	}

	/** Finishes every activity of the stack. */
	public void finishAllActivity() {
		finishAllActivityExceptOne(null);
	}

	/**
	 * Finishes every activity of the stack except those of the given class (null finishes them
	 * all).
	 */
	public void finishAllActivityExceptOne(Class<?> cls) {
		List<Activity> finishing = new ArrayList<Activity>();
		for (Iterator<Activity> it = activityStack.iterator(); it.hasNext();) {
			Activity activity = it.next();
			if (cls == null || !cls.equals(activity.getClass())) {
				it.remove();
				finishing.add(activity);
			}
		}
		for (Activity activity : finishing) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** As finishAllActivityExceptOne. */
	public void popAllActivityExceptOne(Class<?> cls) {
		finishAllActivityExceptOne(cls);
	}

	/** Whether a live (not finishing) activity of the class is on the stack. */
	public boolean isExist(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls) && !activity.isFinishing()) {
				return true;
			}
		}
		return false;
	}
}
