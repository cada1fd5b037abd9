/*
 * Fetches the teacher's counsel times from the server and posts the outcome to a UI Handler under
 * WHAT_GET_TEACH_COUNSEL_TIME. getMethodData supplies the method name and version, and getExecuter
 * builds a GettingTeachCounselTimeExecuter bound to this task. onFinish maps the returned
 * ResponseResult state either to a Handler message or to an onFail call.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.data.CounselTime;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingTeachCounselTimeExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingTeachCounselTimeTask extends BaseTask {

	public GettingTeachCounselTimeTask(Handler hanlder, DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		// Index 0 holds the method name and index 1 its version, both looked up with the same
		// ServerConfig key.
		String[] args = new String[2];
		args[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TEACH_COUNSEL_TIME);
		args[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TEACH_COUNSEL_TIME);
		return args;
	}

	@Override
	protected JSONObject createArguments() {
		// No parameters are built for this request, so null is returned in place of a JSON object.
		return null;
	}

	@Override
	protected BaseExecuter getExecuter(String addr, String method) {
		return new GettingTeachCounselTimeExecuter(addr, method, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onFinish(Object result) {
		// A null result goes to onFail(1). A non-null result is cast to ResponseResult, so the
		// executer must deliver that type.
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;

			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			ArrayList<CounselTime> list = (ArrayList<CounselTime>) responseResult.getData();

			// State 0 forwards the list with status 0. States 3, 21 and 20 go to onFail(9) and
			// return early, so the listener below is not told. Any other state sends status 1 with
			// the server remark and no data.
			if (state == 0) {
				sendMessage(0, remark, list);
			} else if (state == 3 
					|| state == 21 
					|| state == 20) {
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}

		// Reached after a success, a status-1 reply or a null result. The listener is optional.
		if (null != taskListener)
			taskListener.onTaskFinish(this, null);
	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void onPause(boolean isProgressDialog) {
		
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void sendMessage(int result, String remark, Object data) {
		// With no Handler nothing is posted, but onFinish still notifies the listener afterwards.
		if (handler == null)
			return;

		Message m = Message.obtain();
		Bundle b = new Bundle();
		b.putInt("status", result);
		b.putString("remark", remark);
		// The list is added only when present, so failure messages carry status and remark but no
		// data key.
		if (data != null)
			b.putSerializable("data", (ArrayList<CounselTime>) data);
		m.setData(b);
		m.what = MessageWhats.WHAT_GET_TEACH_COUNSEL_TIME;
		handler.sendMessage(m);
	}
}
