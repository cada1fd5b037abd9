/*
 * Submits an order's lesson table, sending the order id and the lessons as a JSON array. On
 * success it applies the version returned by the server, then saves the table in CourseManager.
 * The handler gets a status and remark under WHAT_SUBMITTING_LESSON_TABLE, except for states 3, 20
 * and 21, which go to onFail(9) and skip taskListener.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.SubmittingLessonTableExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class SubmittingLessonTableTask extends BaseTask{
	LessonTable lessonTable;
	
	public SubmittingLessonTableTask(Handler hanlder, LessonTable lessonTable, DialogControl dialog) {
		super(hanlder, dialog);
		this.lessonTable = lessonTable;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_SUBMIT_LESSON_TABLE),ServerConfig.getMehtodVersion(ServerConfig.METHOD_SUBMIT_LESSON_TABLE)};
	}
	
	@Override
	protected JSONObject createArguments() {
		JSONObject arg = null;
		try {
			arg = new JSONObject();
			// A table with no order throws NullPointerException here, and the catch turns that
			// into null arguments.
			arg.put("orderId", lessonTable.getOrder().getID());
			arg.put("lessonList", Lesson.createJSONArray(lessonTable.getLessons()));
		} catch (Exception e) {
			arg = null;
		}
		return arg;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String data) {
		return new SubmittingLessonTableExecuter(url, data, this);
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
			Integer version = null;
			Object data = ret.getData();
			if(data!=null){
				// Any non-null data must be an Integer, and this cast runs before the state is
				// checked.
				version = (Integer)data;
			}
			if(state == 0){
				// Example: data 7 sets version 7 before saving, while null data keeps the table's
				// current version but still saves the table.
				if(version!=null){
					lessonTable.setVersion(version);
				}
				// Saving happens only on state 0, after the version update, so a rejected table
				// leaves CourseManager unchanged.
				CourseManager.getInstance().updateLessonTable(lessonTable);
				sendMessage(0, remark, data);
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
			m.what = MessageWhats.WHAT_SUBMITTING_LESSON_TABLE;
			handler.sendMessage(m);
		}
	}
	
	@Override
	protected void onDestroy() {
		
	}
}
