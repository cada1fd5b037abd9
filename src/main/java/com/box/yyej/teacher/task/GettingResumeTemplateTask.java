/*
 * Fetches the list of resume templates and posts it to a Handler under
 * WHAT_GET_RESUME_TEMPLATE_LIST. The request carries no arguments. On state 0, onFinish passes the
 * executer's ArrayList of ResumeTemplate through unchanged without caching it. Other states are
 * reported as status 1 or through onFail.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.ResumeTemplate;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingResumeTemplateExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingResumeTemplateTask extends BaseTask {

	public GettingResumeTemplateTask(Handler hanlder, DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_GET_RESUME_TEMPLATE),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_RESUME_TEMPLATE) };
	}

	@Override
	protected JSONObject createArguments() {

		return null;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingResumeTemplateExecuter(url, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult rr = (ResponseResult) result;
			int state = rr.getState();
			String remark = rr.getRemark();

			// The cast happens before the state check, so getData must return null or a
			// ResumeTemplate list for every state.
			ArrayList<ResumeTemplate> data = (ArrayList<ResumeTemplate>) rr.getData();
			if (state == 0) {
				sendMessage(0, remark, data);
			} else if (state == 3 || state == 21 || state == 20) {
				// 登录状态失效，需要退出登录
				onFail(9);
				// Returning here skips the listener callback that the other paths reach.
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
	protected void sendMessage(int status, String remark, Object object) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// On failure object is null, so "data" is stored as null and the receiver has to check
			// it.
			bundle.putParcelableArrayList("data", (ArrayList<ResumeTemplate>)object);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_RESUME_TEMPLATE_LIST;
			handler.sendMessage(msg);
		}
	}

}
