package com.box.yyej.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.box.base.application.BoxApplication;
import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.LogoutTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.easemob.applib.controller.HXSDKHelper;
import com.lidroid.xutils.BitmapUtils;
import com.pluck.library.utils.MyActivityManager;

/**
 * 老师端应用
 */
public class TeacherApplication extends BoxApplication {

	public static TeacherApplication getInstance() {
		return (TeacherApplication) BoxApplication.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HXSDKHelper.getInstance().onInit(this);
	}

	/** Logged in while the server's session is known. */
	@Override
	public boolean isLogin() {
		return !TextUtils.isEmpty(ClientManager.getInstance().getSession());
	}

	/**
	 * Loads images showing the given picture while loading and when loading fails.
	 */
	public static BitmapUtils getBitmapUtils(int defaultResId) {
		BitmapUtils bitmapUtils = getBitmapUtils();
		bitmapUtils.configDefaultLoadingImage(defaultResId);
		bitmapUtils.configDefaultLoadFailedImage(defaultResId);
		return bitmapUtils;
	}

	/**
	 * Logs out: the server forgets the session, the app forgets the current user (the account stays
	 * to be filled in again), and only the login screen remains.
	 */
	public void loginOut(Context context) {
		new LogoutTask(new Handler(), null).execute();
		ClientManager.getInstance().setSession(null);
		SharedPreferencesUtil.getInstance().setCurrentUserId("");
		UserManager.getInstance().setUser(null);
		loginOutHx();
		Intent intent = IntentControl.toLogin(context);
		context.startActivity(intent);
		MyActivityManager.getAppManager().finishAllActivityExceptOne(LoginActivity.class);
	}
}
