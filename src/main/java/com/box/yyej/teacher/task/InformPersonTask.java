/*
 * Submits a report against a student or a teacher, with text and optional media, and posts a
 * WHAT_INFORM_PERSON message. createArguments builds the request from the person id, person type,
 * content and media list. onFinish reduces the reply to a status and the server remark.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Media;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.InformPersonExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 举报人
 */
public class InformPersonTask extends BaseTask {
	/**
	 * Values for type, sent to the server as "beReportedType".
	 */
	public static final int PERSON_TYPE_STUDENT = 0;
	public static final int PERSON_TYPE_TEACHER = 1;
	private String personId;
	private String content;
	private int type;
	private ArrayList<Media> lists;

	public InformPersonTask(Handler hanlder, String personId, int type,
			String content, ArrayList<Media> lists, DialogControl dialog) {
		super(hanlder, dialog);
		this.personId = personId;
		this.type = type;
		this.content = content;
		this.lists = lists;
	}

	@Override
	protected String[] getMethodData() {

		return new String[] {
				ServerConfig.getMehtodName(ServerConfig.METHOD_INFORM_PERSON),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_INFORM_PERSON) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("beReportedId", personId);
			jsonObject.put("beReportedType", type);
			jsonObject.put("content", content);
			// The mediaList key is omitted when the list is null or empty, so the server sees no
			// key rather than an empty array.
			if (lists != null && !lists.isEmpty()) {
				jsonObject.put("mediaList", Media.createJSONArray(lists));
			}
		} catch (Exception e) {
			// Any exception while building, including one from Media.createJSONArray, yields null.
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected BaseExecuter getExecuter(String httpUrl, String methodName) {
		return new InformPersonExecuter(httpUrl, methodName, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult dataResult = (ResponseResult) result;
			int status = dataResult.getState();
			String remark = dataResult.getRemark();
			dataResult.getData();
			// Status 0 reports success with no payload. Statuses 3, 20 and 21 go to onFail(9) and
			// return early. Other statuses report 1 with the remark.
			if (status == 0) {
				sendMessage(0, remark, null);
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
			// Only status and remark are sent; this message never carries a "data" key.
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_INFORM_PERSON;
			handler.sendMessage(msg);
		}
	}

}
