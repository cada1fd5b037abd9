/*
 * Starts an AddingNoticeExecuter for its notice and turns the executer's outcome into a handler
 * message whose what is WHAT_ADDING_NOTICE. The task passes itself as the executer's listener, so
 * the result comes back through onFinish and onFail. A bundle status of 0 means success, and any
 * other status is the failure code.
 */
package com.box.yyej.teacher.task.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.task.Task;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.local.AddingNoticeExecuter;

public class AddingNoticeTask extends Task {
	Notice notice;

	public AddingNoticeTask(Handler hanlder, Notice notice) {
		super(hanlder);
		this.notice = notice;
	}

	@Override
	protected Object onExecute() {
		AddingNoticeExecuter executer = new AddingNoticeExecuter(this.notice, this);
		executer.start();

		// The outcome is delivered through onFinish or onFail, not through this return value.
		return null;
	}

	@Override
	protected void onFinish(Object result) {
		sendMessage(0, null);
	}

	@Override
	protected void onFail(int code) {
		sendMessage(code, null);
	}

	private void sendMessage(int code, Object data) {
		if (handler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", code);
			message.setData(bundle);

			message.what = MessageWhats.WHAT_ADDING_NOTICE;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void onPause(boolean isPause) {

	}

	@Override
	protected void onProgress(int progress) {

	}
}
