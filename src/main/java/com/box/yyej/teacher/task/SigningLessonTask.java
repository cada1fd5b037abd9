/*
 * Asks the server to sign one lesson and, on success, sets that lesson to status 2 in
 * CourseManager before posting the outcome to the handler. The request name and version come from
 * ServerConfig, and the request body holds only the lesson id. onFinish splits the ResponseResult
 * three ways: success, the 3/20/21 group that goes to onFail(9), and every other state, which is
 * reported as status 1.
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
import com.box.yyej.teacher.task.executer.SigningLessonExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class SigningLessonTask extends BaseTask{
	/**
	 * Used only for the local CourseManager update; it is not sent to the server.
	 */
	String order;
	String lesson;
	
	public SigningLessonTask(Handler hanlder, String order, String lesson, DialogControl dialog) {
		super(hanlder, dialog);
		this.order = order;
		this.lesson = lesson;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_SIGN_LESSON),ServerConfig.getMehtodVersion(ServerConfig.METHOD_SIGN_LESSON)};
	}
	
	@Override
	protected JSONObject createArguments() {
		JSONObject arg = null;
		try {
			arg = new JSONObject();
			// A null lesson makes put drop the key instead of storing null; any exception returns
			// null rather than a partly built object.
			arg.put("lessonId", lesson);
		} catch (Exception e) {
			arg = null;
		}
		return arg;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String data) {
		return new SigningLessonExecuter(url, data, this);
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
			// Example: state 0 posts status 0 with byte 2, and state 20 calls onFail(9) and
			// returns before taskListener is told. A null result calls onFail(1) and still reaches
			// the listener.
			if(state == 0){
				CourseManager.getInstance().updateLessonStatus(order, lesson, (byte)2);
				sendMessage(0, remark, (byte)2);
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
		if(handler!=null){
			Message m = Message.obtain();
			Bundle b = new Bundle();
			b.putInt("status", status);
			b.putString("remark", msg);
			if(data!=null){
				// The unboxing cast requires data to be a Byte.
				byte v = (Byte) data;
				b.putByte("data", v);
			}
			m.setData(b);
			m.what = MessageWhats.WHAT_SIGNING_LESSON;
			handler.sendMessage(m);
		}
	}
	
	@Override
	protected void onDestroy() {
		
	}
}
