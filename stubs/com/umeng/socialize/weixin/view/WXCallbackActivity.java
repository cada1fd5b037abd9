/*
 * Stand-in for the Umeng share SDK's WXCallbackActivity (not served by any registry): the screen
 * WeChat returns to after a share. No WeChat client is in this build, so it only closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
