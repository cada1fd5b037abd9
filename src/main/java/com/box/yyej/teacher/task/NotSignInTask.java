/*
 * Reports to the server that a lesson was not signed in and, on success, marks that lesson locally
 * through CourseManager. Only lessonId is sent; orderId is used only for the local update.
 * onFinish maps state 0 to that update plus a WHAT_NOT_SIGNIN message with status 0, maps states
 * 3, 20 and 21 to onFail(9), and maps other states to status 1.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.NotSignInExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class NotSignInTask extends BaseTask {

	private String  lessonId;
	private String  orderId;
	/**
	 * Watch the argument order: orderId comes before lessonId here, while createArguments uses
	 * only lessonId.
	 */
	public NotSignInTask(Handler hanlder,String orderId, String lessonId, DialogControl dialog) {
		super(hanlder, dialog);
		this.lessonId=lessonId;
		this.orderId=orderId;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_NOT_SIGN), ServerConfig.getMehtodVersion(ServerConfig.METHOD_NOT_SIGN) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			arguments.putOpt("lessonId",lessonId);
		} catch (Exception e) {
			e.printStackTrace();
			arguments = null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String urlString) {
		return new NotSignInExecuter(methodName, urlString, this);
	}

	@Override
	protected void onFinish(Object obj) {
		if (null != obj) {
			ResponseResult re = (ResponseResult) obj;
			int state = re.getState();
			String remark = re.getRemark();
			if (state == 0) {
				// The status byte 1 is written only after state 0, so the local record changes
				// only once the server has accepted the report.
				CourseManager.getInstance().updateLessonStatus(orderId,lessonId,(byte)1);
				sendMessage(0, remark, null);
			}else if (state==3||state==21||state==20) {
			    onFail(9);
			    return;
			}  else {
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
	protected void sendMessage(int status, String remark, Object data) {
		if (null != handler) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_NOT_SIGNIN;
			handler.sendMessage(msg);
		}
	}
	
}
