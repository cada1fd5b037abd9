/*
 * Requests one page of activity records and turns the server's ResponseResult into a Handler
 * message. The constructor stores the paging values that createArguments writes into the request.
 * getMethodData and getExecuter supply the remote method name, its version and the executer that
 * runs the call for this task. onFinish maps state 0 to status 0 with the list, states 3, 20 and
 * 21 to onFail(9), any other state to status 1 with no data, and a null result to onFail(1).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.ActivityInfo;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingActivityInfoListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

/**获取 活动信息列表*/
public class GettingActivityInfoListTask extends BaseTask{
	
	private int pageSize;
	/**
	 * Also copied into every outgoing message, so the receiver can tell which way the page was
	 * loaded.
	 */
	private int pageDirection;
	private String currentId;
	public GettingActivityInfoListTask(Handler hanlder, int pageSize,int pageDirection, String currentId,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.pageSize=pageSize;
		this.pageDirection=pageDirection;
		this.currentId=currentId;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{
				ServerConfig.getMehtodNameAndPrefix(ServerConfig.METHOD_GET_ACTIVITY_INFOLIST,"common."),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_ACTIVITY_INFOLIST)};
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject json = null;
		try {
			json = new JSONObject();  
			// "type" is always sent as 1; only the three paging values change from one task to the
			// next.
			json.put("type", 1); 
			json.put("pageSize", this.pageSize);
			json.put("pageDirection", this.pageDirection);
			json.put("currentId", this.currentId);
		} catch(Exception e) {
			// If filling the object throws, the method returns null rather than a partly filled
			// object.
			json = null;
		}
		return json;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingActivityInfoListExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult)result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// The cast runs before the state check, so for every state the data must be an
			// ArrayList or null.
			ArrayList<ActivityInfo> activityList = (ArrayList<ActivityInfo>) responseResult.getData();
			if (state == 0) {	
				sendMessage(0,remark, activityList);
			} else if (state == 3 
					|| state == 21
					|| state == 20) {
				// Returning here skips the taskListener notification below, which the status 0 and
				// status 1 paths both reach.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}	
		} else {
			onFail(1);
		}
		
		if(taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onProgress(int progress) {

	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();	
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			bundle.putInt("pageDirection", pageDirection);
			// On status 1 the data is null, so the "data" key holds null and the receiver has to
			// check for it.
			bundle.putParcelableArrayList("data", (ArrayList)data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_ACTIVITY_INFOLIST;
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
