/*
 * Sends a cancel request for one order, and on server success sets that order's stored status to 6
 * and notifies a handler with WHAT_CANCELLING_ORDER. The request carries only the order id.
 * onFinish routes the ResponseResult to sendMessage or onFail, then calls taskListener except on
 * the early-return branch.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.OrderManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.CancellingOrderExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class CancellingOrderTask extends BaseTask {

	Order order;

	public CancellingOrderTask(Handler hanlder, Order order, DialogControl dialog) {
		super(hanlder, dialog);
		this.order = order;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_CANCEL_ORDER), ServerConfig.getMehtodVersion(ServerConfig.METHOD_CANCEL_ORDER) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject result = null;
		try {
			result = new JSONObject();
			// Reads order.getID(), so a null order ends in the catch and the method returns null.
			result.put("orderId", order.getID());
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String methodVersion) {
		return new CancellingOrderExecuter(methodName, methodVersion, this);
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
				// The local status is written before the handler is notified, so a receiver
				// reading OrderManager already sees 6.
				OrderManager.getInstance().updateOrderStatus(order.getID(), (byte) 6);
				sendMessage(0, remark, (byte) 6);
			} else if (status == 3 || status == 21 || status == 20) {
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(CancellingOrderTask.this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			if (data != null)
				bundle.putByte("data", (Byte) data);
			// The order is attached as a Parcelable in every message, on success and failure
			// alike.
			bundle.putParcelable("data", order);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_CANCELLING_ORDER;
			handler.sendMessage(msg);
		}
	}
}
