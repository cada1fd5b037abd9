/*
 * Sends one client id to the server as the lone "cid" argument and reports the result to a
 * Handler. It fills the BaseTask hooks: getMethodData gives the method name and version,
 * createArguments gives the JSON body, and getExecuter builds an UploadGetuiCIdExecuter with this
 * task as listener. onFinish turns the ResponseResult into a WHAT_UPLOAD_GETUI_CID message.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.UploadGetuiCIdExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class UploadGetuiCIdTask extends BaseTask {
	private String clientId;

	public UploadGetuiCIdTask(Handler hanlder, String clientId,
			DialogControl dialogControl) {
		super(hanlder, dialogControl);
		this.clientId = clientId;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_UPLOAD_CLIENT_ID),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_UPLOAD_CLIENT_ID) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject jo = null;
		// If building the object throws, null is returned instead of a half-filled object.
		try {
			jo = new JSONObject();
			jo.put("cid", clientId);
		} catch (Exception e) {
			jo = null;
		}
		return jo;
	}

	@Override
	protected BaseExecuter getExecuter(String host, String postContent) {
		return new UploadGetuiCIdExecuter(host, postContent, this);
	}

	@Override
	protected void onDestroy() {
	}

	@Override
	protected void onPause(boolean goPause) {
	}

	@Override
	protected void onProgress(int progress) {
	}

	@Override
	protected void onFinish(Object object) {
		// A null result goes to onFail(1). Status 0 sends status 0 with the server remark.
		// Statuses 3, 20 and 21 go to onFail(9) and return before the task listener is told. Any
		// other status sends status 1.
		if (object != null) {
			ResponseResult result = (ResponseResult) object;
			int status = result.getState();
			String remark = result.getRemark();
			if (status == 0) {
				sendMessage(0, remark, null);
			} else {
				if (status == 3 || status == 21 || status == 20) {
					onFail(9);
					return;
				}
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
	protected void sendMessage(int status, String remark, Object obj) {
		// With no handler nothing is sent. The obj argument is never put in the bundle.
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_UPLOAD_GETUI_CID;
			handler.sendMessage(msg);
		}
	}
}
