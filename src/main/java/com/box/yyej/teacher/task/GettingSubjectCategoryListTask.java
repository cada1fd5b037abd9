/*
 * Refreshes the subject categories held in SubjectManager using a version number. The request
 * sends the locally known categories version. On success, the response Bundle supplies a new
 * version and the added categories, which are stored before the stored version is advanced. The
 * refresh time is recorded on every success, and the Handler gets only status and remark.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.SubjectCategory;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.SubjectManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingSubjectCategoryListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

/** 
 * 功能：获取科目大类列表
 */
public class GettingSubjectCategoryListTask extends BaseTask {

	public GettingSubjectCategoryListTask(Handler hanlder, DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_SUBJECT_CATEGORY_LIST), ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_SUBJECT_CATEGORY_LIST) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("version", SubjectManager.getInstance().getCategoriseVersion());
		} catch (Exception e) {
			jo = null;
		}
		return jo;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingSubjectCategoryListExecuter(url, body, 10 * 60, this);
	}

	@Override
	protected void onFinish(Object pResult) {
		if (pResult != null) {
			ResponseResult result = (ResponseResult) pResult;
			
			int status = result.getState();
			String remark = result.getRemark();
			Bundle obj = (Bundle) result.getData();
			
			if (status == 0) {
				// A null Bundle skips storing and version changes but still counts as success, so
				// the update time below is set and status 0 is posted.
				if(obj != null) {
					// Bundle.getInt returns 0 when "VERSION" is absent, so a Bundle without it
					// stores categories under version 0.
					int version = obj.getInt("VERSION");
					ArrayList<SubjectCategory> categories = (ArrayList<SubjectCategory>) obj.get("add");
					// Categories are set first, so the version is raised only after the new
					// categories are in place.
					SubjectManager.getInstance().setCategorise(version, categories);
					// 更新版本
					SubjectManager.getInstance().updateCategoriseVersion(version);
				}
				
				SubjectManager.getInstance().setUpdateTime(System.currentTimeMillis());
				sendMessage(status, remark, null);
			} else if (status == 3 || status == 21 || status == 20) {
				// Statuses 3, 20 and 21 leave SubjectManager untouched and skip the listener.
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
			msg.what = MessageWhats.WHAT_GETTING_SUBJECT_CATEGORY_LIST;
			handler.sendMessage(msg);
		}
	}
}
