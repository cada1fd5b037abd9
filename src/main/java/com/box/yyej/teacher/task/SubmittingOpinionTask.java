/*
 * Sends a content string under METHOD_SUBMIT_OPINION and reports the result to the handler as a
 * status and the server remark; success changes no local state. States 3, 20 and 21 are passed to
 * onFail(9) and return early. Every other path notifies taskListener, including a null result,
 * which first goes to onFail(1).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.SubmittingOpinionExectuer;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class SubmittingOpinionTask extends BaseTask{
	String content;
	
	public SubmittingOpinionTask(Handler hanlder, String content, DialogControl dialog) {
		super(hanlder, dialog);
		this.content = content;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_SUBMIT_OPINION),ServerConfig.getMehtodVersion(ServerConfig.METHOD_SUBMIT_OPINION)};
	}
	
	@Override
	protected JSONObject createArguments() {
		JSONObject arg = null;
		try {
			arg = new JSONObject();
			// A null content drops the key, leaving an empty JSON object as the body.
			arg.put("content", content);
		} catch (Exception e) {
			arg = null;
		}
		return arg;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String data) {
		return new SubmittingOpinionExectuer(url, data, this);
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
			// Example: state 0 posts status 0 and state 4 posts status 1, both carrying the server
			// remark.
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
		// With no handler the outcome is not posted, yet onFinish still notifies taskListener.
		if(handler!=null){
			Message m = Message.obtain();
			Bundle b = new Bundle();
			b.putInt("status", status);
			b.putString("remark", msg);
			m.setData(b);
			m.what = MessageWhats.WHAT_SUBMITTING_OPINION;
			handler.sendMessage(m);
		}
	}
	
	@Override
	protected void onDestroy() {
		
	}
}
