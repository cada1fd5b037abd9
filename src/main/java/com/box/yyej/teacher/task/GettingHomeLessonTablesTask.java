/*
 * Loads lesson tables for a date range and caches each table, along with the lessons in its added
 * list, in the CourseManager singleton. CourseManager then converts the updated tables into
 * per-date RichLessonList entries, which are sent to the Handler. The two dates are used twice: in
 * the request as yyyy-MM-dd strings and as the range for that conversion. States 3, 20 and 21 go
 * to onFail(9) and return, other non-zero states send status 1, and a null result calls onFail(1).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ListInfo;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.RichLessonList;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingHomeLessonTablesExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**获取首页课表*/
public class GettingHomeLessonTablesTask extends BaseTask{

	/**
	 * Both the request range and the range passed to getDateLessonTables, so the converted result
	 * covers the same days that were asked for.
	 */
	Date startDate;
	Date endDate;
	
	public GettingHomeLessonTablesTask(Handler hanlder,
			Date startDate,Date endDate,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_HOME_LESSON_TABLES),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_HOME_LESSON_TABLES)};
	}



	@Override
	protected JSONObject createArguments() {
		JSONObject json = null;
		try {
			json = new JSONObject();  
			json.putOpt("startDate", TimeUtil.formatDate(startDate, "yyyy-MM-dd"));  
			json.putOpt("endDate", TimeUtil.formatDate(endDate, "yyyy-MM-dd")); 
		} catch(Exception e) {
			json = null;
		}
		return json;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingHomeLessonTablesExecuter(url, body, this);
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult)result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// The unchecked cast runs before the state check, so the data must be an ArrayList or
			// null.
			ArrayList<LessonTable> lessonTables = (ArrayList<LessonTable>) responseResult.getData();
			// This stays null when the server returns no tables, so a successful message then
			// carries null data.
			ArrayList<RichLessonList> richLessonTables = null;
			if (state == 0) {
				
				if (lessonTables != null) {					
					for(LessonTable lessonTable: lessonTables) {
						// Null entries are skipped before any cache call.
						if (lessonTable == null) {
							continue;
						}
						
						//缓存
						CourseManager.getInstance().updateLessonTable(lessonTable);

						// The table is cached before its list info is checked, so a table without
						// added lessons is still stored.
						ListInfo listLessons = lessonTable.getListInfo();
						if (listLessons == null) {
							continue;
						}
						// Only the added-lessons list is read from the list info here.
						ArrayList<Lesson> lessons = (ArrayList<Lesson>) listLessons.getAddingList();
						// A null or empty added list leaves the table as it was cached above.
						if (lessons == null || lessons.size() <= 0) {
							continue;
						}
						for (Lesson lesson : lessons) {
							if (lesson == null) {
								continue;
							}
							// Each lesson is merged into the table object first, so the conversion
							// below sees the merged lessons.
							lessonTable.updateLesson(lesson);
							
							// The lesson is cached under its order only when the table has an
							// order with a non-null ID; otherwise only the table object is
							// updated.
							if (lessonTable.getOrder() != null && lessonTable.getOrder().getID() != null) {
								CourseManager.getInstance().updateLesson(lessonTable.getOrder().getID(), lesson);
							}
						}
					}
				
					//根据时间转换
					richLessonTables = CourseManager.getInstance().getDateLessonTables(startDate, endDate, lessonTables);
				}
			
				// The list sent here was built from the updated tables, and it is null if no
				// tables came back.
				sendMessage(0, remark, richLessonTables);		
			} else if (state == 3 
					|| state == 21
					|| state == 20) {
				// The early return skips the taskListener call at the end.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}	
		} else {
			onFail(1);
		}
		
		if(taskListener != null) {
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
			// The list is stored as a Serializable, so the receiver must read it with
			// getSerializable.
			bundle.putSerializable("data", (ArrayList<RichLessonList>)data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_HOME_LESSON_TABLES;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onPause(boolean forced) {
		
	}

	@Override
	protected void onDestroy() {
		
	}

}
