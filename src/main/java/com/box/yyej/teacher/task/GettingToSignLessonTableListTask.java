/*
 * Fetches the lesson tables waiting to be signed and posts the outcome as a
 * WHAT_GET_TO_SIGN_LESSON_TABLE_LIST message. The request carries no arguments. onFinish maps the
 * ResponseResult status to 0, 1 or onFail(9) and passes the list to sendMessage only on success.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingToSignLessonTableListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GettingToSignLessonTableListTask extends BaseTask {

	public GettingToSignLessonTableListTask(Handler hanlder, DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		return new String[] {
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TOSIGN_LESSONTABLE_LIST),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TOSIGN_LESSONTABLE_LIST) };
	}

	@Override
	protected JSONObject createArguments() {
		// Returning null means no argument object is supplied for this call.
		return null;
	}

	@Override
	protected BaseExecuter getExecuter(String httpUrl, String methodName) {
		return new GettingToSignLessonTableListExecuter(httpUrl, methodName, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult dataResult = (ResponseResult) result;
			int status = dataResult.getState();
			String remark = dataResult.getRemark();
			List<LessonTable> data = (ArrayList<LessonTable>) dataResult.getData();
			// Status 0 forwards the tables. Statuses 3, 20 and 21 go to onFail(9) and return
			// before the listener call. Other statuses report 1 with the remark.
			if (status == 0) {
				sendMessage(0, remark, data);
			} else if (status == 3 || status == 21 || status == 20) {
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
			// The list is always put into the bundle. On failure the value is null, so
			// getParcelableArrayList("data") yields null. LessonTable must be Parcelable for this
			// call to compile.
			bundle.putParcelableArrayList("data", (ArrayList<LessonTable>) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_TO_SIGN_LESSON_TABLE_LIST;
			handler.sendMessage(msg);
		}
	}

}
