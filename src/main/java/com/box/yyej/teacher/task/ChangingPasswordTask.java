/*
 * Changes the account password on the server in one of two modes: a reset with a verification code
 * (type 0) or a change that supplies the old password (type 1). createArguments sends the phone,
 * the MD5 of the new password, the code or old password, and the type. On success onFinish stores
 * the MD5 of the new password in UserManager and notifies the handler with WHAT_CHANGING_PASSWORD.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.utils.StringHelper;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.ChangingPasswordExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class ChangingPasswordTask extends BaseTask {

	/**
	 * verifyCode holds the code for type 0 and the original password for type 1.
	 */
	String account, newPW, verifyCode;
	public static final byte TYPE_FORGETTING_PW = 0; // 0: 忘记密码(修改密码，不需要输入原密码)
	public static final byte TYPE_MODIFYING_PW = 1; // 1: 修改密码(需要输入原密码)
	byte type;

	public ChangingPasswordTask(Handler hanlder, String account, String newPW, String verifyCode, byte type, DialogControl dialog) {
		super(hanlder, dialog);
		this.account = account;
		this.newPW = newPW;
		this.verifyCode = verifyCode;
		this.type = type;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_CHANGE_PASSWORD), ServerConfig.getMehtodVersion(ServerConfig.METHOD_CHANGE_PASSWORD) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("phone", account);
			// The new password is sent as its MD5 digest.
			result.put("password", StringHelper.toMD5(newPW));
			if (type == TYPE_MODIFYING_PW) { // 如果是更改，那么orginnal密码则使用md5来加密
				// The field itself is overwritten with the digest, so later reads of verifyCode
				// see the hashed value.
				verifyCode = StringHelper.toMD5(verifyCode);
			}
			result.put("verifyCode", verifyCode);
			// type is a byte and is stored in the JSON as an int, 0 or 1.
			result.put("type", type);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String methodVersion) {
		return new ChangingPasswordExecuter(methodName, methodVersion, this);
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
				// Hashed the same way as in the request, so the stored value matches what the
				// server received.
				UserManager.getInstance().updatePassword(StringHelper.toMD5(newPW));
				sendMessage(0, remark, null);
			} else if (status == 3 || status == 21 || status == 20) {
				// Codes 3, 21 and 20 go to onFail(9) and return, so taskListener is not called on
				// this branch.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(ChangingPasswordTask.this, null);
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
			msg.what = MessageWhats.WHAT_CHANGING_PASSWORD;
			handler.sendMessage(msg);
		}
	}
}
