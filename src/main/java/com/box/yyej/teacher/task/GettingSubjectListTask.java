/*
 * Refreshes the subjects of one category in SubjectManager, keyed by the category id passed to the
 * constructor. createArguments sends that id with the category's stored subjects version. A
 * successful response Bundle yields a new version and subject list, which are saved for the
 * category before its version is advanced. Every path but statuses 3, 20 and 21 ends by notifying
 * the task listener, and the Handler message holds only status and remark.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.SubjectCategory;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.SubjectManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingSubjectListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 功能：获取科目小类列表
 */
public class GettingSubjectListTask extends BaseTask {

	String category;
	SubjectCategory subjectCategory;

	public GettingSubjectListTask(Handler hanlder, String category, DialogControl dialog) {
		super(hanlder, dialog);
		this.category = category;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_SUBJECT_LIST), ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_SUBJECT_LIST) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("version", SubjectManager.getInstance().getSubjectsVersion(category));
			// The same category string keys both the stored-version lookup and the request, so the
			// version and the id always refer to one category.
			jo.put("subjectCategoryId", category);
		} catch (Exception e) {
			jo = null;
		}
		return jo;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingSubjectListExecuter(url, body, 10 * 60, this);
	}

	@Override
	protected void onFinish(Object pResult) {
		if (pResult != null) {
			ResponseResult result = (ResponseResult) pResult;
			
			int status = result.getState();
			String remark = result.getRemark();
			Bundle obj = (Bundle) result.getData();
			
			if (status == 0) {
				// A null Bundle still counts as success: nothing is stored, but status 0 is
				// posted.
				if(obj != null) {
					// getInt yields 0 when "VERSION" is missing from the Bundle.
					int version = obj.getInt("VERSION");
					ArrayList<Subject> subjects = (ArrayList<Subject>) obj.get("add");
					// Subjects are set before updateSubjectsVersion, so the version advances only
					// after the list is in place.
					SubjectManager.getInstance().setSubjects(category, version, subjects);
					// 更新版本
					SubjectManager.getInstance().updateSubjectsVersion(category, version);
				}
				
				if(subjectCategory != null)
					subjectCategory.setUpdateTime(System.currentTimeMillis());
				
				sendMessage(status, remark, null);
			} else if (status == 3 || status == 21 || status == 20) {
				// Statuses 3, 20 and 21 leave SubjectManager untouched and return before the
				// listener call.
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
			msg.what = MessageWhats.WHAT_GETTING_SUBJECT_LIST;
			handler.sendMessage(msg);
		}
	}
}
