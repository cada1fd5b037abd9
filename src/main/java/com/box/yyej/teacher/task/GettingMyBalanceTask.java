/*
 * Requests the balance record, which comes back as a Teacher, writes it into UserManager and sends
 * it to a Handler. The request has no arguments. onFinish routes the response state to success,
 * onFail or status 1, and sendMessage adds the Teacher as a Parcelable only when it is present.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingMyBalanceExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class GettingMyBalanceTask extends BaseTask
{

	public GettingMyBalanceTask(Handler hanlder, DialogControl dialog)
	{
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData()
	{
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_MY_BALANCE);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_MY_BALANCE);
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
		return new GettingMyBalanceExecuter(url, params, this);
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
				// On success the data is cast to Teacher and passed to UserManager.updateUser
				// before the message is sent, so the stored user is updated first. Null data goes
				// through as null.
				Teacher user = (Teacher) data;
				UserManager.getInstance().updateUser(user);
				sendMessage(0, remark, data);
			}
			else
			{
				if (i == 3 || i == 21
						|| i == 20)
				{
					// States 3, 21 and 20 return after onFail(9) without reaching the listener
					// call; other failing states send status 1.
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
			// Skipping null keeps "data" absent when a failure is reported.
			if (data != null)
				bundle.putParcelable("data", (Teacher) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_MY_BALANCE;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The lifecycle hooks are empty overrides, so this task does nothing on destroy, pause or
	 * progress.
	 */
	@Override
	protected void onDestroy()
	{

	}

	@Override
	protected void onPause(boolean p)
	{

	}

	@Override
	protected void onProgress(int p)
	{

	}

}
