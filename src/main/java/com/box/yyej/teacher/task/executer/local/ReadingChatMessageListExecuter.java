/*
 * Loads one range of the chat history with a given person from PushManager and hands the list to
 * the listener. start and end are passed through unchanged.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.teacher.system.PushManager;

import java.util.ArrayList;

public class ReadingChatMessageListExecuter extends Executer{

	String personID;
	int start,end;
	public ReadingChatMessageListExecuter(String personID,int start,int end , ExecuterListener listener) {
		super(listener);
		this.personID = personID;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		ArrayList<ChatMessage> msgs = PushManager.getInstance().getChatMessages(personID, start,end);
		// A null list and an empty one are both reported as fail code 1, so "no messages" reaches
		// the caller as an error rather than as an empty success.
		if (msgs == null || msgs.size() == 0) {
			executerListener.onExecuterFail(1);
		}else {
			executerListener.onExecuterFinish(msgs);
		}
	}
}
