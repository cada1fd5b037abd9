/*
 * Stand-in for the Umeng share SDK's SmsHandler (not served by any registry): the SMS handler.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {
	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SMS;
	}
}
