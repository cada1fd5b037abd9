/*
 * Uploads an edited course and, once the server returns status 0, saves it through CourseManager
 * and posts a WHAT_MODIFYING_COURSE message. createArguments wraps Course.createJSONObject under a
 * "course" key. onFinish sends only a status and the server remark.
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
import com.box.yyej.teacher.task.executer.ModifyingCourseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class ModifyingCourseTask extends BaseTask {

	Course course;

	public ModifyingCourseTask(Handler hanlder, Course course,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.course = course;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] {
				ServerConfig.getMehtodName(ServerConfig.METHOD_MODIFY_COURSE),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_MODIFY_COURSE) };
	}

	@Override
	protected JSONObject createArguments() {

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// Any exception from serializing the course makes the method return null.
			jsonObject.put("course", Course.createJSONObject(course));
			return jsonObject;
		} catch (Exception e) {
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected BaseExecuter getExecuter(String httpUrl, String methodName) {
		return new ModifyingCourseExecuter(httpUrl, methodName, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult dataResult = (ResponseResult) result;
			int status = dataResult.getState();
			String remark = dataResult.getRemark();
			if (status == 0) {
				// CourseManager is updated only after the server confirms status 0, so this task
				// never writes a rejected edit there.
				CourseManager.getInstance().updateCourse(course);
				sendMessage(0, remark, null);

			} else if (status == 3 || status == 21 || status == 20) {
				// Statuses 3, 20 and 21 go to onFail(9) and return early, as does a null result
				// with onFail(1), so neither route reaches the listener call below.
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
			// No data is attached; the handler gets only status and remark.
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_MODIFYING_COURSE;
			handler.sendMessage(msg);
		}
	}

}
