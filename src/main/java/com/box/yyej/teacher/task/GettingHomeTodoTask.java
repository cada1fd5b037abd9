/*
 * Fetches the home to-do data and reports it to a UI Handler as a Bundle with status and remark
 * keys. It overrides BaseTask hooks: getMethodData names the server method and its version,
 * createArguments supplies no arguments, getExecuter builds an executer that is handed this task,
 * and onFinish turns the ResponseResult into a Handler message with status 0 or 1.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingHomeTodoExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class GettingHomeTodoTask extends BaseTask
{

	public GettingHomeTodoTask(Handler hanlder, DialogControl dialog)
	{
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData()
	{
		String[] data = new String[2];
		// Slot 0 holds the method name and slot 1 its version, both looked up by the same key.
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_HOME_TODO);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_HOME_TODO);
		return data;
	}

	@Override
	protected JSONObject createArguments()
	{
		return null;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String params)
	{
		return new GettingHomeTodoExecuter(url, params, this);
	}

	@Override
	protected void onFinish(Object result)
	{
		if (result != null)
		{
			ResponseResult responseResult = (ResponseResult) result;
			int i = responseResult.getState();
			String remark = responseResult.getRemark();
			Bundle data = (Bundle) responseResult.getData();
			// State 0 forwards the response Bundle. States 3, 21 and 20 go to onFail(9) and return
			// before the task listener is told. Any other state sends status 1 without data, and a
			// null result goes to onFail(1).
			if (i == 0)
			{
				sendMessage(0, remark, data);
			}
			else
			{
				if (i == 3 || i == 21 || i == 20)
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
			Bundle bundle = null;
			// The response Bundle itself is reused, so the status and remark keys are written into
			// it and replace any keys of the same name it already held. A fresh Bundle is used
			// only when there is no data.
			if(data == null)
			   bundle = new Bundle();
			else
			   bundle = (Bundle)data;
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_HOME_TODO;
			handler.sendMessage(msg);
		}
	}

}
