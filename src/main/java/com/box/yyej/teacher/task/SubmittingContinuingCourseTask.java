/*
 * Submits a course for a given student, sending the student id and the course as serialized by
 * Course.createJSONObject, then posts a status and the server remark to the handler. Success
 * changes no local state. States 3, 20 and 21 go to onFail(9) and skip taskListener.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Course;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.SubmittingCourseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class SubmittingContinuingCourseTask extends BaseTask{
	String student;
	Course course;
	
	public SubmittingContinuingCourseTask(Handler hanlder, String student, Course course, DialogControl dialog) {
		super(hanlder, dialog);
		this.student = student;
		this.course = course;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_SUBMIT_CONTINUING_COURSE),ServerConfig.getMehtodVersion(ServerConfig.METHOD_SUBMIT_CONTINUING_COURSE)};
	}
	
	@Override
	protected JSONObject createArguments() {
		JSONObject arg = null;
		try {
			arg = new JSONObject();
			arg.put("studentId", student);
			// Any exception while serializing the course makes createArguments return null rather
			// than an object holding just studentId.
			arg.put("course", Course.createJSONObject(course));
		} catch (Exception e) {
			arg = null;
		}
		return arg;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String data) {
		// Uses the same executer as SubmittingCourseTask; only the method data and arguments
		// differ.
		return new SubmittingCourseExecuter(url, data, this);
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
				sendMessage(0, remark, null);
			}else if(state == 3||state==21||state==20){
				onFail(9);
				return;
			}else{
				sendMessage(1, remark, null);
			}
		}else{
			// A null result has no ResponseResult to read, so it is handed to onFail(1) and then
			// falls through to notify taskListener.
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
			m.what = MessageWhats.WHAT_SUBMITTING_CONTINUING_COURSE;
			handler.sendMessage(m);
		}
	}
	
	@Override
	protected void onDestroy() {
		
	}
}
