/*
 * Sends a lesson's homework to the server and reports the outcome to the caller's handler.
 * BaseTask builds the request body from getMethodData and createArguments, and the executer from
 * getExecuter performs the call. onFinish maps the response state to a status posted as
 * WHAT_ADD_HOMEWORK. Session states go to BaseTask's re-login flow instead of being reported.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.AddingHomeworkExecuter;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class AddingHomeworkTask extends BaseTask{

	private String lessionId;
	private String homeworkOther;
	private String homeworkBase;
	private String homeworkPractice;
	private String homeworkSong;
	
	public AddingHomeworkTask(Handler hanlder, String lessionId,
			String homeworkOther, String homeworkBase,
			String homeworkPractice, String homeworkSong,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.lessionId = lessionId;
		this.homeworkOther = homeworkOther;
		this.homeworkBase = homeworkBase;
		this.homeworkPractice = homeworkPractice;
		this.homeworkSong = homeworkSong;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_ADD_HOMEWORK), ServerConfig.getMehtodVersion(ServerConfig.METHOD_ADD_HOMEWORK)};
	}

	/**
	 * The four homework texts go under keys numbered 0 to 3 in this order; putOpt skips a null
	 * value, so a missing part is left out of the request. Any exception yields null, and BaseTask
	 * then sends no args.
	 */
	@Override
	protected JSONObject createArguments() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.putOpt("lessonId", lessionId);
			object.putOpt("homework0", homeworkOther);
			object.putOpt("homework1", homeworkBase);
			object.putOpt("homework2", homeworkPractice);
			object.putOpt("homework3", homeworkSong);
		} catch (Exception e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new AddingHomeworkExecuter(url, body, this);
	}

	/**
	 * State 0 reports status 0, and other states report status 1 with the server remark. States 3,
	 * 20 and 21 go to onFail(9), which may start a re-login; this method then returns without
	 * notifying the listener. A null result is reported through onFail(1).
	 */
	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			if (state == 0) {
				sendMessage(0, remark, null);
			} else if (state == 3 || state == 21 || state == 20) {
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

	/**
	 * The data argument is not used; only status and remark reach the handler.
	 */
	@Override
	protected void sendMessage(int code, String remark, Object data) {
		if (handler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", code);
			bundle.putString("remark", remark);
			message.setData(bundle);
			message.what = MessageWhats.WHAT_ADD_HOMEWORK;
			handler.sendMessage(message);
		}
	}

}
