/*
 * Fetches the teachers of one teaching point and posts them to a Handler as a Parcelable list
 * under WHAT_GETTING_TEACHERS_OF_TEACHINGPOINT. The point id becomes the teachingPointId argument,
 * and GettingTeachersOfTeachingPointExecuter performs the call. The executer's payload arrives
 * wrapped in a Bundle, whose data entry onFinish unwraps before mapping the state to a message or
 * onFail.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingTeachersOfTeachingPointExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingTeachersOfTeachingPointTask extends BaseTask {
	
	/**
	 * Teaching point id sent as teachingPointId.
	 */
	private String id;
	
	public GettingTeachersOfTeachingPointTask(Handler hanlder, String id, DialogControl dialog) {
		super(hanlder, dialog);
		this.id = id;
	}

	@Override
	protected String[] getMethodData() {
		String[] args = new String[2];
		args[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TEACHERS_OF_TEACHINGPOINT);
		args[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TEACHERS_OF_TEACHINGPOINT);
		return args;
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("teachingPointId", id);
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String addr, String method) {
		return new GettingTeachersOfTeachingPointExecuter(addr, method, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;

			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// The payload is a Bundle. On state 0 it must be non-null, since its data entry is
			// read without a check.
			Bundle bundle = (Bundle) responseResult.getData();

			// State 0 forwards the unwrapped list. States 3, 21 and 20 call onFail(9) and return
			// before the listener. Others send status 1.
			if (state == 0) {
				sendMessage(0, remark, 
						bundle.get("data"));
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

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void sendMessage(int result, String remark, Object data) {
		if (handler == null)
			return;

		Message m = Message.obtain();
		Bundle b = new Bundle();
		b.putInt("status", result);
		b.putString("remark", remark);
		// Put without a null check, so status-1 messages carry a data key with a null list. A
		// non-list value would fail the ArrayList cast.
		b.putParcelableArrayList("data", (ArrayList)data);
		m.setData(b);
		m.what = MessageWhats.WHAT_GETTING_TEACHERS_OF_TEACHINGPOINT;
		handler.sendMessage(m);
	}
}
