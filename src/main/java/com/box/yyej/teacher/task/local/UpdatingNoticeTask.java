/*
 * Runs an UpdatingNoticeExecuter for one notice, with this task as its listener, and relays the
 * result to the handler as a WHAT_UPDATING_NOTICE message. The bundle's status is 0 on success or
 * the executer's failure code, and no data is sent.
 */
package com.box.yyej.teacher.task.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.task.Task;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.local.UpdatingNoticeExecuter;

public class UpdatingNoticeTask extends Task {
	Notice notice;
	
	public UpdatingNoticeTask(Handler hanlder, Notice notice) {
		super(hanlder);
		this.notice = notice;
	}

	@Override
	protected Object onExecute() {
		// Passing this as the listener routes the executer's finish and fail calls into onFinish
		// and onFail below.
		UpdatingNoticeExecuter executer = new UpdatingNoticeExecuter(notice, this);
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
		if (handler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", code);
			message.setData(bundle);
			
			message.what = MessageWhats.WHAT_UPDATING_NOTICE;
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
