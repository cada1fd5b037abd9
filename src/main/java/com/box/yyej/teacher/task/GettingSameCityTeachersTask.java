/*
 * Fetches same-city teachers for a subject, class way, sort order and position, and posts the list
 * to a Handler. The second constructor stores these parameters, and createArguments turns them
 * into the JSON request. onFinish sorts the response by status before calling sendMessage.
 * sendMessage also records in failure whether the last posted result was an error, so isSameData
 * can report whether this task's parameters and a good result can be reused.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingSameCityTeacherListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 功能：获取同城老师列表
 */
public class GettingSameCityTeachersTask extends BaseTask {

	private int sortBy;
	byte target;
	String subjectID;
	byte classWay;
	float distance;
	double longitude, latitude;

	public boolean failure;

	/**
	 * With this constructor sortBy keeps its default of 0.
	 */
	public GettingSameCityTeachersTask(Handler hanlder, byte target, String subjectID, byte etc, float distance, double longitude, double latitude, DialogControl dialog) {
		super(hanlder, dialog);
		this.target = target;
		this.subjectID = subjectID;
		this.classWay = etc;
		this.distance = distance;
		this.longitude = longitude;
		this.latitude = latitude;

		this.longitude = longitude;
		this.latitude = latitude;
	}

	public GettingSameCityTeachersTask(Handler handler, String subjectID, byte classWay, byte sortBy, double longitude, double latitude, DialogControl dialog) {
		super(handler, dialog);
		this.subjectID = subjectID;
		this.classWay = classWay;
		this.sortBy = sortBy;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * True only when the last posted result was a success and every parameter matches exactly. The
	 * subjectID argument must be non-null because equals is called on it. Coordinates are compared
	 * with ==, so 31.2 and 31.20000001 count as different.
	 */
	public boolean isSameData(String subjectID, byte classWay, byte sortBy, double longitude, double latitude) {
		return !failure && subjectID.equals(this.subjectID) && classWay == this.classWay && sortBy == this.sortBy && longitude == this.longitude && latitude == this.latitude;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_SAME_CITY_TEACHERS), ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_SAME_CITY_TEACHERS) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("subjectId", subjectID);
			jo.put("classWay", classWay);
			jo.put("sortBy", sortBy);
			jo.put("longitude", longitude);
			// JSONObject.put throws for NaN or infinite doubles, so a non-finite coordinate makes
			// this method return null instead of a request.
			jo.put("latitude", latitude);
		} catch (Exception e) {
			jo = null;
		}
		return jo;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingSameCityTeacherListExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object pResult) {
		if (pResult != null) {
			ResponseResult result = (ResponseResult) pResult;

			int status = result.getState();
			String remark = result.getRemark();
			Object obj = result.getData();

			// Statuses 3, 20 and 21 go to onFail(9) and return before the listener call below.
			// Only success, any other status and a null result reach onTaskFinish.
			if (status == 0) {
				sendMessage(0, remark, obj);
			} else if (status == 3 || status == 21 || status == 20) {
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}

		} else
			onFail(1);

		if (taskListener != null)
			taskListener.onTaskFinish(this, null);
	}

	@Override
	protected void onDestroy() {
	}

	@Override
	protected void onProgress(int step) {
	}

	@Override
	protected void onPause(boolean calcel) {
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			// failure is updated only when a handler exists; without one, isSameData keeps its
			// previous answer.
			failure = status != 0;
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			if (data != null) {
				bundle.putSerializable("data", (ArrayList) data);
			}

			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_SAME_CITY_TEACHER;
			handler.sendMessage(msg);
		}
	}
}
