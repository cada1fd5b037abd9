/*
 * Fetches one configuration entry, chosen by a type string, and forwards the resulting Config
 * object to the Handler. The type is used twice: it goes into the request as "configType" and it
 * is also handed to the executer together with the value 600. onFinish applies the shared mapping:
 * state 0 sends the Config, 3, 20 and 21 go to onFail(9), other states send status 1, and a null
 * result calls onFail(1).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Config;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingConfigExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

/**获取配置*/
public class GettingConfigTask extends BaseTask{

	/**
	 * The same string goes into the request body and to GettingConfigExecuter.
	 */
	private String type;
	
	public GettingConfigTask(Handler hanlder,String type,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.type = type;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_CONFIG),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_CONFIG)};
	}


	@Override
	protected JSONObject createArguments() {
		JSONObject json = null;
		try {
			json = new JSONObject();  
			// With a null type, putOpt leaves the "configType" key out of the request.
			json.putOpt("configType", type);  
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingConfigExecuter(url, body, type, 600, this);
	}


	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult)result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// The cast runs before the state check, so the data must be a Config or null for every
			// state.
			Config config = (Config) responseResult.getData();
			if (state == 0) {
				sendMessage(0,remark,config);
			} else if (state == 3 
					|| state == 21
					|| state == 20) {
				// The early return skips the taskListener notification.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}	
		} else {
			onFail(1);
		}
		
		if(taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();	
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// On status 1 a null Config is stored under "data".
			bundle.putParcelable("data", (Config)data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_CONFIG;
			handler.sendMessage(msg);
		}
	}

	
}
