/*
 * Stand-in for the Umeng share SDK's UMSocialService (not served by any registry). A plain share
 * service: SMS really opens the SMS app with the text (result 200 once it is open); WeChat and
 * Moments answer, as WeChat does, by opening the app's callback screen <package>.wxapi.WXEntryActivity
 * (see WXCallbackActivity), which reports the result: no WeChat client is in this build, so its
 * answer is "not shared" (40000); Weibo has no client either and is reported as not done (40000). A
 * platform whose handler was not added is reported as an error (40002). Every share posted is kept
 * in {@link #getPosts()} (platform, title, text, link, result), the record of what was shared.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String shareContent;
	private final List<Post> posts = new ArrayList<Post>();

	/** A share posted through this service. */
	public static final class Post {
		public final SHARE_MEDIA platform;
		public final String title;
		public final String text;
		public final String url;
		public final int code;

		Post(SHARE_MEDIA platform, String title, String text, String url, int code) {
			this.platform = platform;
			this.title = title;
			this.text = text;
			this.url = url;
			this.code = code;
		}
	}

	UMSocialService(String descriptor) {
		this.entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public SocializeEntity getEntity() {
		return entity;
	}

	/** Text shared where no platform content says otherwise. */
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/** Content for the platform the object is made for. */
	public void setShareMedia(BaseShareContent content) {
		media.put(content.getTargetPlatform(), content);
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		int code;
		if (!UMSsoHandler.isAdded(platform)) {
			code = StatusCode.ST_CODE_ERROR;
		} else if (platform == SHARE_MEDIA.SMS) {
			BaseShareContent content = media.get(SHARE_MEDIA.SMS);
			String text = content != null && content.getShareContent() != null ? content.getShareContent() : shareContent;
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text == null ? "" : text);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(intent);
				code = StatusCode.ST_CODE_SUCCESSED;
			} catch (ActivityNotFoundException e) {
				code = StatusCode.ST_CODE_ERROR;
			}
		} else if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			record(platform, StatusCode.ST_CODE_ERROR_CANCEL);
			WXCallbackActivity.await(platform, listener, entity);
			Intent back = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			back.putExtra(WXCallbackActivity.EXTRA_ERR_CODE, WXCallbackActivity.ERR_USER_CANCEL);
			if (!(context instanceof Activity)) {
				back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(back);
			return;
		} else {
			code = StatusCode.ST_CODE_ERROR_CANCEL;
		}
		record(platform, code);
		final int eCode = code;
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(platform, eCode, entity);
				}
			});
		}
	}

	private void record(SHARE_MEDIA platform, int code) {
		BaseShareContent posted = media.get(platform);
		posts.add(new Post(platform, posted == null ? null : posted.getTitle(),
				posted != null && posted.getShareContent() != null ? posted.getShareContent() : shareContent,
				posted == null ? null : posted.getTargetUrl(), code));
	}

	/** The shares posted so far, oldest first. */
	public List<Post> getPosts() {
		return posts;
	}
}
