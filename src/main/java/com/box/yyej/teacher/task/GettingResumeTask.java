/*
 * Asks the server for the teacher's resume and reports only whether the call succeeded. No
 * arguments are sent, and onFinish ignores the response data. It posts status 0 or 1 with the
 * server remark under WHAT_GET_RESUME, or hands a null result or states 3, 20 and 21 to onFail.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingResumeExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class GettingResumeTask extends BaseTask {
	
	public GettingResumeTask(Handler hanlder,DialogControl dialog) {
		super(hanlder,dialog);
	}

	@Override
	protected String[] getMethodData() {

		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_RESUME), ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_RESUME) };
	}

	@Override
	protected JSONObject createArguments() {
		 // The method takes no arguments.
		 return null;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingResumeExecuter(url,body,this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult rr = (ResponseResult) result;
			int state = rr.getState();
			String remark = rr.getRemark();
			
			if (state == 0) {
				// Any data in the reply is dropped; the message holds only status and remark.
				sendMessage(0, remark, null);
			} else if (state == 3 || state == 21 || state == 20) {
				// 登录状态失效，需要退出登录
				onFail(9);
				// This early return skips taskListener.onTaskFinish.
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(this,null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object object) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_RESUME;
			handler.sendMessage(msg);
		}
	}

}
