/*
 * Adds, updates or deletes one course on the server and applies the same change to CourseManager
 * once the reply reports success. createArguments wraps the course through Course.createJSONObject
 * together with operateType. onFinish reads the reply's data as a String, changes the local course
 * store, and forwards that String to the Handler under "data".
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Course;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingCourseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

/**
 * 服务端返回课程的ID
 */
public class EditingCourseTask extends BaseTask {

	private Course course;
	/**
	 * 0 deletes; onFinish treats every other value as a store of the course.
	 */
	private int operateType;

	public EditingCourseTask(Handler hanlder, Course course, int operateType,
			DialogControl pDialog) {
		super(hanlder, pDialog);
		this.course = course;
		this.operateType = operateType;
	}

	@Override
	protected String[] getMethodData() {
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_COURSE);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_COURSE);
		return data;
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.putOpt("course", Course.createJSONObject(course));
			obj.putOpt("operateType", operateType);
		} catch (Exception e) {
			// Unlike the other tasks, no stack trace is printed; the result is just null.
			obj = null;
		}
		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String jsonArgs) {
		EditingCourseExecuter executer = new EditingCourseExecuter(methodName,jsonArgs,this);
		return executer;
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult res = (ResponseResult) result;
			int state = res.getState();
			String remark = res.getRemark();
			// The reply's data must be a String or null, or this cast throws.
			String data = (String) res.getData();

			if (state == 0) {
				// 操作类型 0 表示删除
				if (operateType == 0) {
					// Deletion uses the ID already on the course, not the reply.
					CourseManager.getInstance().deleteCourse(course.getID());
				}else{
					// Any other operateType stores the course object as it was passed in. An added
					// course (1) first takes the id that the reply gives it.
					if (operateType == 1) {
						course.setID(data);
					}
					CourseManager.getInstance().updateCourse(course);
				}
				// The reply's string is forwarded on success whatever the operateType.
				sendMessage(0, remark, data);
			} else if (state == 3 || state == 21
					|| state == 20) {

				// Returning here skips the listener call at the end.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}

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
			// On failure the string is null, so "data" holds null.
			bundle.putString("data", (String)data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_EDIT_COURSE;
			handler.sendMessage(msg);
		}

	}

}
