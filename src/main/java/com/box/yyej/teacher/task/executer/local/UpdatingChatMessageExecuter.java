/*
 * Writes changes to an existing chat message through PushManager, filed under the other party of
 * the conversation. That party is found from the signed-in user's ID. The listener gets finish
 * with no payload, or fail code 1 when there is no target or the store reports false.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.data.Person;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.system.UserManager;

public class UpdatingChatMessageExecuter extends Executer{

	ChatMessage msg;
	public UpdatingChatMessageExecuter(ChatMessage msg, ExecuterListener listener) {
		super(listener);
		this.msg = msg;
	}

	@Override
	public void run() {
		// A null target means there is no conversation key, so the update is never attempted.
		Person target  = msg.getTarget(UserManager.getInstance().getUserID()); 
		if (target == null) {
			executerListener.onExecuterFail(1);
			return;
		}
		
		boolean isOK = PushManager.getInstance().updateChatMessage(target.getID(), msg);
		if (isOK) {
			executerListener.onExecuterFinish(null);
		}else {
			executerListener.onExecuterFail(1);
		}
	}
}
