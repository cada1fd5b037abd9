/*
 * Asks the server to confirm quitting a course for one order, identified by its id string, and
 * reports the outcome to the handler with WHAT_CONFIRMING_QUITTING_COURSE. Unlike the order tasks,
 * success changes no local state. onFinish only maps the ResponseResult to status 0, to status 1
 * with the server remark, or to onFail.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.ConfirmingQuittingCourseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class ConfirmingQuittingCourseTask extends BaseTask {

	/**
	 * Holds the order id itself, not an Order object; it is sent unchanged as orderId.
	 */
	String order;

	public ConfirmingQuittingCourseTask(Handler hanlder, String order, DialogControl dialog) {
		super(hanlder, dialog);
		this.order = order;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_CONFIRM_QUITTING_COURSE), ServerConfig.getMehtodVersion(ServerConfig.METHOD_CONFIRM_QUITTING_COURSE) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject result = null;
		try {
			result = new JSONObject();
			// A null id removes the key, leaving an empty body.
			result.put("orderId", order);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String methodVersion) {
		return new ConfirmingQuittingCourseExecuter(methodName, methodVersion, this);
	}

	@Override
	protected void onProgress(int progress) {

	}

	@Override
	protected void onPause(boolean p) {

	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult data = (ResponseResult) result;
			int status = data.getState();
			String remark = data.getRemark();
			if (status == 0) {
				sendMessage(0, remark, null);
			} else if (status == 3 || status == 21 || status == 20) {
				// Codes 3, 21 and 20 go to onFail(9) and return early, so taskListener is not
				// notified on this branch.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			// A null result counts as failure code 1; the listener is still called afterwards.
			onFail(1);
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(ConfirmingQuittingCourseTask.this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_CONFIRMING_QUITTING_COURSE;
			handler.sendMessage(msg);
		}
	}
}
