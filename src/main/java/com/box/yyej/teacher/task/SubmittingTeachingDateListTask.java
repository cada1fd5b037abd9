/*
 * Submits a list of teaching dates as a JSON array and, only after the server reports state 0,
 * hands that list to CourseManager as the current teaching dates. The outcome reaches the handler
 * as a status and remark under WHAT_SUBMITTING_TEACHING_DATE_LIST. States 3, 20 and 21 go to
 * onFail(9) and skip taskListener. Any other failing state leaves CourseManager untouched and
 * posts status 1.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.SubmittingTeachingDateListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class SubmittingTeachingDateListTask extends BaseTask{
	/**
	 * This one field is both serialized into the request and later given to CourseManager on
	 * success.
	 */
	ArrayList<TeachingDate> teachingDates;
	
	public SubmittingTeachingDateListTask(Handler hanlder, ArrayList<TeachingDate> teachingDates, DialogControl dialog) {
		super(hanlder, dialog);
		this.teachingDates = teachingDates;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_SUBMIT_TEACHING_DATE_LIST),ServerConfig.getMehtodVersion(ServerConfig.METHOD_SUBMIT_TEACHING_DATE_LIST)};
	}
	
	@Override
	protected JSONObject createArguments() {
		JSONObject arg = null;
		try {
			arg = new JSONObject();
			// An exception while building the array makes the whole body null.
			arg.put("teachingDateList", TeachingDate.createJSONArray(teachingDates));
		} catch (Exception e) {
			arg = null;
		}
		return arg;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String data) {
		return new SubmittingTeachingDateListExecuter(url, data, this);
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
			if(state == 0){
				// The list is stored only after the server accepts it, so local dates are not
				// changed by a rejected submission.
				CourseManager.getInstance().setTeachingDates(teachingDates);
				sendMessage(0, remark, null);
			}else if(state == 3||state==21||state==20){
				onFail(9);
				return;
			}else{
				sendMessage(1, remark, null);
			}
		}else{
			// For a null result, onFail(1) is called and the listener below is still notified.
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
			m.setData(b);
			m.what = MessageWhats.WHAT_SUBMITTING_TEACHING_DATE_LIST;
			handler.sendMessage(m);
		}
	}
	
	@Override
	protected void onDestroy() {
		
	}
}
