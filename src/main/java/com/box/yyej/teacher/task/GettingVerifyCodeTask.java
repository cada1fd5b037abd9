/*
 * Asks the server to send a verification code to a phone number, for registration, a forgotten
 * password or a withdrawal. createArguments packs the phone and purpose. onFinish reads the
 * returned string and posts it through sendMessage as a WHAT_GETTING_VERIFY_CODE message with a
 * status of 0 or 1, or delegates to onFail(9).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingVerifyCodeExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class GettingVerifyCodeTask extends BaseTask {

	/**
	 * Allowed values for type, sent as the request's "type" field.
	 */
	public static final byte TYPE_REGISTER = 0;
	public static final byte TYPE_FORGETTING_PW = 1;
	public static final byte TYPE_WITHDRAW = 2;

	String phone;
	byte type;

	public GettingVerifyCodeTask(Handler hanlder, String phone, byte type,
			DialogControl dialog) {
		super(hanlder, dialog);

		this.phone = phone;
		this.type = type;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] {
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_VERIFY_CODE),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_VERIFY_CODE) };
	}

	@Override
	protected JSONObject createArguments() {

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("phone", phone);
			// The byte widens to an int in JSONObject.put, so the field is numeric;
			// TYPE_FORGETTING_PW goes out as 1.
			jsonObject.put("type", type);

		} catch (Exception e) {
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected BaseExecuter getExecuter(String httpUrl, String methodName) {
		return new GettingVerifyCodeExecuter(httpUrl, methodName, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult dataResult = (ResponseResult) result;
			int status = dataResult.getState();
			String remark = dataResult.getRemark();
			// The server data for this call is read as a String and forwarded only when status is
			// 0.
			String data = (String) dataResult.getData();
			if (status == 0) {
				sendMessage(0, remark, data);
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
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onProgress(int progress) {

	}

	@Override
	protected void onPause(boolean isPause) {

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
			// The value is put even when null, so failures carry a "data" key that reads back as
			// null.
			bundle.putString("data", (String) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_VERIFY_CODE;
			handler.sendMessage(msg);
		}
	}

}
