/*
 * Sends review text for one lesson and, on success, returns the review with its server-assigned id
 * to the handler as a Parcelable. The constructor packs the lesson id and text into a
 * LessonReview, and createArguments reads them back out as lessonId and content. onFinish then
 * fills in the id from the response data. States 3, 20 and 21 go to onFail(9) and skip
 * taskListener; other non-zero states post status 1.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonReview;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.SubmittingLessonReviewExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class SubmittingLessonReviewTask extends BaseTask{
	/**
	 * Holds the request fields and, after success, the server id as well.
	 */
	LessonReview review = new LessonReview();
	String lesson;
	String content;
	
	public SubmittingLessonReviewTask(Handler hanlder, String lesson, String content, DialogControl dialog) {
		super(hanlder, dialog);
		review.setLesson(new Lesson(lesson));
		review.setContent(content);
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_ADD_LESSON_REVIEW),ServerConfig.getMehtodVersion(ServerConfig.METHOD_ADD_LESSON_REVIEW)};
	}
	
	@Override
	protected JSONObject createArguments() {
		JSONObject arg = null;
		try {
			arg = new JSONObject();
			Lesson l = review.getLesson();
			// The null check keeps a missing lesson from throwing; the body then carries content
			// only.
			if(l!=null){
				arg.put("lessonId", l.getID());
			}
			arg.put("content", review.getContent());
		} catch (Exception e) {
			arg = null;
		}
		return arg;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String data) {
		return new SubmittingLessonReviewExecuter(url, data, this);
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
			Object data = ret.getData();
			if(state == 0){
				// Data is cast to String only on success, so other states may carry data of any
				// type.
				review.setID((String)data);
				sendMessage(0, remark, review);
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
				// Only a LessonReview may be passed here; the cast fails for any other type.
				b.putParcelable("data", (LessonReview) data);
			}
			m.setData(b);
			m.what = MessageWhats.WHAT_SUBMITTING_LESSON_REVIEW;
			handler.sendMessage(m);
		}
	}
	
	@Override
	protected void onDestroy() {
		
	}
}
