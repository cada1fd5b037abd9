/*
 * Fetches the start-up banner list and caches the launch-screen picture, posting only status and
 * remark to the Handler. For every banner with show type 2, Picasso prefetches the image. The
 * banner's URL and action string are then stored in ACache, with a lifetime derived from its
 * expiry time. The banner list itself is not forwarded in the message.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.application.BoxApplication;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Banner;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingBannerListExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.lidroid.xutils.ACache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class GettingStartOnBannerListTask extends BaseTask {

	public GettingStartOnBannerListTask(Handler hanlder, DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_STARTON_BANNER_LIST), ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_STARTON_BANNER_LIST) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("osType", 0);
		} catch (Exception e) {
			jo = null;
		}
		return jo;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingBannerListExecuter(url, body, 10 * 60, this);
	}

	@Override
	protected void onFinish(Object pResult) {
		if (pResult != null) {
			ResponseResult result = (ResponseResult) pResult;

			int status = result.getState();
			String remark = result.getRemark();
			Object data = result.getData();

			if (status == 0) {
				ArrayList<Banner> banners = (ArrayList<Banner>) data;
				if (banners != null && !banners.isEmpty()) {
					Banner b;
					// Every show-type-2 banner writes the same two cache keys, so when several
					// match, the last one in the list wins.
					for (Iterator iterator = banners.iterator(); iterator.hasNext();) {
						b = (Banner) iterator.next();
						if (b.getShowType() == 2) {
							// The default lifetime is 7 days = 604800 seconds. With an expiry time
							// set, it becomes the seconds left until then; for example, an expiry
							// one hour from now gives 3600.
							int expiredTime = 7 * 24 * 60 * 60;
							if (b.getExpiredTime() != null)
								expiredTime = (int) ((b.getExpiredTime().getTime() - System.currentTimeMillis()) / 1000);
							// 当 启动时，设定为 启动页图片时 写入缓存
							Picasso.with(BoxApplication.getInstance()).load(b.getUrl()).fetch(); // 预加载页面图片
							// Both keys get the same lifetime, so the cached picture URL and its
							// action expire together.
							ACache.get(BoxApplication.getInstance()).put("cacha_loading_pic", b.getUrl(), expiredTime);
							ACache.get(BoxApplication.getInstance()).put("cacha_action_str", b.getAction().toString(), expiredTime);
						}
					}
				}
				// The message carries only status and remark, since sendMessage here ignores its
				// data argument.
				sendMessage(status, remark, null);
			} else if (status == 3 || status == 21 || status == 20) {
				// Statuses 3, 20 and 21 end here without reaching the listener notification below.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}

		} else
			onFail(1);

		if (taskListener != null)
			taskListener.onTaskFinish(this, null);
	}

	@Override
	protected void onDestroy() {
	}

	@Override
	protected void onProgress(int step) {
	}

	@Override
	protected void onPause(boolean calcel) {
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);

			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_BANNER_LIST;
			handler.sendMessage(msg);
		}
	}
}
