/*
 * Changes a course's availability on the server, optionally with a delete flag. On success it
 * updates the Course object and CourseManager's copy, then posts a WHAT_MODIFYING_COURSE_STATUS
 * message with the new availability. createArguments sends the course id and both flags. onFinish
 * applies local changes only after status 0.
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
import com.box.yyej.teacher.task.executer.ModifyCourseStatusExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class ModifyCourseStatusTask extends BaseTask {

	Course course;
	boolean isAvailable;
	/**
	 * Stays false when the four-argument constructor is used, so those requests send isDelete
	 * false.
	 */
	boolean isDelete;

	public ModifyCourseStatusTask(Handler hanlder, Course course,
			boolean isAvailable, DialogControl dialog) {
		super(hanlder, dialog);
		this.course = course;
		this.isAvailable = isAvailable;
	}

	public ModifyCourseStatusTask(Handler hanlder, Course course,
			boolean isAvailable, DialogControl dialog,boolean isDelete) {
		super(hanlder, dialog);
		this.course = course;
		this.isAvailable = isAvailable;
		this.isDelete = isDelete;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] {
				ServerConfig.getMehtodName(ServerConfig.METHOD_MODIFY_COURSE_STATUS),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_MODIFY_COURSE_STATUS) };
	}

	@Override
	protected JSONObject createArguments() {

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// A null course makes getID throw; the catch below turns that into a null return.
			jsonObject.put("courseId", course.getID());
			jsonObject.put("isAvailable", isAvailable);
			jsonObject.put("isDelete", isDelete);
			// Returning inside the try means the trailing return is reached only after an
			// exception, and then returns null.
			return jsonObject;
		} catch (Exception e) {
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected BaseExecuter getExecuter(String httpUrl, String methodName) {
		return new ModifyCourseStatusExecuter(httpUrl, methodName, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult dataResult = (ResponseResult) result;
			int status = dataResult.getState();
			String remark = dataResult.getRemark();
			if (status == 0) {
				// Only availability is written locally; isDelete has no local effect in this
				// class.
				course.setAvailability(isAvailable);
				CourseManager.getInstance().updateCourse(course);
				// The availability is autoboxed to a Boolean, which sendMessage unboxes into the
				// bundle.
				sendMessage(0, remark, course.isAvailable());

			} else if (status == 3 || status == 21 || status == 20) {
				// Statuses 3, 20 and 21 go to onFail(9) and return before the listener call.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
			return;
		}

		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onProgress(int progress) {

	}

	@Override
	protected void onPause(boolean isPause) {

	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();

			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			if (data != null) {
				// The key is absent on failure, so Bundle.getBoolean("data") would read its
				// default false.
				bundle.putBoolean("data", (Boolean) data);
			}
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_MODIFYING_COURSE_STATUS;
			handler.sendMessage(msg);
		}
	}

}
