/*
 * Asks the server for a list of people near a point, filtered by the given parameters, and hands
 * the resulting Person list to a Handler. The constructor keeps target, subject, etc, distance and
 * the coordinates. createArguments maps these to JSON keys, onFinish routes the response state,
 * and sendMessage adds the list as a Serializable when there is one.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingLocationPersonListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingLocationPersonListTask extends BaseTask
{
	/**
	 * target is sent as "person" and etc as "accompany".
	 */
	byte target, etc;
	String subjectID;
	/**
	 * Search distance and the centre point; the coordinates go out as doubles.
	 */
	float distance;
	double longitude, latitude;

	public GettingLocationPersonListTask(Handler hanlder, byte target, String subjectID, byte etc,
			float distance, double longitude, double latitude, DialogControl dialog)
	{
		super(hanlder, dialog);
		this.target = target;
		this.subjectID = subjectID;
		this.etc = etc;
		this.distance = distance;
		this.longitude = longitude;
		this.latitude = latitude;
		this.longitude = longitude;
		this.latitude = latitude;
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
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_LOCATION_STUDENT_LIST);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_LOCATION_STUDENT_LIST);
		return data;
	}

	@Override
	protected JSONObject createArguments()
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put("person", target);
			// A null subjectID removes the key instead of sending a null value.
			jsonObject.put("subjectId", subjectID);
			jsonObject.put("accompany", etc);
			// The float distance widens to double in put. JSONObject rejects a NaN or infinite
			// double with a JSONException, which the catch below turns into a null argument
			// object.
			jsonObject.put("distance", distance);
			jsonObject.put("longitude", longitude);
			jsonObject.put("latitude", latitude);
		}
		catch (Exception e)
		{
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String params)
	{
		return new GettingLocationPersonListExecuter(url, params, this);
	}

	@Override
	protected void onFinish(Object result)
	{
		if (result != null)
		{
			ResponseResult responseResult = (ResponseResult) result;
			int i = responseResult.getState();
			String remark = responseResult.getRemark();
			// The cast runs for every non-null result, before the state is checked.
			ArrayList<Person> data = (ArrayList<Person>) responseResult.getData();
			if (i == 0)
			{
				sendMessage(0, remark, data);
			}
			else
			{
				// States 3, 21 and 20 go to onFail(9) and return early, skipping the listener call
				// at the end. Other non-zero states send status 1 with no data.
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
			// Skipping null keeps the "data" key absent when a failure is reported.
			if (data != null)
				bundle.putSerializable("data", (ArrayList<Person>) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_LOCATION_STUDENT_LIST;
			handler.sendMessage(msg);
		}
	}

}
