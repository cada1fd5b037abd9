/*
 * Requests the lesson package list and passes it to a Handler as a parcelable list under "data",
 * along with status and remark. onFinish maps the response state: 0 sends the list with status 0,
 * states 3, 21 and 20 hand off to onFail(9), other states send status 1, and a null result calls
 * onFail(1).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingLessonPackageListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingLessonPackageListTask extends BaseTask
{

	public GettingLessonPackageListTask(Handler hanlder, DialogControl dialog)
	{
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData()
	{
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_LESSON_PACKAGE_LIST);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_LESSON_PACKAGE_LIST);
		return data;
	}

	@Override
	protected JSONObject createArguments()
	{
		// The request carries no arguments, and null is returned rather than an empty object.
		return null;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String params)
	{
		return new GettingLessonPackageListExecuter(url, params, this);
	}

	@Override
	protected void onFinish(Object result)
	{
		if (result != null)
		{
			ResponseResult responseResult = (ResponseResult) result;
			int i = responseResult.getState();
			String remark = responseResult.getRemark();
			Object data = responseResult.getData();
			if (i == 0)
			{
				sendMessage(0, remark, data);
			}
			else
			{
				if (i == 3 || i == 21 || i == 20)
				{
					onFail(9);
					// Returning here skips the onTaskFinish call below, so on these states the
					// listener is not notified from this method.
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
			// The data is cast to a raw ArrayList. On status 1 the data is null, so "data" is
			// stored as null.
			bundle.putParcelableArrayList("data", (ArrayList) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_LESSON_PACKAGE_LIST;
			handler.sendMessage(msg);
		}
	}

}
