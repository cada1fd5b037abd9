/*
 * Loads a range of recent chat messages from PushManager, with no person filter, and hands the
 * list to the listener. start and end are passed through unchanged.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.teacher.system.PushManager;

import java.util.ArrayList;

public class ReadingRecentChatMessageListExecuter extends Executer{

	int start,end;
	public ReadingRecentChatMessageListExecuter(int start,int end , ExecuterListener listener) {
		super(listener);
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		ArrayList<ChatMessage> msgs = PushManager.getInstance().getRecentChatMessages(start,end);
		// Null and empty results both become fail code 1; only a non-empty list reaches
		// onExecuterFinish.
		if (msgs == null || msgs.size() == 0) {
			executerListener.onExecuterFail(1);
		}else {
			executerListener.onExecuterFinish(msgs);
		}
	}
}
