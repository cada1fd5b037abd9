/*
 * Synchronizes the locally stored student list with the server step by step. createArguments sends
 * the student version held by RelationshipManager. The executer parses the reply into a Bundle
 * that lists students to add, update and delete. onFinish applies those lists to
 * RelationshipManager and then stores the returned VERSION, so the next request sends the new
 * version. The Handler receives only a status and remark under WHAT_GETTING_MY_STUDENT_LIST; no
 * student data travels in the message.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.RelationshipManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingMyStudentListExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingMyStudentListTask extends BaseTask {

	public GettingMyStudentListTask(Handler hanlder,DialogControl dialog) {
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
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_MY_STUDENT_LIST),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_MY_STUDENT_LIST) };
	}

	@Override
	protected JSONObject createArguments() {

		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			int version = RelationshipManager.getInstance().getStudentsVersion();
			arguments.put("version", version);
		} catch (Exception e) {
			// Any failure while reading the version or filling the JSON yields null instead of a
			// partly filled object.
			arguments = null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingMyStudentListExecuter(url, body, this);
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
					ArrayList<Student> arrayList = (ArrayList<Student>) data.get("add");
					if (arrayList != null && arrayList.size() > 0) {
						for (Student s : arrayList) {
							if (s != null) {
								// Added and updated students both go through updateStudent with
								// hasRelationship reset to false, so the two lists are stored the
								// same way.
								s.setHasRelationship(false);
								RelationshipManager.getInstance().updateStudent(s);
							}
						}
					}
					arrayList = (ArrayList<Student>) data.get("update");
					if (arrayList != null && arrayList.size() > 0) {
						for (Student s : arrayList) {
							if (s != null) {
								s.setHasRelationship(false);
								RelationshipManager.getInstance().updateStudent(s);
							}
						}
					}
					arrayList = (ArrayList<Student>) data.get("delete");
					if (arrayList != null && arrayList.size() > 0) {
						for (Student s : arrayList) {
							if (s != null) {
								// Deleted entries are matched by ID only; the other fields of each
								// Student are ignored.
								RelationshipManager.getInstance().deleteStudentByID(s.getID());
							}
						}
					}
					// Bundle.getInt returns 0 when VERSION is absent, so a reply without it stores
					// version 0, and the next createArguments sends 0.
					int version = data.getInt("VERSION");
					LogUtils.d("Students version is " + version);
					RelationshipManager.getInstance().updateStudentsVersion(version);
				}
				// Status 0 is posted even when the reply carries no Bundle, in which case nothing
				// local changes.
				sendMessage(0, remark, null);
			} else if (state == 3 || state == 21 || state == 20) {
				// 登录状态失效，需要退出登录
				onFail(9);
				// This early return skips taskListener.onTaskFinish, which every other path
				// reaches, including a null result.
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
			msg.what = MessageWhats.WHAT_GETTING_MY_STUDENT_LIST;
			handler.sendMessage(msg);
		}
	}

}
