/*
 * Stores one chat message through PushManager, filed under the other party of the conversation.
 * That party is worked out from the signed-in user's ID. The listener then gets either finish with
 * no payload or fail code 1.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.data.Person;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.system.UserManager;

public class AddingChatMessageExecuter extends Executer{

	ChatMessage msg;
	public AddingChatMessageExecuter(ChatMessage msg, ExecuterListener listener) {
		super(listener);
		this.msg = msg;
	}

	@Override
	public void run() {
		// getTarget picks the other party relative to the current user; a null result stops here
		// before PushManager is touched.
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
