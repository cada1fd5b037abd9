/*
 * Asks the server for application version information and passes the resulting AppVersion to the
 * Handler. The request carries no arguments, only the method name and version from ServerConfig.
 * onFinish applies the shared state mapping: 0 forwards the data, 3, 20 and 21 go to onFail(9),
 * any other state sends status 1, and a null result calls onFail(1).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.AppVersion;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingAppVerifyExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

/**获取应用版本信息*/
public class GettingAppVersionInfoTask extends BaseTask{

	public GettingAppVersionInfoTask(Handler hanlder,DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_APP_VERIFY),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_APP_VERIFY)};
	}



	@Override
	protected JSONObject createArguments() {
		// Returning null here means the request is built from the method name and version alone.
		return null;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingAppVerifyExecuter(url, body, this);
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
			// The data stays an Object here; it is cast to AppVersion only in sendMessage, and
			// only when it is not null.
			Object data= responseResult.getData();
			if (state == 0) {
				sendMessage(0, remark, data);
			} else if (state == 3 
					|| state == 21
					|| state == 20) {
				// The early return skips the taskListener call below.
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
			// With null data the "data" key is left out of the bundle entirely, so getParcelable
			// on the receiving side returns null.
			if (data != null) {
				bundle.putParcelable("data", (AppVersion)data);
			}
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_APP_VERIFY;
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
