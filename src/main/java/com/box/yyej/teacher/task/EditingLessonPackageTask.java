/*
 * Sends an add, update or delete of one lesson package to the server and passes the reply to a
 * Handler. createArguments serializes the package with LessonPackage.createJSONObject and adds
 * operateType. onFinish reads the reply's data as a String and posts it under "data". Unlike the
 * course task, success changes no local store, so keeping local package data current is left to
 * whoever handles the message.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.LessonPackage;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingLessonPackageExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

/**
 * 服务端会返回课程包的ID
 */
public class EditingLessonPackageTask extends BaseTask {

	private LessonPackage lessonPackage;
	/**
	 * Sent as-is to the server; this class never branches on it.
	 */
	private int operateType;

	public EditingLessonPackageTask(Handler hanlder,
			LessonPackage lessonPackage, int operateType,
			DialogControl pDialog) {
		super(hanlder, pDialog);
		this.operateType = operateType;
		this.lessonPackage = lessonPackage;

	}

	@Override
	protected String[] getMethodData() {
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_LESSON_PACKAGE);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_LESSON_PACKAGE);
		return data;
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// putOpt leaves the key out if createJSONObject returns null.
			obj.putOpt("lessonPackage",
					LessonPackage.createJSONObject(lessonPackage));
			obj.putOpt("operateType", operateType);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String jsonArgs) {
		EditingLessonPackageExecuter executer = new EditingLessonPackageExecuter(
				methodName, jsonArgs, this);
		return executer;
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult res = (ResponseResult) result;
			int state = res.getState();
			String remark = res.getRemark();
			// This cast throws unless the reply's data is a String or null.
			String data = (String) res.getData();

			if (state == 0) {
				// Only state 0 forwards the returned string; other states pass null.
				sendMessage(0, remark, data);
			} else if (state == 3 || state == 21
					|| state == 20) {

				// Returning early skips the listener call at the end of the method.
				onFail(9);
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
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// Holds the reply's string on success and null on failure.
			bundle.putString("data", (String) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_EDIT_LESSON_PACKAGE;
			handler.sendMessage(msg);
		}

	}

}
