/*
 * Requests one teacher's course list by teacher id and posts the result to a Handler under
 * WHAT_GETTING_TEACHER_COURSE_LIST. createArguments builds the request body from the teacher field
 * set at construction, and GettingTeacherCourseListExecuter performs the call. onFinish turns the
 * ResponseResult state into a status-0 message with the data, a status-1 message with only the
 * remark, or an onFail call.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingTeacherCourseListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingTeacherCourseListTask extends BaseTask {
	
	/**
	 * Teacher id sent as teacherId. It is fixed for the task's lifetime.
	 */
	String teacher;
	
	public GettingTeacherCourseListTask(Handler hanlder, String teacher, DialogControl dialog) {
		super(hanlder, dialog);
		this.teacher = teacher;
	}

	@Override
	protected String[] getMethodData() {
		String[] args = new String[2];
		args[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TEACHER_COURSE_LIST);
		args[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TEACHER_COURSE_LIST);
		return args;
	}

	@Override
	protected JSONObject createArguments() {
		// Any exception while building yields null instead of a partly filled body. A null teacher
		// leaves teacherId out, since JSONObject.put removes the key for a null value.
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("teacherId", teacher);
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String addr, String method) {
		return new GettingTeacherCourseListExecuter(addr, method, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;

			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// Kept as a plain Object here and only cast when sendMessage puts it in the Bundle.
			Object obj = responseResult.getData();

			// States 3, 21 and 20 return right after onFail(9), skipping the listener call that
			// the other paths reach.
			if (state == 0) {
				sendMessage(0, remark, obj);
			} else if (state == 3 
					|| state == 21 
					|| state == 20) {
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}

		if (null != taskListener)
			taskListener.onTaskFinish(this, null);
	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void onPause(boolean isProgressDialog) {
		
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void sendMessage(int result, String remark, Object data) {
		if (handler == null)
			return;

		Message m = Message.obtain();
		// The status, remark and data keys are what receivers read. Data is cast to a raw
		// ArrayList, so a non-list payload with state 0 throws ClassCastException.
		Bundle b = new Bundle();
		b.putInt("status", result);
		b.putString("remark", remark);
		if (data != null)
			b.putSerializable("data", (ArrayList)data);
		m.setData(b);
		m.what = MessageWhats.WHAT_GETTING_TEACHER_COURSE_LIST;
		handler.sendMessage(m);
	}

}
