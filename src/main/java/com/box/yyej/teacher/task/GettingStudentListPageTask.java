/*
 * Requests one page of students filtered by target, subject, teaching way, distance and position,
 * then posts the result list to a Handler. The constructor stores every filter, and
 * createArguments renames them into the request keys. The page executer performs the call with
 * this task as its callback. onFinish forwards data on status 0 and posts status 1 for other
 * ordinary statuses. It calls onFail for statuses 3, 20, 21 or a missing result.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingStudentListPageExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 功能：获取学生列表（分页）
 */
public class GettingStudentListPageTask extends BaseTask {

	byte target;
	String subjectID;
	byte teacherWay;
	String currentId;
	float distance;
	double longitude, latitude;

	public GettingStudentListPageTask(Handler hanlder, String currentId, byte target, String subjectID, byte teacherWay, float distance, double longitude, double latitude, DialogControl dialog) {
		super(hanlder, dialog);
		this.currentId = currentId;
		this.target = target;
		this.subjectID = subjectID;
		this.teacherWay = teacherWay;
		this.distance = distance;
		this.longitude = longitude;
		this.latitude = latitude;

		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_STUDENT_LIST_PAGE), ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_STUDENT_LIST_PAGE) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			// pageDirection is always 0, and currentId is sent alongside the filters; target goes
			// out as "person" and teacherWay as "accompany".
			jo.put("pageDirection", 0);
			jo.put("person", target);
			jo.put("subjectId", subjectID);
			jo.put("accompany", teacherWay);
			jo.put("distance", distance);
			jo.put("longitude", longitude);
			// A NaN or infinite distance or coordinate makes put throw, so the method returns
			// null.
			jo.put("latitude", latitude);
			jo.put("currentId", currentId);
		} catch (Exception e) {
			jo = null;
		}
		return jo;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingStudentListPageExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object pResult) {
		if (pResult != null) {
			ResponseResult result = (ResponseResult) pResult;

			int status = result.getState();
			String remark = result.getRemark();
			Object obj = result.getData();

			if (status == 0) {
				sendMessage(status, remark, obj);
			} else if (status == 3 || status == 21 || status == 20) {
				// Returning here skips the listener notification that every other path reaches.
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
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// With null data the "data" key is left out entirely, so getSerializable on the
			// receiving side returns null.
			if (data != null) {
				bundle.putSerializable("data", (ArrayList<Person>) data);
			}

			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_STUDENT_LIST_PAGE;
			handler.sendMessage(msg);
		}
	}

}
