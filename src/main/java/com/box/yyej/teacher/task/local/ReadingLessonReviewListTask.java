/*
 * Reads a range of lesson reviews by passing the start and end bounds, along with this task, to an
 * executer. onFinish and onFail each post a message to the handler with an int "status" (0 on
 * finish). On finish with a non-null result, the message also carries the list under "data".
 */
package com.box.yyej.teacher.task.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.task.Task;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.local.ReadingLessonReviewListExecuter;

import java.util.ArrayList;

public class ReadingLessonReviewListTask extends Task {

	int start, end;

	public ReadingLessonReviewListTask(Handler hanlder, int start, int end) {
		super(hanlder);
		this.start = start;
		this.end = end;
	}

	@Override
	protected Object onExecute() {

		ReadingLessonReviewListExecuter executer = new ReadingLessonReviewListExecuter(
				start, end, this);
		executer.start();
		return null;
	}

	@Override
	protected void onFinish(Object object) {
		sendMessage(0, object);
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

	private void sendMessage(int statusCode, Object object) {
		if (handler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", statusCode);
			if (object != null) {
				// The result must be an ArrayList, since it is cast before being stored as
				// Serializable; a null result leaves "data" out, so readers must check for it.
				bundle.putSerializable("data", (ArrayList<?>) object);
			}
			message.setData(bundle);
			message.what = MessageWhats.WHAT_READING_LESSON_REVIEW_LIST;
			handler.sendMessage(message);
		}
	}
}
