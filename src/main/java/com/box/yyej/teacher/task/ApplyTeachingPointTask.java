/*
 * Asks the server to apply the teacher to one teaching point, named by the ID given to the
 * constructor. The status and remark go to the handler as WHAT_APPLY_TEACHING_POINT.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.ApplyTeachingPointExecuter;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class ApplyTeachingPointTask extends BaseTask {

	private String uuid;

	public ApplyTeachingPointTask(Handler hanlder, String uuid,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.uuid = uuid;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_APPLY_TEACHING_POINT),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_APPLY_TEACHING_POINT) };
	}

	/**
	 * This uses put, not putOpt, so a null ID removes the key rather than sending it. An exception
	 * yields null arguments without logging.
	 */
	@Override
	protected JSONObject createArguments() {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("teachingPointId", uuid);
		} catch (Exception e) {
			object = null;
		}
		return object;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new ApplyTeachingPointExecuter(url, body, this);
	}

	/**
	 * Uses the same state mapping as the sibling tasks. State 0 succeeds, and 3, 20 and 21 mean a
	 * lost session handled by onFail(9). Anything else is reported as status 1 with the server
	 * remark.
	 */
	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			responseResult.getData();
			if (state == 0) {
				sendMessage(0, remark, null);
			} else if (state == 3 || state == 21 || state == 20) {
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

	/**
	 * Posts only status and remark under WHAT_APPLY_TEACHING_POINT.
	 */
	@Override
	protected void sendMessage(int code, String remark, Object data) {
		if (handler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", code);
			bundle.putString("remark", remark);
			message.setData(bundle);
			message.what = MessageWhats.WHAT_APPLY_TEACHING_POINT;
			handler.sendMessage(message);
		}
	}

}
