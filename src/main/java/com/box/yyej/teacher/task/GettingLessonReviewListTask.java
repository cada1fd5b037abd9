/*
 * Fetches the review list for one lesson id and posts it to a Handler. The lesson id given to the
 * constructor is the only request argument. onFinish sorts the response state into success, a
 * hand-off to onFail, or a plain failure, and sendMessage packs status, remark and the list into a
 * Bundle. The pause, progress and destroy hooks do nothing.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingLessonReviewListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingLessonReviewListTask extends BaseTask
{
	/**
	 * Lesson id sent as "lessonId"; it is read only by createArguments.
	 */
	String lesson;

	public GettingLessonReviewListTask(Handler hanlder, String lesson, DialogControl dialog)
	{
		super(hanlder, dialog);
		this.lesson = lesson;
	}

	@Override
	protected void onDestroy()
	{

	}

	@Override
	protected void onPause(boolean pause)
	{

	}

	@Override
	protected void onProgress(int progress)
	{

	}

	@Override
	protected String[] getMethodData()
	{
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_LESSON_REVIEW_LIST);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_LESSON_REVIEW_LIST);
		return data;
	}

	@Override
	protected JSONObject createArguments()
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			// JSONObject.put removes the key when given null, so a null lesson id sends an empty
			// object rather than failing.
			jsonObject.put("lessonId", lesson);
		}
		catch (Exception e)
		{
			// Any exception makes the whole argument object null instead of leaving it partly
			// filled.
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String params)
	{
		return new GettingLessonReviewListExecuter(url, params, this);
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
			// The list goes in as a Serializable and only when present, so on failure the receiver
			// finds no "data" key at all.
			if (data != null)
				bundle.putSerializable("data", (ArrayList) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_LESSON_REVIEW_LIST;
			handler.sendMessage(msg);
		}
	}

}
