/*
 * Saves changes to a notice through PushManager's updateNotice when run, then reports finish with
 * no payload on success or fail with code 1.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.teacher.system.PushManager;

public class UpdatingNoticeExecuter extends Executer {
	Notice notice;
	
	public UpdatingNoticeExecuter(Notice notice,ExecuterListener excuterListener) {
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
