/*
 * Wraps ReadingChatMessageListExecuter as a Task that fetches one page of chat history with
 * personID. onExecute starts the executer with this task as listener. On finish, the handler gets
 * what WHAT_READING_CHAT_MESSAGE_LIST with status 0 and the message list under "data"; on failure
 * it gets only the fail code as status.
 */
package com.box.yyej.teacher.task.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.base.task.Task;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.local.ReadingChatMessageListExecuter;

import java.util.ArrayList;

public class ReadingChatMessageListTask extends Task{

	String personID;
	int start,end;
	public ReadingChatMessageListTask(Handler hanlder,String personID ,int start,int end){
		super(hanlder);
		this.personID = personID;
		this.start = start;
		this.end = end;
	}
	
	@Override
	protected Object onExecute() {

		ReadingChatMessageListExecuter executer = new ReadingChatMessageListExecuter(personID,start,end, ReadingChatMessageListTask.this);
		executer.start();

		return null;
	}

	@Override
	protected void onFinish(Object result) {
		//发送一个成功的消息
		sendMessage(0, result);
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
		// Failure includes an empty page, so receivers should treat status 1 as "no messages" too.
		sendMessage(code, null);
	}
	
	
	private void sendMessage(int code, Object data){
		if(handler != null){
			Message msg = Message.obtain();
			Bundle b = new Bundle();
			b.putInt("status", code);
			if(data != null){
				// The cast relies on the executer finishing with an ArrayList; receivers read it
				// back with getSerializable("data").
				b.putSerializable("data", (ArrayList)data);
			}
			msg.setData(b);
			msg.what = MessageWhats.WHAT_READING_CHAT_MESSAGE_LIST;
			handler.sendMessage(msg);
		}
	}


}
