package com.box.yyej.teacher.utils;

import android.content.Context;

import com.box.yyej.data.Config;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.ui.ShareItem;

/**
 * 分享内容：邀请码与软件下载
 */
public class ShareUtil {

	/**
	 * Shares the invite code: each platform's text from the config followed by the code, linking
	 * to the invite page. Nothing is set without a config.
	 */
	public static void setInviteCodeShareContent(Context context, ShareItem shareItem,
			String inviteCode, Config config) {
		if (config == null) {
			return;
		}
		String code = inviteCode == null ? "" : inviteCode;
		String url = ServerConfig.getShareInviteCodeUrl();
		shareItem.setShareLogo(R.drawable.launcher_logo);
		shareItem.setWeChatShareContent(config.getShareTitle(), config.getWxShareContent() + code, url);
		shareItem.setFriendCircleShareContent(config.getShareTitle(),
				config.getWxFriendsShareContent() + code, url);
		shareItem.setWeiBoShareContent(config.getShareTitle(), config.getWeiboShareContent() + code, url);
		shareItem.setSmsShareContent(config.getSmsShareContent() + code + " "
				+ ServerConfig.SMS_SHARE_INVITE_CODE_URL);
	}

	/**
	 * Shares the app's download page with each platform's text from the config. Nothing is set
	 * without a config.
	 */
	public static void setAppShareContent(Context context, ShareItem shareItem, Config config) {
		if (config == null) {
			return;
		}
		String url = config.getShareUrl();
		shareItem.setShareLogo(R.drawable.launcher_logo);
		shareItem.setWeChatShareContent(config.getShareTitle(), config.getWxShareContent(), url);
		shareItem.setFriendCircleShareContent(config.getShareTitle(), config.getWxFriendsShareContent(), url);
		shareItem.setWeiBoShareContent(config.getShareTitle(), config.getWeiboShareContent(), url);
		shareItem.setSmsShareContent(config.getSmsShareContent() + " " + url);
	}
}
