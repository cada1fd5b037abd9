/*
 * Sends a confirmation for an order, identified by orderId, together with an integer type, and
 * reports the server's answer to the handler. createArguments builds the body,
 * NegoDropConfirmExecuter performs the call, and onFinish turns the ResponseResult state into a
 * WHAT_NEGO_DROP_CONFIRM message. State 0 gives status 0, states 3, 20 and 21 go to onFail(9), and
 * other states give status 1. No local data is changed on success.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.NegoDropConfirmExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class NegoDropConfirmTask extends BaseTask {

	private String orderId;
	private int type;
	
	public NegoDropConfirmTask(Handler hanlder, String orderId,int type, DialogControl dialog) {
		super(hanlder, dialog);
		this.orderId=orderId;
		this.type=type;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_NEGO_DROP_CONFIRM), ServerConfig.getMehtodVersion(ServerConfig.METHOD_NEGO_DROP_CONFIRM) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			// putOpt skips a null value, so a null orderId leaves that key out, while type, a
			// primitive int, is always sent.
			arguments.putOpt("orderId",orderId);
			arguments.putOpt("type",type);
		} catch (Exception e) {
			e.printStackTrace();
			arguments = null;
		}
		return arguments;
	}
	
	@Override
	protected BaseExecuter getExecuter(String methodName, String urlString) {
		return new NegoDropConfirmExecuter(methodName, urlString, this);
	}

	@Override
	protected void onFinish(Object obj) {
		if (null != obj) {
			ResponseResult re = (ResponseResult) obj;
			int state = re.getState();
			String remark = re.getRemark();
			if (state == 0) {
				sendMessage(0, remark, null);
			}else if (state==3||state==21||state==20) {
			    onFail(9);
			    return;
			}  else {
				sendMessage(1, remark, null);
			}
		} else {
			// This null-response path falls through to the listener call below, whereas the
			// onFail(9) path returns before it.
			onFail(1);
		}
		 
		if (null != taskListener) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (null != handler) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_NEGO_DROP_CONFIRM;
			handler.sendMessage(msg);
		}
	}
	
}
