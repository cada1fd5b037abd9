/*
 * Deletes a pushed notice by passing its ID to a DeletingNoticeExecuter and reports the result to
 * the handler as a WHAT_DELETING_NOTICE message. Its bundle carries status 0 on success or the
 * executer's failure code.
 */
package com.box.yyej.teacher.task.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.task.Task;
import com.box.yyej.sqlite.db.Push;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.local.DeletingNoticeExecuter;

public class DeletingNoticeTask extends Task {
	Push notice;
	
	public DeletingNoticeTask(Handler hanlder, Push notice) {
		super(hanlder);
		this.notice = notice;
	}

	@Override
	protected Object onExecute() {
		// Only the ID of the Push is passed on, so notice must be non-null when onExecute runs.
		DeletingNoticeExecuter executer = new DeletingNoticeExecuter(this.notice.getID(), this);
		executer.start();
		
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
		// With no handler, the result is dropped without any message.
		if (handler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", code);
			message.setData(bundle);
			
			message.what = MessageWhats.WHAT_DELETING_NOTICE;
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
