/*
 * Loads the notices in the range start to end from PushManager and hands the list to the listener,
 * or reports failure code 1.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.teacher.system.PushManager;

import java.util.ArrayList;

public class ReadingNoticeListExecuter extends Executer {
	int start, end;
	
	public ReadingNoticeListExecuter(int start, int end, ExecuterListener excuterListener) {
		super(excuterListener);
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		ArrayList<Notice> msgs = PushManager.getInstance().getNotices(start, end);
		// A null result and an empty list both count as failure, so the listener never receives an
		// empty list.
		if (null == msgs || msgs.size() == 0) {
			this.executerListener.onExecuterFail(1);
			return;
		}
		this.executerListener.onExecuterFinish(msgs);
	}
}
