/*
 * Fetches the list of directions and forwards only those that have at least one student. Unlike
 * the other tasks here, onFinish passes the server state straight through as the message status
 * instead of mapping it to 0 or 1. A null result calls onFail(1), and states 3, 20 and 21 call
 * onFail(9). Both of those paths return before the listener is told. The filtering happens in
 * sendMessage, so it applies to whatever data arrives with any forwarded state.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Direction;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingDirectionListExcuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取方向列表，只保留有学生的方向
 */
public class GettingDirectionListTask extends BaseTask{

	public GettingDirectionListTask(Handler hanlder,
			DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_DIRECTION_LIST),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_DIRECTION_LIST)};
	}



	@Override
	protected JSONObject createArguments() {
		JSONObject json = null;
		// No request arguments are sent.
		return json;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingDirectionListExcuter(url, body, this);
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@Override
	protected void onFinish(Object result) {
		// A null result fails straight away with code 1 and never reaches sendMessage or the
		// listener.
		if (result == null) {
			onFail(1);
			return;
		}
		ResponseResult responseResult = (ResponseResult)result;
		int state = responseResult.getState();
		String remark = responseResult.getRemark();
		Object data= responseResult.getData();
		if (state == 3 || state == 21 || state == 20) {
			onFail(9);
			return;
		}
		// Every other state is forwarded unchanged as the status, so a receiver sees 0 or any
		// other code the server returned, and the listener is notified afterwards.
		sendMessage(state, remark, data);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();	
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// With null data the "data" key is left out, so getParcelableArrayList on the
			// receiving side returns null.
			if (data != null) {
				ArrayList<Direction> directions=new ArrayList<>();
				List<Direction> limitDirections=new ArrayList<>();
				directions= (ArrayList<Direction>)data;
				// For example, three directions with 2 students, an empty student list and a null
				// student list leave only the first in limitDirections.
				for(Direction direction:directions){
					if(direction.getStudents() != null && !direction.getStudents().isEmpty()){
						limitDirections.add(direction);
					}
				}
				// If no direction has students, an empty list is stored rather than leaving the
				// key out.
				bundle.putParcelableArrayList("data", (ArrayList)limitDirections);
			}
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_DIRECTION_LIS;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onPause(boolean forced) {
		
	}

	@Override
	protected void onDestroy() {
		
	}

}
