package com.box.base.application;

import android.app.Application;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.BitmapUtils;
import com.pluck.library.utils.MyActivityManager;

/**
 * Application base of the apps: the one instance, the activity stack, whether a screen is in
 * front, and the login to the chat server.
 */
public abstract class BoxApplication extends Application {

	private static BoxApplication instance;
	private static BitmapUtils bitmapUtils;

	private boolean resumed;
	private boolean hxLoginSuccess;

	public static BoxApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** Whether a user is logged in to the app's server. */
	public abstract boolean isLogin();

	public MyActivityManager getActivityManager() {
		return MyActivityManager.getAppManager();
	}

	public static BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(instance);
		}
		return bitmapUtils;
	}

	public boolean isResumed() {
		return resumed;
	}

	public void setResumed(boolean resumed) {
		this.resumed = resumed;
	}

	public boolean getHxLoginSuccess() {
		return hxLoginSuccess;
	}

	/**
	 * Logs in to the chat server as the user with this id; the callback hears the outcome.
	 */
	public void loginHx(Context context, String userId, String account, final EMCallBack callBack) {
		EMChatManager.getInstance().login(userId, account, new EMCallBack() {
			@Override
			public void onSuccess() {
				hxLoginSuccess = true;
				if (callBack != null) {
					callBack.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callBack != null) {
					callBack.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String message) {
				hxLoginSuccess = false;
				if (callBack != null) {
					callBack.onError(code, message);
				}
			}
		});
	}

	public void loginOutHx() {
		hxLoginSuccess = false;
		EMChatManager.getInstance().logout();
	}
}
