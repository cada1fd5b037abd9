/*
 * Sends a request to delete one order and reports the outcome to a Handler. getMethodData names
 * the server method and version, createArguments wraps the order's ID, and getExecuter builds the
 * executer that carries those arguments. onFinish reads the ResponseResult, removes the order from
 * OrderManager only on success, and posts a message whose "data" is the order held by the task.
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
import com.box.yyej.teacher.task.executer.DeletingOrderExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class DeletingOrderTask extends BaseTask {

	Order order;
	public DeletingOrderTask(Handler hanlder, Order order, DialogControl pDialog) {
		super(hanlder, pDialog);
		this.order = order;
	}

	@Override
	protected String[] getMethodData() {
		// Index 0 holds the method name and index 1 its version, both looked up for the
		// delete-order method.
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_DELETE_ORDER);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_DELETE_ORDER);
		return data;
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject args = null;
		try {
			args = new JSONObject();
			args.put("orderId", order.getID());
		} catch (Exception e) {
			// A failed put returns null instead of a half-built object.
			args = null;
		}
		return args;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String jsonArgs) {
		BaseExecuter executer = new DeletingOrderExecuter(methodName, jsonArgs, this);
		return executer;
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult res = (ResponseResult) result;
			int state = res.getState();
			String remark = res.getRemark();
			res.getData();

			// State 0 is success: the local order is removed only after the server confirms, then
			// status 0 is posted with the server's remark.
			if (state == 0) {
				
				OrderManager.getInstance().deleteOrder(order.getID());
				sendMessage(0, remark, null);
				
			} else if (state == 3 || state == 21
					|| state == 20) {

				// States 3, 20 and 21 go to onFail(9) and return at once, so this method does not
				// notify the task listener on that path.
				onFail(9);
				return;
			} else {
				// Any other state posts status 1 and still notifies the listener below.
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
	protected void onProgress(int progress) {

	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// The data argument is ignored here, and the bundle always carries the task's own
			// order, whatever the status.
			bundle.putParcelable("data", order);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_DELETING_ORDER;
			handler.sendMessage(msg);
		}

	}

	@Override
	protected void onPause(boolean isPause) {
		
	}

}
