/*
 * Sends a message id and a flag string under METHOD_UPDATE_MSG_READ_STATUS and reports the outcome
 * to the handler as a status and remark, changing no local state. States 3, 20 and 21 go to
 * onFail(9) and return before taskListener is called. A null result goes to onFail(1) and still
 * reaches the listener.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.UpdateMsgReadStatusExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class UpdateMsgReadStatusTask extends BaseTask{
	private String id;
	private String flag;
	
	public UpdateMsgReadStatusTask(Handler hanlder, String id, String flag, DialogControl dialog) {
		super(hanlder, dialog);
		this.id = id;
		this.flag = flag;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_UPDATE_MSG_READ_STATUS),ServerConfig.getMehtodVersion(ServerConfig.METHOD_UPDATE_MSG_READ_STATUS)};
	}
	
	@Override
	protected JSONObject createArguments() {
		JSONObject arg = null;
		try {
			arg = new JSONObject();
			arg.put("id", id);
			// Both values are sent as strings exactly as given, and a null one is left out of the
			// body.
			arg.put("flag", flag);
		} catch (Exception e) {
			arg = null;
		}
		return arg;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String data) {
		return new UpdateMsgReadStatusExecuter(url, data, this);
	}
	
	@Override
	protected void onProgress(int progress) {
		
	}

	@Override
	protected void onFinish(Object result) {
		if(result!=null){
			ResponseResult ret = (ResponseResult) result;
			int state = ret.getState();
			String remark = ret.getRemark();
			// Only state 0 counts as success; every other state outside 3, 20 and 21 posts status
			// 1.
			if(state == 0){
				sendMessage(0, remark, null);
			}else if(state == 3||state==21||state==20){
				onFail(9);
				return;
			}else{
				sendMessage(1, remark, null);
			}
		}else{
			onFail(1);
		}
		if(taskListener!=null){
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onPause(boolean isPasuse) {
		
	}
	
	@Override
	protected void sendMessage(int status, String msg, Object data) {
		// Message.obtain draws from the shared message pool; the Bundle here carries no data key.
		if(handler!=null){
			Message m = Message.obtain();
			Bundle b = new Bundle();
			b.putInt("status", status);
			b.putString("remark", msg);
			m.setData(b);
			m.what = MessageWhats.WHAT_UPDATE_MSG_READ_STATUS;
			handler.sendMessage(m);
		}
	}
	
	@Override
	protected void onDestroy() {
		
	}
}
