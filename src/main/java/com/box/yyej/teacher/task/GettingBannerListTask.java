/*
 * Fetches the banner list and stores it in the ClientManager singleton instead of sending it in
 * the message. The request has no arguments, and the executer is created with an extra value of
 * 600. On state 0, onFinish caches the data first and then sends status 0. States 3, 20 and 21 go
 * to onFail(9), other states send status 1, and a null result calls onFail(1).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingBannerListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

/**获取横幅列表并缓存*/
public class GettingBannerListTask extends BaseTask{

	public GettingBannerListTask(Handler hanlder,
			DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_BANNER_LIST),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_BANNER_LIST)};
	}



	@Override
	protected JSONObject createArguments() {
		JSONObject json = null;
		// No arguments are sent for this method.
		return json;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingBannerListExecuter(url, body, 600, this);
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult)result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			Object data= responseResult.getData();
			if (state == 0) {
				// The cache is written before the message goes out, so a handler reacting to
				// status 0 can read the banners from ClientManager. A null data value is stored as
				// null.
				ClientManager.getInstance().setBanners((ArrayList)data);
				sendMessage(0, remark, null);
			} else if (state == 3 
					|| state == 21
					|| state == 20) {
				// The early return skips the taskListener call at the end.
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
			// The bundle holds only status and remark; the data argument is ignored because the
			// banners travel through ClientManager.
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_BANNER_LIST;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onPause(boolean forced) {
		
	}

	@Override
	protected void onDestroy() {
		
	}

}
