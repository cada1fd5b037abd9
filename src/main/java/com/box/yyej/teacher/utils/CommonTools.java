package com.box.yyej.teacher.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.box.yyej.data.Action;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.ui.ConfirmDialog;

/**
 * Where banners, pushes, notice links, web-page links and the app's start link lead, plus the
 * network check and the dialog asking a guest to log in.
 * <p>
 * An action of type 1 opens its link as a web page, type 2 its in-app address. An in-app address
 * is {@value #PLATFORM_API}page?name=value: main?tab=, orders?tab=, order?id=, lessons?tab=,
 * student?id= and web?url=.
 */
public class CommonTools {

	public static final String PLATFORM_API = "yyejteacher://platformapi/";

	public static final int ACTION_WEB = 1;
	public static final int ACTION_APP = 2;

	/**
	 * The screen of the action; null when it has none.
	 */
	public static Intent getIntentByAction(Context context, Action action) {
		if (action == null || TextUtils.isEmpty(action.getActionUrl())) {
			return null;
		}
		switch (action.getActionType()) {
			case ACTION_WEB:
				return IntentControl.toWebView(context, action.getActionUrl());
			case ACTION_APP:
				return getIntentByUrl(context, action.getActionUrl());
			default:
				return null;
		}
	}

	/**
	 * The screen of a link: a web page, or an in-app address; null for anything else.
	 */
	public static Intent getIntentByUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return IntentControl.toWebView(context, url);
		}
		if (!isPlatformapi(url)) {
			return null;
		}
		Uri uri = Uri.parse(url);
		String page = uri.getLastPathSegment();
		if ("main".equals(page)) {
			return IntentControl.toMainTab(context, intParam(uri, "tab"));
		} else if ("orders".equals(page)) {
			return IntentControl.toOrderList(context, intParam(uri, "tab"));
		} else if ("order".equals(page)) {
			return IntentControl.toOrderDetail(context, uri.getQueryParameter("id"));
		} else if ("lessons".equals(page)) {
			return IntentControl.toMyLessonTable(context, intParam(uri, "tab"));
		} else if ("student".equals(page)) {
			return IntentControl.toStudyInfo(context, uri.getQueryParameter("id"));
		} else if ("web".equals(page)) {
			return IntentControl.toWebView(context, uri.getQueryParameter("url"));
		}
		return null;
	}

	private static int intParam(Uri uri, String name) {
		String value = uri.getQueryParameter(name);
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether the link is an in-app address. */
	public static boolean isPlatformapi(String url) {
		return url != null && url.startsWith(PLATFORM_API);
	}

	/** A notice that only informs: it opens nothing. */
	public static boolean isSysNotice(Action push) {
		return push == null || push.getActionType() == 0 || TextUtils.isEmpty(push.getActionUrl());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Tells a guest that this needs a login and offers the login screen.
	 */
	public static Dialog createLoginDialog(final Context context) {
		return new ConfirmDialog.Builder(context)
				.setTitle(R.string.text_warm_tip)
				.setMessage("请先登录")
				.setPositiveButton(R.string.button_login, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				})
				.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
	}
}
