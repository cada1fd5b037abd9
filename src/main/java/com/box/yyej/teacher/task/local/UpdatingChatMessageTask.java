/*
 * Wraps UpdatingChatMessageExecuter as a Task. onExecute starts the executer with this task as
 * listener and returns immediately. The later outcome is reported to the handler as what
 * WHAT_UPDATING_MESSAGE with a "status" int, which is 0 on success or the executer's fail code, 1,
 * when the target is missing or the update fails.
 */
package com.box.yyej.teacher.task.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.task.Task;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.local.UpdatingChatMessageExecuter;

public class UpdatingChatMessageTask extends Task{

	ChatMessage msg;
	public UpdatingChatMessageTask(Handler hanlder,ChatMessage msg){
		super(hanlder);
		this.msg = msg;
	}
	
	@Override
	protected Object onExecute() {

		UpdatingChatMessageExecuter executer = new UpdatingChatMessageExecuter(msg, UpdatingChatMessageTask.this);
		executer.start();

		// The update has only been started here; its result comes through onFinish or onFail.
		return null;
	}

	@Override
	protected void onFinish(Object result) {
		//发送一个成功的消息
		sendMessage(0, null);
	}

	@Override
	protected void onDestroy() {
		
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@Override
	protected void onPause(boolean pause) {
		
	}

	@Override
	protected void onFail(int code) {
		// Code 1 covers both failure cases of the executer.
		sendMessage(code, null);
	}
	
	
	private void sendMessage(int code, Object data){
		// If no handler was supplied, nobody learns the outcome.
		if(handler != null){
			Message msg = Message.obtain();
			Bundle b = new Bundle();
			b.putInt("status", code);
			msg.setData(b);
			msg.what = MessageWhats.WHAT_UPDATING_MESSAGE;
			handler.sendMessage(msg);
		}
	}


}
