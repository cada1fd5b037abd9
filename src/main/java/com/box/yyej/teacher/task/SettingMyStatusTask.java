/*
 * Sets the teacher's status byte on the server and, on success, applies it to the local user and
 * echoes it to the handler. createArguments sends the byte as "status", SettingMyStatusExecuter
 * performs the call, and onFinish posts a WHAT_SETTING_MY_STATUS message. State 0 gives status 0
 * with the new byte, states 3, 20 and 21 go to onFail(9), and other states give status 1.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.SettingMyStatusExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class SettingMyStatusTask extends BaseTask {
	byte status;

	
	public SettingMyStatusTask(Handler hanlder, byte status,DialogControl dialog) {
		super(hanlder,dialog);
		this.status = status;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_SET_MY_STATUS),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_SET_MY_STATUS) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			arguments.put("status", status);

		} catch (Exception e) {
			arguments = null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String urlString) {
		return new SettingMyStatusExecuter(methodName, urlString, this);
	}

	@Override
	protected void onPause(boolean isLoning) {

	}

	@Override
	protected void onFinish(Object obj) {
		if (null != obj) {
			ResponseResult re = (ResponseResult) obj;
			int state = re.getState();
			String remark = re.getRemark();
			if (state == 0) {
				UserManager.getInstance().updateUserStatus(status);
				// Here status is the byte field, boxed to a Byte; inside sendMessage, the
				// parameter named status is the result code and hides the field.
				sendMessage(0, remark, status);
			}else if(state==3||state==21||state==20){
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}
		 
		if (null != taskListener) {
			taskListener.onTaskFinish(this, null);
		}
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
			if (null != data) {
				// The cast to Byte works because onFinish passes the byte field; non-null data of
				// any other type would throw here.
				bundle.putByte("data", (Byte)data);
			}
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_SETTING_MY_STATUS;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
	}
}
