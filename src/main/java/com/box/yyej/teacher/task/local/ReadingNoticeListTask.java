/*
 * Reads a range of notices through ReadingNoticeListExecuter and forwards the outcome to the
 * handler as a WHAT_READING_NOTICE_LIST message. Success sends status 0 with the list under data,
 * and failure sends the failure code without data.
 */
package com.box.yyej.teacher.task.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.task.Task;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.local.ReadingNoticeListExecuter;

import java.util.ArrayList;

public class ReadingNoticeListTask extends Task {
	int start, end;

	public ReadingNoticeListTask(Handler hanlder, int start, int end) {
		super(hanlder);
		this.start = start;
		this.end = end;
	}

	@Override
	protected Object onExecute() {
		ReadingNoticeListExecuter executer = new ReadingNoticeListExecuter(start, end, this);
		executer.start();
		return null;
	}

	@Override
	protected void onFinish(Object result) {
		sendMessage(0, result);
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
			// On failure data is null and the data key is left out of the bundle; on success the
			// executer's ArrayList is stored as a Serializable.
			if (null != data) {
				bundle.putSerializable("data", (ArrayList)data);
			} 
			message.setData(bundle);
			
			message.what = MessageWhats.WHAT_READING_NOTICE_LIST;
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
