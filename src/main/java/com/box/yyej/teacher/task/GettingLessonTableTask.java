/*
 * Loads the lesson table of one order, merges it into CourseManager and tells a Handler whether
 * that worked. createArguments sends the order id, an optional student id and the table version
 * CourseManager holds for that order. On success, onFinish stores the returned table and applies
 * its added, updated and deleted lessons one by one. Only after that does it record the new
 * version. The Handler message carries only status and remark, so the table itself reaches the
 * rest of the app through CourseManager.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ListInfo;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingLessonTableExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingLessonTableTask extends BaseTask
{
	/**
	 * order is the order id. studentId is null when the task is built through the three-argument
	 * constructor.
	 */
	String order, studentId;

	/** The lesson table of an order, whoever its student is. */
	public GettingLessonTableTask(Handler hanlder, String order, DialogControl dialog)
	{
		this(hanlder, null, order, dialog);
	}

	public GettingLessonTableTask(Handler hanlder, String studentId, String order,
			DialogControl dialog)
	{
		super(hanlder, dialog);
		this.order = order;
		this.studentId = studentId;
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
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_LESSON_TABLE);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_LESSON_TABLE);
		return data;
	}

	@Override
	protected JSONObject createArguments()
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			// putOpt skips null values, so a null studentId leaves the key out of the request.
			jsonObject.putOpt("studentId", studentId);
			jsonObject.putOpt("orderId", order);
			// The version cached for this order goes with the request.
			jsonObject.putOpt("version", CourseManager.getInstance().getLessonTableVersion(order));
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
		return new GettingLessonTableExecuter(url, params, this);
	}

	@Override
	protected void onFinish(Object result)
	{
		if (result != null)
		{
			ResponseResult responseResult = (ResponseResult) result;
			int i = responseResult.getState();
			String remark = responseResult.getRemark();
			LessonTable data = (LessonTable) responseResult.getData();
			if (i == 0)
			{
				// A successful response with no table still sends status 0, without touching
				// CourseManager.
				if (data != null)
				{
					CourseManager.getInstance().updateLessonTable(data);
					CourseManager.getInstance().getLessonTableVersion(order);
					ListInfo listInfo = data.getListInfo();
					if (listInfo != null)
					{
						// The version is read here but stored only after all three lesson lists
						// have been applied.
						int lastVersion = listInfo.getVersion();
						ArrayList<Lesson> list = (ArrayList<Lesson>) listInfo.getAddingList();
						if (list != null && list.size() > 0)
						{
							// Example: with version 5, two added lessons and one deleted lesson,
							// this makes two updateLesson calls, then one deleteLesson call by id,
							// then saves version 5. Null entries are skipped in every list.
							for (Lesson lesson : list)
							{
								if (lesson != null)
									CourseManager.getInstance().updateLesson(order, lesson);
							}
						}
						list = (ArrayList<Lesson>) listInfo.getUpdatingList();
						if (list != null && list.size() > 0)
						{
							for (Lesson lesson : list)
							{
								if (lesson != null)
									CourseManager.getInstance().updateLesson(order, lesson);
							}
						}
						list = (ArrayList<Lesson>) listInfo.getDeletingList();
						if (list != null && list.size() > 0)
						{
							for (Lesson lesson : list)
							{
								if (lesson != null)
									CourseManager.getInstance().deleteLesson(order, lesson.getID());
							}
						}

						// When the table has no ListInfo, this line is not reached and the stored
						// version stays as it was.
						CourseManager.getInstance().updateLessonTableVersion(order, lastVersion);
					}
				}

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
			// No "data" key is added, so the receiver gets only the status and the remark.
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_LESSON_TABLE;
			handler.sendMessage(msg);
		}
	}

}
