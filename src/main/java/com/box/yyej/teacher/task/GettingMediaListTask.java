/*
 * Fetches a teacher's media list of a given type, hands it to MediaManager and sends it to a
 * Handler. createArguments sends the type and the teacher id. On success, onFinish calls
 * MediaManager.setMedias before sending the message, and other states follow the shared pattern:
 * onFail(9) for states 3, 21 and 20, status 1 otherwise, and onFail(1) for a null result.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Media;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingMediaListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingMediaListTask extends BaseTask
{
	private String teacherId;
	private int type;

	public GettingMediaListTask(Handler hanlder, String teacherId, int type, DialogControl dialog)
	{
		super(hanlder, dialog);
		this.type = type;
		this.teacherId = teacherId;
	}

	@Override
	protected String[] getMethodData()
	{
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_MEDIA_LIST);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_MEDIA_LIST);
		return data;
	}

	@Override
	protected JSONObject createArguments()
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			// putOpt always adds the int type, while teacherId is left out when it is null.
			jsonObject.putOpt("type", type);
			jsonObject.putOpt("teacherId", teacherId);
		}
		catch (Exception e)
		{
			// On an exception the stack trace is printed and no arguments are sent at all.
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String params)
	{
		return new GettingMediaListExecuter(url, params, this);
	}

	@Override
	protected void onFinish(Object result)
	{
		if (result != null)
		{
			ResponseResult responseResult = (ResponseResult) result;
			int i = responseResult.getState();
			String remark = responseResult.getRemark();
			ArrayList<Media> medias = (ArrayList<Media>) responseResult.getData();
			if (i == 0)
			{
				// This runs before sendMessage, so setMedias has already been called by the time
				// the Handler sees status 0. A null list is passed on as it is.
				MediaManager.getInstance().setMedias(medias);
				sendMessage(0, remark, medias);
			}
			else
			{
				if (i == 3
						|| i == 21
						|| i == 20)
				{
					onFail(9);
					return;
				}
				sendMessage(1, remark, null);
			}
		}
		else
		{
			onFail(1);
		}
		if (taskListener != null)
			taskListener.onTaskFinish(this, null);
	}

	@Override
	protected void sendMessage(int status, String remark, Object data)
	{
		if (handler != null)
		{
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// On status 1 the data is null, so "data" is stored as a null list.
			bundle.putParcelableArrayList("data", (ArrayList<Media>) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_MEIDA_LIST;
			handler.sendMessage(msg);
		}
	}

}
