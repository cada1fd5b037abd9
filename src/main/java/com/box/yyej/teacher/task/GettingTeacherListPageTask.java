/*
 * Requests one page of a filtered and sorted teacher list. isSameData compares a new set of
 * parameters with this task's and returns false once the last posted reply failed. The constructor
 * fixes every filter and paging value, createArguments copies them into the request body, and
 * GettingTeacherListPageExecuter performs the call. onFinish maps the response state to
 * sendMessage or onFail, and sendMessage records the outcome in failure before posting under
 * WHAT_GET_TEACHER_LIST_PAGE.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingTeacherListPageExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingTeacherListPageTask extends BaseTask {

	String subjectID;
	byte classWay;
	byte sortBy;
	byte gender;
	double longitude;
	double latitude;
	int pageDirection;
	String currentId;
	String keyword;
	
	/**
	 * Set by sendMessage: true after a status-1 message and false after status 0. It starts false
	 * and is not changed by onFail or when no Handler is set.
	 */
	public boolean failure;

	public GettingTeacherListPageTask(Handler hanlder, String subjectID,
			byte classWay, byte sortBy, byte gender, double longitude,
			double latitude, int pageDirection, String currentId,
			String keyword, DialogControl dialog) {
		super(hanlder, dialog);
		this.subjectID = subjectID;
		this.classWay = classWay;
		this.sortBy = sortBy;
		this.longitude = longitude;
		this.latitude = latitude;
		this.longitude = longitude;
		this.latitude = latitude;
		this.pageDirection = pageDirection;
		this.currentId = currentId;
		this.keyword = keyword;
		this.gender = gender;
	}
	
	/**
	 * Returns true only when failure is false and all nine values equal this task's, so a request
	 * that got status 1 never matches. subjectID, currentId and keyword must be non-null since
	 * equals is called on them. The doubles are compared with ==, so 31.2 and 31.20000001 differ.
	 */
	public boolean isSameData(String subjectID,
			byte classWay, byte sortBy, byte gender, double longitude,
			double latitude, int pageDirection, String currentId,
			String keyword) {
		if (!this.failure && 
				subjectID.equals(this.subjectID) && 
				classWay == this.classWay && 
				sortBy == this.sortBy &&
				gender == this.gender && 
				longitude == this.longitude && 
				latitude == this.latitude &&
				pageDirection == this.pageDirection && 
				currentId.equals(this.currentId) && 
				keyword.equals(this.keyword))
			return true;
		else 
			return false;
	}

	@Override
	protected String[] getMethodData() {
		String[] args = new String[2];
		args[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TEACHER_LIST_PAGE);
		args[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TEACHER_LIST_PAGE);
		return args;
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("subjectId", subjectID);
			obj.put("classWay", classWay);
			obj.put("sortBy", sortBy);
			obj.put("gender", gender);
			// A NaN or infinite longitude or latitude makes JSONObject.put throw, and the catch
			// then returns null for the whole body.
			obj.put("longitude", longitude);
			obj.put("latitude", latitude);
			obj.put("pageDirection", pageDirection);
			obj.put("currentId", currentId);
			obj.put("keyword", keyword);
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String addr, String method) {
		return new GettingTeacherListPageExecuter(addr, method, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;

			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			Object obj = responseResult.getData();

			// State 0 posts the page. States 3, 21 and 20 go to onFail(9) and return without
			// notifying the listener or touching failure. Other states post status 1.
			if (state == 0) {
				sendMessage(0, remark, obj);
			} else if (state == 3 
					|| state == 21 
					|| state == 20) {
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}

		if (null != taskListener)
			taskListener.onTaskFinish(this, null);
	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void onPause(boolean isProgressDialog) {
		
	}

	@Override
	protected void onProgress(int progress) {
		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void sendMessage(int result, String remark, Object data) {
		if (handler == null)
			return;

		// Recorded before the message is sent, so isSameData reflects this reply by the time the
		// Handler sees it. Any nonzero status counts as a failure.
		this.failure = (result == 0 ? false : true);
		
		Message m = Message.obtain();
		Bundle b = new Bundle();
		b.putInt("status", result);
		b.putString("remark", remark);
		if (data != null)
			b.putSerializable("data", (ArrayList)data);
		m.setData(b);
		m.what = MessageWhats.WHAT_GET_TEACHER_LIST_PAGE;
		handler.sendMessage(m);
	}
}
