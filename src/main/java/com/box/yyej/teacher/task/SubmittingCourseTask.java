/*
 * Submits a course and, when the server accepts it, stores the returned id on the course and
 * updates it in CourseManager before posting status 0 to the handler. Other states are reported as
 * status 1. The exceptions are states 3, 20 and 21, which go to onFail(9) without the listener
 * call.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Course;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.SubmittingCourseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class SubmittingCourseTask extends BaseTask{
	/**
	 * Changed on success, when setID writes the server id into this same object before
	 * CourseManager receives it.
	 */
	Course course;
	
	public SubmittingCourseTask(Handler hanlder, Course course, DialogControl dialog) {
		super(hanlder, dialog);
		this.course = course;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_SUBMIT_COURSE),ServerConfig.getMehtodVersion(ServerConfig.METHOD_SUBMIT_COURSE)};
	}
	
	@Override
	protected JSONObject createArguments() {
		JSONObject arg = null;
		try {
			arg = new JSONObject();
			// The body carries only the serialized course; a failure here yields null arguments.
			arg.put("course", Course.createJSONObject(course));
		} catch (Exception e) {
			arg = null;
		}
		return arg;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String data) {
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
			// The cast runs before the state check, so the result data must be a String or null on
			// every state, not only on success.
			String id = (String)ret.getData();
			if(state == 0){
				// The id is set first so CourseManager receives the course with its server id.
				course.setID(id);
				CourseManager.getInstance().updateCourse(course);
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
		if(handler!=null){
			Message m = Message.obtain();
			Bundle b = new Bundle();
			b.putInt("status", status);
			b.putString("remark", msg);
			m.setData(b);
			m.what = MessageWhats.WHAT_SUBMITTING_COURSE;
			handler.sendMessage(m);
		}
	}
	
	@Override
	protected void onDestroy() {
		
	}
}
