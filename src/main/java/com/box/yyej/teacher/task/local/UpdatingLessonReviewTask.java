/*
 * Updates a lesson review by passing it, along with this task, to an executer and starting it.
 * onFinish and onFail each post one message to the handler. The message's what code marks a review
 * update, and its bundle holds an int "status": 0 on finish, or the failure code.
 */
package com.box.yyej.teacher.task.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.task.Task;
import com.box.yyej.data.LessonReview;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.local.UpdatingLessonReviewExecuter;

public class UpdatingLessonReviewTask extends Task {

	LessonReview lessonReview;

	public UpdatingLessonReviewTask(Handler hanlder, LessonReview lessonReview) {
		super(hanlder);
		this.lessonReview = lessonReview;
	}

	@Override
	protected Object onExecute() {
		
		UpdatingLessonReviewExecuter executer = new UpdatingLessonReviewExecuter(
				lessonReview, this);
		executer.start();
		return null;
	}

	@Override
	protected void onFinish(Object result) {
		sendMessage(0, null);
	}

	@Override
	protected void onFail(int statusCode) {
		sendMessage(statusCode, null);
	}

	@Override
	protected void onPause(boolean send) {

	}

	@Override
	protected void onProgress(int progress) {

	}

	@Override
	protected void onDestroy() {

	}

	/**
	 * Posts nothing when the handler is null; the message is taken from the pool by Message.obtain
	 * and its bundle carries only the status int.
	 */
	private void sendMessage(int statusCode, Object object) {
		if (handler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", statusCode);
			message.setData(bundle);
			message.what = MessageWhats.WHAT_UPDATING_LESSON_REVIEW;
			handler.sendMessage(message);
		}
	}
}
