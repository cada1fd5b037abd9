/*
 * Synchronizes locally stored notices with the server. createArguments sends the notices version
 * held by PushManager. onFinish applies the add, update and delete lists from the executer's
 * Bundle to PushManager, then posts a status and remark under WHAT_GETTING_NOTICE_LIST. No notice
 * list travels in the Handler message, only the outcome.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingNoticeListExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingNoticeListTask extends BaseTask {

	public GettingNoticeListTask(Handler hanlder,DialogControl dialog) {
		super(hanlder,dialog);
	}

	@Override
	protected void onPause(boolean initiative) {

	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void onProgress(int percent) {

	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_NOTICE_LIST),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_NOTICE_LIST) };
	}

	@Override
	protected JSONObject createArguments() {

		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			// Any exception while reading the version or filling the JSON makes the request
			// argument null.
			int version = PushManager.getInstance().getNoticesVersion();
			arguments.put("version", version);
		} catch (Exception e) {
			arguments = null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingNoticeListExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult rr = (ResponseResult) result;
			int state = rr.getState();
			String remark = rr.getRemark();

			Bundle data = (Bundle) rr.getData();
			if (state == 0) {
				if (data != null) {
					ArrayList<Notice> arrayList = (ArrayList<Notice>) data.get("add");
					if (arrayList != null && arrayList.size() > 0) {
						for (Notice s : arrayList) {
							if (s != null) {
								// Added and updated notices both go through updateNotice, so the
								// two lists are handled identically.
								PushManager.getInstance().updateNotice(s);
							}
						}
					}
					arrayList = (ArrayList<Notice>) data.get("update");
					if (arrayList != null && arrayList.size() > 0) {
						for (Notice s : arrayList) {
							if (s != null) {
								PushManager.getInstance().updateNotice(s);
							}
						}
					}
					arrayList = (ArrayList<Notice>) data.get("delete");
					if (arrayList != null && arrayList.size() > 0) {
						for (Notice s : arrayList) {
							if (s != null) {
								// Deletions use only the notice ID.
								PushManager.getInstance().deleteNotice(s.getID());
							}
						}
					}
					// Here VERSION is read for logging only; a missing key logs 0, since
					// Bundle.getInt defaults to 0.
					int version = data.getInt("VERSION");
					LogUtils.d("Notices version is " + version);
				}
				// Status 0 is posted even when the reply carries no Bundle.
				sendMessage(0, remark, null);
			} else if (state == 3 || state == 21 || state == 20) {
				// 登录状态失效，需要退出登录
				onFail(9);
				// This early return skips the listener's onTaskFinish, while every other path,
				// including a null result, reaches it.
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object object) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_NOTICE_LIST;
			handler.sendMessage(msg);
		}
	}

}
