/*
 * Fetches the detail of one teaching point by id and posts it to a Handler as a Parcelable
 * TeachingPoint under WHAT_GETTING_TEACHING_LOCATION. The id becomes teachingPointId in the
 * request body, and GettingTeachingLocationExecuter performs the call. onFinish unwraps the data
 * entry of the Bundle the executer returns, then maps the response state to a message or onFail.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.TeachingPoint;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingTeachingLocationExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class GettingTeachingLocationTask extends BaseTask {
	/**
	 * Teaching point id, fixed at construction.
	 */
	private String id;
	
	public GettingTeachingLocationTask(Handler hanlder, String id, DialogControl dialog) {
		super(hanlder, dialog);
		this.id = id;
	}

	@Override
	protected String[] getMethodData() {
		String[] args = new String[2];
		args[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TEACHING_POINT_DETAIL);
		args[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TEACHING_POINT_DETAIL);
		return args;
	}

	@Override
	protected JSONObject createArguments() {
		// An exception while building the body yields null.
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
		return new GettingTeachingLocationExecuter(addr, method, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;

			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// The Bundle must be non-null on state 0, since data is read from it without a check.
			Bundle bundle = (Bundle) responseResult.getData();

			// State 0 forwards the point. States 3, 21 and 20 call onFail(9) and return before the
			// listener. Others send status 1 with the remark.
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

	@Override
	protected void sendMessage(int result, String remark, Object data) {
		if (handler == null)
			return;

		Message m = Message.obtain();
		Bundle b = new Bundle();
		b.putInt("status", result);
		b.putString("remark", remark);
		// Written even when data is null, so status-1 messages carry an empty data key. A value
		// that is not a TeachingPoint throws ClassCastException.
		b.putParcelable("data", (TeachingPoint) data);
		m.setData(b);
		m.what = MessageWhats.WHAT_GETTING_TEACHING_LOCATION;
		handler.sendMessage(m);
	}
}
