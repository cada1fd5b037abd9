/*
 * Sends an integer fromType with the METHOD_TO_BALANCE request and, on success, passes the Teacher
 * returned as response data to UserManager.updateUser. The handler receives a status and remark
 * under WHAT_TO_BALANCE. States 3, 20 and 21 go to onFail(9) and skip taskListener; other non-zero
 * states post status 1.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.ToBalanceExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class ToBalanceTask extends BaseTask{
	private int fromType;
	
	public ToBalanceTask(Handler hanlder, int fromType, DialogControl dialog) {
		super(hanlder, dialog);
		this.fromType = fromType;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_TO_BALANCE),ServerConfig.getMehtodVersion(ServerConfig.METHOD_TO_BALANCE)};
	}
	
	@Override
	protected JSONObject createArguments() {
		JSONObject arg = null;
		try {
			arg = new JSONObject();
			// Sent as a JSON number, exactly as given to the constructor.
			arg.put("fromType", fromType);
		} catch (Exception e) {
			arg = null;
		}
		return arg;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String data) {
		return new ToBalanceExecuter(url, data, this);
	}
	
	@Override
	protected void onProgress(int progress) {
		
	}

	@Override
	protected void onFinish(Object result) {
		if(result!=null){
			ResponseResult ret = (ResponseResult) result;
			int state = ret.getState();
			String remark = ret.getRemark();
			Object data = ret.getData();
			if(state == 0){
				// On state 0 the data must be a Teacher; the cast is skipped on every other state.
				Teacher t = (Teacher) data;
				// updateUser runs before the message is posted, and a null data passes a null
				// Teacher through.
				UserManager.getInstance().updateUser(t);
				sendMessage(0, remark, null);
			}else if(state == 3||state==21||state==20){
				onFail(9);
				return;
			}else{
				sendMessage(1, remark, null);
			}
		}else{
			onFail(1);
		}
		if(taskListener!=null){
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onPause(boolean isPasuse) {
		
	}
	
	@Override
	protected void sendMessage(int status, String msg, Object data) {
		if(handler!=null){
			Message m = Message.obtain();
			Bundle b = new Bundle();
			b.putInt("status", status);
			b.putString("remark", msg);
			// A non-null data must be a Teacher, attached as a Parcelable under "data".
			if(data!=null){
				b.putParcelable("data", (Teacher) data);
			}
			m.setData(b);
			m.what = MessageWhats.WHAT_TO_BALANCE;
			handler.sendMessage(m);
		}
	}
	
	@Override
	protected void onDestroy() {
		
	}
}
