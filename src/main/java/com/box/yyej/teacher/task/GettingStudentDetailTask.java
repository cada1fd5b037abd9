/*
 * Loads one student's details by id and posts the resulting Student to a Handler. createArguments
 * wraps studentId in the request JSON, and the detail executer performs the call. onFinish either
 * posts the Student, posts status 1 with no data, or calls onFail. Only statuses 3, 20 and 21 skip
 * the listener notification.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingStudentDetailExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

/**
 * 
 * 功能:获取学生详细信息
 */
public class GettingStudentDetailTask extends BaseTask {

	private String studentId;

	public GettingStudentDetailTask(Handler hanlder, DialogControl dialog, String studentId) {
		super(hanlder, dialog);
		this.studentId = studentId;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_STUDENT_DETAIL), ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_STUDENT_DETAIL) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("studentId", studentId);
		} catch (Exception e) {
			// A failure here is logged and the method returns null.
			e.printStackTrace();
			jo = null;
		}
		return jo;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingStudentDetailExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object pResult) {
		if (pResult != null) {
			ResponseResult result = (ResponseResult) pResult;

			int status = result.getState();
			String remark = result.getRemark();
			// The cast runs before the status check, so the data must be a Student or null
			// whatever the status.
			Student obj = (Student) result.getData();

			if (status == 0) {
				sendMessage(status, remark, obj);
			} else if (status == 3 || status == 21 || status == 20) {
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
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// On the failure path data is null, and "data" is stored as null.
			bundle.putParcelable("data", (Student) data);

			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_STUDENT_DETAIL;
			handler.sendMessage(msg);
		}
	}
}
