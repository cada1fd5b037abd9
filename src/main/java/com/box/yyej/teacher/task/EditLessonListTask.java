/*
 * Sends a list of lessons for an order to the server, together with an address and an operation
 * type, and reports success or failure to a Handler. The constructor fixes the fields,
 * createArguments turns them into the JSON body, and the executer from getExecuter carries it.
 * onFinish maps the reply's state to a status message. Success changes no local data; only the
 * Handler and the task listener are told.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditLessonListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditLessonListTask extends BaseTask {

	/**
	 * 创建的课时
	 */
	private List<Lesson> lessons;
	/**
	 * 操作类型
	 */
	private int operateType;
	/**
	 * Order the lessons belong to, sent as "orderId".
	 */
	private String orderId;
	private String address;//量门定课老师上课地址

	public EditLessonListTask(Handler handler,String orderId,String address,
			List<Lesson> lessons,int operateType,
			DialogControl pDialog) {
		super(handler, pDialog);
		this.orderId = orderId;
		this.lessons = lessons;
		this.operateType = operateType;
		this.address = address;
	}

	
	@Override
	protected String[] getMethodData() {
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_LESSON_LIST);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_LESSON_LIST);
		return data;
	}

	@Override
	protected JSONObject createArguments() {
		// putOpt leaves out a key whose value is null, so a null orderId or address is simply
		// missing from the body.
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.putOpt("orderId", orderId);
			obj.putOpt("address", address);
			// The cast needs the list passed to the constructor to be an ArrayList; any other List
			// type throws ClassCastException, which the catch turns into a null result.
			obj.putOpt("lessonList", Lesson.createJSONArray((ArrayList<Lesson>) lessons));
			obj.putOpt("operateType", operateType);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String jsonArgs) {
		EditLessonListExecuter executer = new EditLessonListExecuter(
				methodName, jsonArgs, this);
		return executer;
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult res = (ResponseResult) result;
			int state = res.getState();
			String remark = res.getRemark();

			// State 0 posts status 0. States 3, 20 and 21 go to onFail(9), and every other state
			// posts status 1.
			if (state == 0) {

				sendMessage(0, remark, null);
			} else if (state == 3
					|| state == 21
					|| state == 20) {

				// Returning here skips the listener call at the end of this method.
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
			// Only status and remark go into the bundle; the data argument is never added.
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_EDIT_LESSON_LIST;
			handler.sendMessage(msg);
		}

	}

}
