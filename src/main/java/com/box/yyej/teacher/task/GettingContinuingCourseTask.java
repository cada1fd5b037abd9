/*
 * Requests the continuing-course details for one order id and posts the outcome to a Handler.
 * BaseTask drives the request through getMethodData, createArguments and getExecuter, then hands
 * the parsed ResponseResult to onFinish. onFinish maps the server state to status 0 (with a
 * ContinuingCourse), status 1 or onFail. sendMessage packs that into a
 * WHAT_GETTING_CONTINUING_COURSE message.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ContinuingCourse;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.GettingContinuingCourseExecuter;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class GettingContinuingCourseTask extends BaseTask {

	String order;
	public GettingContinuingCourseTask(Handler hanlder, String order,DialogControl dialog) {
		super(hanlder,dialog);
		this.order=order;
	}

	@Override
	protected String[] getMethodData() {
		// Returns the endpoint's method name and version, in that order.
		return new String[] {
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_CONTINUING_COURSE),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_CONTINUING_COURSE)
		};
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject assemb = null;
		try {
			assemb = new JSONObject();
			assemb.put("orderId", order);
		} catch (Exception e) {
			// A JSON failure yields null arguments instead of throwing.
			assemb = null;
		}

		return assemb;
	}

	@Override
	protected BaseExecuter getExecuter(String baseUrl, String body) {
		return new GettingContinuingCourseExecuter(baseUrl, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult ret = (ResponseResult) result;
			int status = ret.getState();
			String remark = ret.getRemark();
			final ContinuingCourse continuingCourse=(ContinuingCourse) ret.getData();
			// States 3, 20 and 21 return early, so the task listener is not told the task
			// finished; every other path reaches it.
			if (status == 0) {
				sendMessage(0, remark, continuingCourse);
			} else if (status == 3 || status == 21 || status == 20) {
				// authentication failures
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
	protected void sendMessage(int statusCode, String remark, Object data) {
		if (this.handler != null) {
			Message msg = Message.obtain();
			Bundle data1 = new Bundle();
			data1.putInt("status", statusCode);
			data1.putString("remark", remark);
			// The parcelable is added only on success; a receiver that reads "data" after an error
			// gets null.
			if (data != null) {
				data1.putParcelable("data", (ContinuingCourse)data);
			}
			msg.setData(data1);
			msg.what = MessageWhats.WHAT_GETTING_CONTINUING_COURSE;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onProgress(int progress) {}

	@Override
	protected void onPause(boolean isPaused) {}

	@Override
	protected void onDestroy() {}

}
