/*
 * Sends one chat message to the server and reports the result to a Handler. createArguments
 * serializes the held ChatMessage. On success, onFinish stamps it with the server-assigned id and
 * the response time stamp, and when it qualifies, passes it to PushManager to update the stored
 * conversation. sendMessage tags the outgoing Message with getBindSerial so the receiver can match
 * the result to its request.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pluck.library.utils.TimeUtil;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.data.Person;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.SubmittingChatMessageExecuter;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class SubmittingChatMessageTask extends BaseTask {

	ChatMessage msg;
	public SubmittingChatMessageTask(Handler hanlder,ChatMessage msg,DialogControl dialog) {
		super(hanlder,dialog);
		this.msg=msg;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] {
				ServerConfig.getMehtodName(ServerConfig.METHOD_SUBMIT_CHAT_MESSAGE),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_SUBMIT_CHAT_MESSAGE)
		};
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject assemb = null;
		try {
			assemb = new JSONObject();
			assemb.put("msg", ChatMessage.createJSONObject(msg));
		} catch (Exception e) {
			assemb = null;
		}

		return assemb;
	}

	@Override
	protected BaseExecuter getExecuter(String baseUrl, String body) {
		return new SubmittingChatMessageExecuter(baseUrl, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult ret = (ResponseResult) result;
			int status = ret.getState();
			String remark = ret.getRemark();
			if (status == 0) {
				// The server returns the new message id as a string. When it is null, the
				// ChatMessage is left unchanged, but status 0 is still sent.
				final String data = (String) ret.getData();
				if(data!=null){
					// The response time stamp is parsed with the "yyyy-MM-dd HH:mm:ss" pattern and
					// replaces the message's send time.
					msg.setTimeSend(TimeUtil.parseDate(ret.getTimeStamp(), "yyyy-MM-dd HH:mm:ss"));
					msg.setID(data);
					String targetID=UserManager.getInstance().getUserID();
					// The other party is looked up relative to the current user's id. PushManager
					// is updated only when that lookup finds someone and the message has no action
					// string.
					Person target=msg.getTarget(targetID);
					if (target != null&& TextUtils.isEmpty(msg.getActionString())) {
						PushManager.getInstance().updateChatMessage(targetID, msg);
					 }
				}
				// The remark is dropped on success; only the id travels in the message.
				sendMessage(0, null, data);
			} else if (status == 3 || status == 21 || status == 20) {
				// authentication failures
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
	protected void sendMessage(int statusCode, String remark, Object data) {
		if (this.handler != null) {
			// This local Message shadows the msg field that holds the ChatMessage.
			Message msg = Message.obtain();
			Bundle data1 = new Bundle();
			data1.putInt("bind_serial", getBindSerial());
			data1.putInt("status", statusCode);
			data1.putString("remark", remark);
			if(data!=null){
				data1.putString("data", (String) data);	
			}
			msg.setData(data1);
			msg.what = MessageWhats.WHAT_SUBMITTING_CHAT_MESSAGE;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onProgress(int progress) {}

	@Override
	protected void onPause(boolean isPaused) {}

	@Override
	protected void onDestroy() {}

}
