/*
 * Stores a notice through PushManager's updateNotice when run and reports the boolean result to
 * the listener: finish with no payload on true, fail with code 1 on false.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.teacher.system.PushManager;

public class AddingNoticeExecuter extends Executer {
	Notice notice;
	
	public AddingNoticeExecuter(Notice notice, ExecuterListener excuterListener) {
		super(excuterListener);
		this.notice = notice;
	}

	@Override
	public void run() {
		boolean result = PushManager.getInstance().updateNotice(notice);
		if (result) {
			this.executerListener.onExecuterFinish(null);
		} else {
			this.executerListener.onExecuterFail(1);
		}
	}
}
