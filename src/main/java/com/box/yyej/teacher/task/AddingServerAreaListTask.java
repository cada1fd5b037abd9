/*
 * Uploads the teacher's list of server areas and, when the server accepts it, sets that list on
 * the current user held by UserManager. It follows the request and reporting flow that BaseTask
 * drives, and posts results as WHAT_ADD_SERVER_AREA.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.ServerArea;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.AddingServerAreaListExecuter;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.List;

import org.json.JSONObject;

public class AddingServerAreaListTask extends BaseTask{

	private List<ServerArea> list;

	public AddingServerAreaListTask(Handler hanlder, List<ServerArea> list,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.list = list;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_ADD_SERVER_AREA), ServerConfig.getMehtodVersion(ServerConfig.METHOD_ADD_SERVER_AREA)};
	}

	/**
	 * ServerArea.createJSONArray serializes the list under serverAreaList; any exception makes the
	 * arguments null, so the request is sent without args.
	 */
	@Override
	protected JSONObject createArguments() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.putOpt("serverAreaList", ServerArea.createJSONArray(list));
		} catch (Exception e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new AddingServerAreaListExecuter(url, body, this);
	}

	/**
	 * The local user is updated only on state 0, so a rejected upload leaves the user's list as it
	 * was. States 3, 20 and 21 count as a lost session and go to onFail(9); any other state
	 * reports status 1.
	 */
	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			if (state == 0) {
				UserManager.getInstance().getUser().setServerAreaList(list);
				// state is 0 here, so this reports status 0 like the sibling tasks do.
				sendMessage(state, remark, null);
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

	@Override
	protected void sendMessage(int code, String remark, Object data) {
		if (handler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", code);
			bundle.putString("remark", remark);
			message.setData(bundle);
			message.what = MessageWhats.WHAT_ADD_SERVER_AREA;
			handler.sendMessage(message);
		}
	}

}
