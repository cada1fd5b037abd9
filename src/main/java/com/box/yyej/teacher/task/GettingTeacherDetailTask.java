/*
 * Loads one teacher's detail record by id and delivers it to a Handler as a Parcelable Teacher
 * under WHAT_GETTING_TEACHER_DETAIL. The id from the constructor becomes the teacherId argument,
 * and GettingTeacherDetailExecuter performs the call. onFinish picks a status message or onFail
 * from the response state.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingTeacherDetailExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class GettingTeacherDetailTask extends BaseTask {

	/**
	 * Teacher id passed to the server. The onFinish local of the same name is the returned record,
	 * not this field.
	 */
	String teacher;
	
	public GettingTeacherDetailTask(Handler hanlder, String teacher, DialogControl dialog) {
		super(hanlder, dialog);
		this.teacher = teacher;
	}

	@Override
	protected String[] getMethodData() {
		String[] args = new String[2];
		args[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TEACHER_DETAIL);
		args[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TEACHER_DETAIL);
		return args;
	}

	@Override
	protected JSONObject createArguments() {
		// An exception while building yields null rather than a partial body.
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
		return new GettingTeacherDetailExecuter(addr, method, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;

			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// The cast happens before the state check, so the executer must put a Teacher or null
			// in the data even for failed states.
			Teacher teacher = (Teacher) responseResult.getData();

			// State 0 sends the record with status 0. States 3, 21 and 20 call onFail(9) and
			// return without notifying the listener. Other states send status 1 and the remark.
			if (state == 0) {
				sendMessage(0, remark, teacher);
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

	@Override
	protected void sendMessage(int result, String remark, Object data) {
		if (handler == null)
			return;

		Message m = Message.obtain();
		Bundle b = new Bundle();
		b.putInt("status", result);
		b.putString("remark", remark);
		// The Teacher is stored as a Parcelable rather than a Serializable, so receivers must read
		// it with getParcelable.
		if (data != null)
			b.putParcelable("data", (Teacher)data);
		m.setData(b);
		m.what = MessageWhats.WHAT_GETTING_TEACHER_DETAIL;
		handler.sendMessage(m);
	}

}
