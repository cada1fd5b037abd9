/*
 * Stand-in for the Umeng share SDK's UMSsoHandler (not served by any registry): a platform handler;
 * adding it to the SDK makes its platform available to postShare.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public abstract class UMSsoHandler {
	private static final Set<SHARE_MEDIA> ADDED = EnumSet.noneOf(SHARE_MEDIA.class);

	/** The platform this handler serves. */
	protected abstract SHARE_MEDIA getPlatform();

	public void addToSocialSDK() {
		synchronized (ADDED) {
			ADDED.add(getPlatform());
		}
	}

	public static boolean isAdded(SHARE_MEDIA platform) {
		synchronized (ADDED) {
			return ADDED.contains(platform);
		}
	}
}
