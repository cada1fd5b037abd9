/*
 * Requests the server area list, which needs no arguments, and forwards the resulting ServerArea
 * list to a Handler. onFinish reads the ResponseResult status and either posts the data, posts a
 * failure with status 1, or calls onFail. The task listener is told the task finished except on
 * the early-return statuses.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.ServerArea;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingServerAreaListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingServerAreaListTask extends BaseTask {

	public GettingServerAreaListTask(Handler hanlder, DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_SERVER_AREA), ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_SERVER_AREA) };
	}

	@Override
	protected JSONObject createArguments() {
		return null;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingServerAreaListExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object pResult) {
		if (pResult != null) {
			ResponseResult result = (ResponseResult) pResult;

			int status = result.getState();
			String remark = result.getRemark();
			ArrayList<ServerArea> obj = (ArrayList<ServerArea>) result.getData();

			// Success posts the list; statuses 3, 20 and 21 go to onFail(9) and return without
			// notifying the listener.
			if (status == 0) {
				sendMessage(status, remark, obj);
			} else if (status == 3 || status == 21 || status == 20) {
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}

		} else
			onFail(1);

		if (taskListener != null)
			taskListener.onTaskFinish(this, null);
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// The "data" key is always written; on the failure path it holds null.
			bundle.putParcelableArrayList("data", (ArrayList) data);

			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_SERVER_AREA;
			handler.sendMessage(msg);
		}
	}
}
