/*
 * Deletes a notice by its string key through PushManager's deleteNotice and reports the outcome to
 * the listener given at construction.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.teacher.system.PushManager;

public class DeletingNoticeExecuter extends Executer {
	/**
	 * Identifier passed unchanged to deleteNotice, not a Notice object.
	 */
	String notice;
	
	public DeletingNoticeExecuter(String notice, ExecuterListener excuterListener) {
		super(excuterListener);
		this.notice = notice;
	}
	@Override
	public void run() {
		boolean result = PushManager.getInstance().deleteNotice(notice);
		if (result) {
			this.executerListener.onExecuterFinish(null);
		} else {
			this.executerListener.onExecuterFail(1);
		}
	}
}
