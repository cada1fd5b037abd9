/*
 * Fetches the course list for one course type, stores it in the CourseManager singleton under that
 * type, and forwards the list to the Handler. The type is both the "courseType" request argument
 * and the cache key. On state 0, onFinish writes the cache first and then sends the message.
 * States 3, 20 and 21 go to onFail(9), other states send status 1 with no list, and a null result
 * calls onFail(1).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingCourseListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

/**获取课程列表并缓存*/
public class GettingCourseListTask extends BaseTask{
	
	/**
	 * Used both as the request argument and as the CourseManager key, so one task only ever
	 * touches one type's cache entry.
	 */
	private int type;
	
	public GettingCourseListTask(Handler hanlder, int type,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.type = type;
		
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_COURSE_LIST),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_COURSE_LIST)};
	}



	@Override
	protected JSONObject createArguments() {
		JSONObject json = null;
		try {
			json = new JSONObject();  
			json.putOpt("courseType", type);  
		} catch(Exception e) {
			json = null;
		}
		return json;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingCourseListExecuter(url, body, this);
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult)result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			Object data = responseResult.getData();
			if (state == 0) {
				//缓存
				ArrayList courseList = null;
				// A null list from the server is cached as an empty list, so CourseManager gets a
				// non-null list for this type on every successful response.
				if (data == null) {
					courseList = new ArrayList();
				} else {
					courseList = (ArrayList) data;
				}
				CourseManager.getInstance().setCourses(type, courseList);
				// The message carries the original data, so it can be null even though the cache
				// just received an empty list.
				sendMessage(0, remark, data);
			} else if (state == 3 
					|| state == 21
					|| state == 20) {
				// The early return skips the taskListener call.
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
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();	
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// A null list on status 1 is stored under "data" as null.
			bundle.putParcelableArrayList("data", (ArrayList)data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_COURSE_LIST;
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
