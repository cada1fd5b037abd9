/*
 * Registers a new account from a phone number, password, verification code and optional invitation
 * code. createArguments packs these into the request body, RegisterExecuter runs the call, and
 * onFinish posts a WHAT_REGISTER message to the handler. State 0 gives status 0 with the server
 * remark, states 3, 20 and 21 go to onFail(9) instead, and other states give status 1. Nothing is
 * stored locally here.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.utils.StringHelper;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.RegisterExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class RegisterTask extends BaseTask {
	String phone;
	String password;
	String verifyCode;
    String inviteeCode;
	
	/**
	 * This form leaves inviteeCode null, which keeps that key out of the request body.
	 */
	public RegisterTask(Handler hanlder,String phone,String password,String verifyCode,DialogControl dialog) {
		super(hanlder,dialog);
		this.phone=phone;
		this.password=password;
		this.verifyCode=verifyCode;
	}
	
	public RegisterTask(Handler hanlder,String phone,String password,String verifyCode,String inviteeCode,DialogControl dialog) {
		super(hanlder,dialog);
		this.phone=phone;
		this.password=password;
		this.verifyCode=verifyCode;
		this.inviteeCode=inviteeCode;
	}
	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_REGISTER), ServerConfig.getMehtodVersion(ServerConfig.METHOD_REGISTER) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			arguments.put("phone",phone);
			// The password is sent as the result of StringHelper.toMD5, not as typed; an exception
			// there drops all the arguments.
			arguments.put("password",StringHelper.toMD5(password));
			arguments.put("verifyCode",verifyCode);
			// With a null inviteeCode, JSONObject.put removes the mapping, so the body then holds
			// only phone, password and verifyCode.
			arguments.put("inviteeCode",inviteeCode);
		} catch (Exception e) {
			arguments = null;
		}
		return arguments;
	}
	
	@Override
	protected BaseExecuter getExecuter(String methodName, String urlString) {
		return new RegisterExecuter(methodName, urlString, this);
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
			// No return here, so a null response still reaches the listener call below.
			onFail(1);
		}
		 
		if (null != taskListener) {
			taskListener.onTaskFinish(this, null);
		}
	}
	@Override
	protected void onPause(boolean isLoning) {
		
	}
	
	@Override
	protected void onProgress(int progress) {
		
	}
	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (null != handler) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_REGISTER;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onDestroy() {
	}
}
