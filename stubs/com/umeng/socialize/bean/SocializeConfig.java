/*
 * Stand-in for the Umeng share SDK's SocializeConfig (not served by any registry): which platform
 * handlers the share service has.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
		handler.addToSocialSDK();
	}

	/** Turns off the share SDK's own result toasts (the stand-in shows none). */
	public void closeToast() {
	}
}
