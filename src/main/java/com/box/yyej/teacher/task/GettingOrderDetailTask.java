/*
 * Fetches one order's details by ID, stores the returned Order through OrderManager and posts it
 * to a Handler under WHAT_GETTING_ORDER_DETAIL. The constructor keeps orderId, and createArguments
 * sends it as the only argument. onFinish interprets the executer's ResponseResult: state 0 caches
 * and forwards the order, while other states report a fixed failure text or go to onFail.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.OrderManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingOrderDetailExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class GettingOrderDetailTask extends BaseTask {

	/**
	 * Set once by the constructor and read by createArguments.
	 */
	String orderId;

	public GettingOrderDetailTask(Handler hanlder, String orderId, DialogControl dialog) {
		super(hanlder, dialog);
		this.orderId = orderId;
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
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_ORDER_DETAIL),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_ORDER_DETAIL) };
	}

	@Override
	protected JSONObject createArguments() {

		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			arguments.put("orderId", orderId);
		} catch (Exception e) {
			arguments = null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingOrderDetailExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult rr = (ResponseResult) result;
			int state = rr.getState();
			String remark = rr.getRemark();

			Object data = rr.getData();
			if (state == 0) {
				// On state 0 the data must be an Order or null, since it is cast before being
				// stored and sent.
				OrderManager.getInstance().updateOrder((Order) data);
				sendMessage(0, remark, data);
			} else if (state == 3 || state == 21 || state == 20) {
				// 登录状态失效，需要退出登录
				onFail(9);
				return;
			} else {
				// Error states other than the three handled above show a fixed string from
				// resources, not the server's remark.
				sendMessage(1, TeacherApplication.getInstance().getString(R.string.tip_request_failed),
						null);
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
			// The Order goes under "data" only when present, so failure messages carry no "data"
			// key.
			if (object != null) {
				Order order = (Order) object;
				bundle.putParcelable("data", order);
			}
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_ORDER_DETAIL;
			handler.sendMessage(msg);
		}
	}
}
