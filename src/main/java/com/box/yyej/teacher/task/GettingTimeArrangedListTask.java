/*
 * Requests the time arrangements of one lesson table between two moments and passes the reply to a
 * Handler. getMethodData names the server method and createArguments builds the request body from
 * the three fields. getExecuter supplies the executer that performs the call. onFinish takes the
 * resulting ResponseResult, picks a status and hands it to sendMessage, which posts a
 * WHAT_GETTING_TIME_ARRANGED_LIST message.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.data.TimeArranged;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingTimeArrangedListExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class GettingTimeArrangedListTask extends BaseTask {

	/**
	 * Bounds of the requested period, sent to the server with second precision.
	 */
	private Date startTime;
	private Date endTime;
	private String lessontable;

	public GettingTimeArrangedListTask(Handler hanlder, String lessontable,Date startTime, Date endTime,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.startTime = startTime;
		this.endTime = endTime;
		this.lessontable = lessontable;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TIME_ARRANGED_LIST),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TIME_ARRANGED_LIST) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.putOpt("lessonTableId", lessontable);
			// Both bounds use the same "yyyy-MM-dd HH:mm:ss" pattern, so the server receives two
			// strings of identical shape.
			jsonObject.putOpt("startTime", TimeUtil.formatDate(startTime, "yyyy-MM-dd HH:mm:ss"));
			jsonObject.putOpt("endTime", TimeUtil.formatDate(endTime, "yyyy-MM-dd HH:mm:ss"));
		} catch (Exception e) {
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected BaseExecuter getExecuter(String httpUrl, String methodName) {
		return new GettingTimeArrangedListExecuter(httpUrl, methodName, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult dataResult = (ResponseResult) result;
			int status = dataResult.getState();
			String remark = dataResult.getRemark();
			ArrayList<TimeArranged> data = (ArrayList<TimeArranged>) dataResult.getData();
			// Status 0 forwards the list. Statuses 3, 20 and 21 go to onFail(9) and return early,
			// skipping the listener call below. Any other status sends status 1 with the server
			// remark and no list.
			if (status == 0) { // 获取成功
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
		// Reached after success, after an ordinary failure status, or after onFail(1) for a null
		// result.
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
			// The list is added only when present, so receivers must cope with a missing "data"
			// key on failure.
			if (data != null) {
				bundle.putSerializable("data", (ArrayList<TimeArranged>) data);
			}
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_TIME_ARRANGED_LIST;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Left empty: progress, pause and destroy events have no effect on this task.
	 */
	@Override
	protected void onProgress(int progress) {

	}

	@Override
	protected void onPause(boolean isPause) {

	}

	@Override
	protected void onDestroy() {

	}

}
