/*
 * Requests the teacher's student lesson timetable from the server and reports the outcome to a
 * Handler. getMethodData names the remote method and its version, getExecuter builds the executer
 * that performs the call, and onFinish consumes the ResponseResult it yields. On state 0 the
 * timetable list is cached in CourseManager and posted under WHAT_GET_MY_STUDENT_LESSONTABLE;
 * other states post status 1 or go to onFail.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingMyStudentLessonTableExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取我的学生课程表的任务
 */
public class GettingMyStudentLessonTableTask extends BaseTask {
	public GettingMyStudentLessonTableTask(Handler hanlder,DialogControl dialog) {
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
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_MY_STUDENT_LESSONTABLE),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_MY_STUDENT_LESSONTABLE) };
	}

	@Override
	protected JSONObject createArguments() {

		// No arguments are sent for this method; the result is always null.
		JSONObject arguments = null;
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingMyStudentLessonTableExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult rr = (ResponseResult) result;
			int state = rr.getState();
			String remark = rr.getRemark();

			// The cast runs before the state is checked, so for every state getData must return
			// null or an ArrayList of ArrangeTimetable.
			ArrayList<ArrangeTimetable> arrayList = (ArrayList<ArrangeTimetable>) rr.getData();
			if (state == 0) {
				CourseManager.getInstance().setArrangeTimetables(arrayList);
				sendMessage(0, remark, arrayList);
			} else if (state == 3 || state == 21 || state == 20) {
				// 登录状态失效，需要退出登录
				onFail(9);
				// Returning here skips taskListener.onTaskFinish, which the success, error-state
				// and null-result paths all reach.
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
			// On failure object is null, so the receiver gets a null "data" entry and has to check
			// it.
			bundle.putParcelableArrayList("data", (ArrayList<ArrangeTimetable>) object);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_MY_STUDENT_LESSONTABLE;
			handler.sendMessage(msg);
		}
	}

}
