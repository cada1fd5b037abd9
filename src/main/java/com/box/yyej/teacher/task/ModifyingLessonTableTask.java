/*
 * Sends a modified lesson table to the server and mirrors an accepted change locally. The base
 * task takes the remote method name and version from getMethodData, the JSON body from
 * createArguments and the executer from getExecuter, then hands the parsed ResponseResult to
 * onFinish. On state 0 the returned version is stamped on the table, CourseManager stores the
 * table, and the handler gets a WHAT_MODIFYING_LESSON_TABLE message with status 0. States 3, 20
 * and 21 go to onFail(9), and every other state posts status 1.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.ModifyingLessonTableExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class ModifyingLessonTableTask extends BaseTask {
	LessonTable lessonTable;

	public ModifyingLessonTableTask(Handler hanlder, LessonTable lessonTable,DialogControl dialog) {
		super(hanlder,dialog);
		this.lessonTable = lessonTable;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_MODIFY_LESSON_TABLE),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_MODIFY_LESSON_TABLE) };
	}

	@Override
	protected JSONObject createArguments() {
		// Any exception while building the body, such as a table with no order, makes this return
		// null instead of partial arguments.
		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			arguments.put("orderId", lessonTable.getOrder().getID());
			arguments.put("lessonList",
					Lesson.createJSONArray(lessonTable
							.getLessons()));
		} catch (Exception e) {
			arguments = null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String urlString) {
		return new ModifyingLessonTableExecuter(methodName, urlString, this);
	}

	@Override
	protected void onPause(boolean isLoning) {

	}

	@Override
	protected void onFinish(Object obj) {
		if (null != obj) {
			ResponseResult re = (ResponseResult) obj;
			int state = re.getState();
			String remark = re.getRemark();
			Object data = re.getData();
			// The response data is cast to Integer, so a non-integer payload throws here; null
			// data leaves the stored version untouched.
			Integer version = null;
			if (null!=data) {
				version = (Integer)data;
			}
			if (state == 0) {
				if (null != version) {
					lessonTable.setVersion(version);
				}
				CourseManager.getInstance().updateLessonTable(lessonTable);
				sendMessage(0, remark, data);
			}else if(state==3||state==21||state==20){
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, data);
			}
		} else {
			onFail(1);
			// Both onFail paths return here, so taskListener is told only about responses that
			// produced a handler message.
			return;
		}

		if (null != taskListener) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onProgress(int progress) {

	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (null != handler) {
			Message msg = Message.obtain();
			// Only status and remark go into the bundle; the data argument is not forwarded.
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_MODIFYING_LESSON_TABLE;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
	}
}
