/*
 * Fetches a teacher's judgement list, with an optional count, and posts it to a Handler under
 * WHAT_GETTING_TEACHER_JUDGEMENT_LIST. Either constructor fixes the teacher id and count that
 * createArguments later writes into the request. GettingTeacherJudgementListExecuter performs the
 * call, and onFinish maps the response state to a message or onFail.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingTeacherJudgementListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingTeacherJudgementListTask extends BaseTask {
	
	String teacher;
	/**
	 * Stays 0 when the three-argument constructor is used, and 0 is then sent as count.
	 */
	private int count;
	
	public GettingTeacherJudgementListTask(Handler hanlder, String teacher, DialogControl dialog) {
		super(hanlder, dialog);
		this.teacher = teacher;
	}
	
	public GettingTeacherJudgementListTask(Handler hanlder, String teacher, int count, DialogControl dialog) {
		super(hanlder, dialog);
		this.teacher = teacher;
		this.count = count;
	}
	
	@Override
	protected String[] getMethodData() {
		String[] args = new String[2];
		args[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TEACHER_JUDGEMENT_LIST);
		args[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TEACHER_JUDGEMENT_LIST);
		return args;
	}

	@Override
	protected JSONObject createArguments() {
		// If building fails, null is returned instead of a half-filled object.
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("teacherId", teacher);
			// count is written on every request, even when it is 0.
			obj.put("count", count);
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String addr, String method) {
		return new GettingTeacherJudgementListExecuter(addr, method, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;

			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			Object obj = responseResult.getData();

			// State 0 succeeds with the data. States 3, 21 and 20 go to onFail(9) and skip the
			// listener. The rest send status 1 with the remark.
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
		Bundle b = new Bundle();
		b.putInt("status", result);
		b.putString("remark", remark);
		// Data must be a list, because the raw ArrayList cast throws ClassCastException for
		// anything else. Null data leaves the data key out.
		if (data != null)
			b.putSerializable("data", (ArrayList)data);
		m.setData(b);
		m.what = MessageWhats.WHAT_GETTING_TEACHER_JUDGEMENT_LIST;
		handler.sendMessage(m);
	}

}
