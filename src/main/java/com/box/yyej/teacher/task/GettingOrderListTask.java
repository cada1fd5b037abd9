/*
 * Loads one page of orders and keeps it in OrderManager. The constructor fixes the order type,
 * page direction and starting ID. createArguments sends those together with the orders version
 * read from OrderManager. onFinish takes the "add" list from the executer's Bundle, hands it to
 * OrderManager.setOrders and posts it, with the page direction, under WHAT_GETTING_ORDER_LIST.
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
import com.box.yyej.teacher.task.executer.GettingOrderListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingOrderListTask extends BaseTask {

	// 订单类型
	private byte orderType;

	// 翻页方向
	private int pageDirection;

	// 传入的页的起始id
	private String currentId;

	/** The first page of all orders. */
	public GettingOrderListTask(Handler hanlder, DialogControl dialog) {
		// Defaults are order type 0, page direction 0 and an empty starting ID.
		this(hanlder, (byte) 0, 0, "", dialog);
	}

	public GettingOrderListTask(Handler hanlder, byte orderType, int pageDirection, String currentId, DialogControl dialog) {
		super(hanlder, dialog);
		this.orderType = orderType;
		this.pageDirection = pageDirection;
		this.currentId = currentId;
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
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_ORDER_LIST),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_ORDER_LIST) };
	}

	@Override
	protected JSONObject createArguments() {

		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			int version = OrderManager.getInstance().getOrdersVersion();
			arguments.put("version", version);
			arguments.put("pageDirection", pageDirection);
			arguments.put("currentId", currentId);
			// The byte widens to int, so order type 0 goes out as the number 0.
			arguments.put("orderType", orderType);
		} catch (Exception e) {
			arguments = null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingOrderListExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult rr = (ResponseResult) result;
			int state = rr.getState();
			String remark = rr.getRemark();

			Bundle data = (Bundle) rr.getData();
			ArrayList<Order> arrayList = null;
			if (state == 0) {
				if (data != null) {
					// Only the "add" list is read; any other keys in the Bundle are ignored.
					arrayList = (ArrayList<Order>) data.get("add");
					// The version passed to setOrders is the one already held locally, the same
					// value createArguments sent, not one taken from the reply.
					int version = OrderManager.getInstance().getOrdersVersion();
					OrderManager.getInstance().setOrders(version, arrayList);
				}
				// With no Bundle, arrayList stays null and status 0 is posted with null data.
				sendMessage(0, remark, arrayList);
			} else if (state == 3 || state == 21 || state == 20) {
				// 登录状态失效，需要退出登录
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
	protected void sendMessage(int status, String remark, Object object) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// Each message carries the direction this task was built with, next to the page of
			// orders.
			bundle.putInt("pageDirection", pageDirection);
			bundle.putParcelableArrayList("data", (ArrayList<Order>) object);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_ORDER_LIST;
			handler.sendMessage(msg);
		}
	}

}
