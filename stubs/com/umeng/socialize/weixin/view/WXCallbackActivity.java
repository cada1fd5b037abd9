/*
 * Stand-in for the Umeng share SDK's WXCallbackActivity (not served by any registry): the screen
 * WeChat returns to after a share (the app's <package>.wxapi.WXEntryActivity). It reads WeChat's
 * answer (extra "_wxapi_baseresp_errcode": 0 shared, else not), tells the listener of the share that
 * was waiting for it (200 shared, 40000 not) and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class WXCallbackActivity extends Activity {
	/** WeChat's answer code. */
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	private static SHARE_MEDIA platform;
	private static SocializeListeners.SnsPostListener listener;
	private static SocializeEntity entity;

	/** The share now waiting for WeChat's answer. */
	public static void await(SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener, SocializeEntity entity) {
		WXCallbackActivity.platform = platform;
		WXCallbackActivity.listener = listener;
		WXCallbackActivity.entity = entity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SocializeListeners.SnsPostListener waiting = listener;
		listener = null;
		if (waiting != null) {
			int err = getIntent().getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
			waiting.onComplete(platform, err == ERR_OK ? StatusCode.ST_CODE_SUCCESSED : StatusCode.ST_CODE_ERROR_CANCEL, entity);
		}
		finish();
	}
}
