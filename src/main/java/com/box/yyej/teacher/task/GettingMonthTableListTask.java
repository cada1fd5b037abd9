/*
 * Loads the lesson tables between two dates, merges them into CourseManager and sends a list of
 * RichLesson built from them to a Handler. The dates are sent as year-month-day strings together
 * with a type. On success each table is stored, and its added lessons are written both into the
 * table and under its order id in CourseManager. After that, type picks which getRichLesson
 * overload builds the result.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ListInfo;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingMonthTableListExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class GettingMonthTableListTask extends BaseTask
{
	private Date startDate, endDate;
	/**
	 * type 0 selects the getRichLesson call that takes only the tables; any other value also
	 * passes the date range.
	 */
	private int type;

	public GettingMonthTableListTask(Handler hanlder, Date startDate, Date endDate, int type,
			DialogControl dialog)
	{
		super(hanlder, dialog);
		this.startDate = startDate;
		this.endDate = endDate;
		this.type = type;
	}

	@Override
	protected String[] getMethodData()
	{
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_MY_LESSON_TABLE_LIST);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_MY_LESSON_TABLE_LIST);
		return data;
	}

	@Override
	protected JSONObject createArguments()
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			jsonObject.putOpt("type", type);
			// Both dates use the same pattern: four-digit year, two-digit month and two-digit day
			// joined by hyphens.
			jsonObject.putOpt("startDate", TimeUtil.formatDate(startDate, "yyyy-MM-dd"));
			jsonObject.putOpt("endDate", TimeUtil.formatDate(endDate, "yyyy-MM-dd"));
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
		return new GettingMonthTableListExecuter(url, params, this);
	}

	@Override
	protected void onFinish(Object result)
	{
		if (result != null)
		{
			ResponseResult responseResult = (ResponseResult) result;
			int i = responseResult.getState();
			String remark = responseResult.getRemark();
			ArrayList<LessonTable> data = (ArrayList<LessonTable>) responseResult.getData();
			ArrayList<RichLesson> richLessons = null;
			if (i == 0)
			{
				if (data != null)
				{
					for (LessonTable table : data)
					{
						if (table != null)
						{
							CourseManager.getInstance().updateLessonTable(table);
							ListInfo listInfo = table.getListInfo();
							if (listInfo != null)
							{
								// Only the adding list of each ListInfo is read here, and its
								// lessons go into the table object first.
								ArrayList<Lesson> list = (ArrayList<Lesson>) listInfo.getAddingList();
								if (list != null && list.size() > 0)
								{
									for (Lesson lesson : list)
									{
										if (lesson != null)
										{
											table.updateLesson(lesson);
											// The CourseManager copy is updated only when the
											// table has an order with a non-null id; otherwise the
											// lesson is kept in the table alone.
											if (table.getOrder() != null
													&& table.getOrder().getID() != null)
												CourseManager.getInstance().updateLesson(
														table.getOrder().getID(), lesson);
										}
									}
								}
							}
						}
					}

					// Example: type 0 gives getRichLesson(data), while type 1 gives
					// getRichLesson(startDate, endDate, data). Either result is cast to a raw
					// ArrayList.
					richLessons = (type == 0) ? (ArrayList) CourseManager.getInstance().getRichLesson(data)
							: (ArrayList) CourseManager.getInstance().getRichLesson(startDate, endDate, data);
				}
				// When data is null, richLessons stays null and status 0 is still sent, with a
				// null list.
				sendMessage(0, remark, richLessons);
			}
			else
			{
				if (i == 3 || i == 21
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
			// putSerializable runs even for null, so a failure stores "data" as null.
			bundle.putSerializable("data", (ArrayList<RichLesson>) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_MY_LESSON_TABLE_LIST;
			handler.sendMessage(msg);
		}
	}

}
