/*
 * Fetches the teacher's lesson tables for a date range, merges them into CourseManager and posts
 * the resulting rich lessons to a Handler. getMethodData names the server method and version,
 * createArguments builds the JSON body, and getExecuter supplies the parser. onFinish then handles
 * the parsed ResponseResult. The type field goes to the server and also chooses how the rich
 * lessons are built.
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
import com.box.yyej.teacher.task.executer.GettingMyLessonTableListExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class GettingMyLessonTableListTask extends BaseTask{
	private Date startDate;
	private Date endDate;
	private int type;
	public GettingMyLessonTableListTask(Handler hanlder,Date startDate,Date endDate,int type, DialogControl dialog) {
		super(hanlder, dialog);
		this.startDate = startDate;
		this.endDate = endDate;
		this.type = type;
	}

	@Override
	protected String[] getMethodData() {
		String method = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_MY_LESSON_TABLE_LIST);
		String version = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_MY_LESSON_TABLE_LIST);
		return new String[]{ method, version };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject obj = null;
		// Dates are sent as yyyy-MM-dd strings. If building the object throws, null is returned
		// rather than a partial object.
		try {
			obj = new JSONObject();
			obj.putOpt("type", type);
			obj.putOpt("startDate",TimeUtil.formatDate(startDate, "yyyy-MM-dd"));
			obj.putOpt("endDate",TimeUtil.formatDate(endDate, "yyyy-MM-dd"));
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String args) {
		return new GettingMyLessonTableListExecuter(url, args, this);
	}

	@Override
	protected void onFinish(Object obj) {
		// A null result is reported with onFail(1), and state 0 is handled as success. States 3,
		// 20 and 21 go to onFail(9) and return early, so taskListener is not told the task
		// finished. Any other state posts status 1 with the remark and no data.
		if(obj!=null){
			ResponseResult result = (ResponseResult) obj;
			int state = result.getState();
			String remark = result.getRemark();
			ArrayList<LessonTable> lessontables = (ArrayList<LessonTable>) result.getData();
			ArrayList<RichLesson> richlesons = null;
			switch (state) {
			case 0:
				if(lessontables!=null){
					for(LessonTable lt : lessontables){
						if(lt != null){
							// Each table is stored first. Then every lesson in its adding list is
							// merged into the table and, when the table's order has an ID, stored
							// in CourseManager under that ID.
							CourseManager.getInstance().updateLessonTable(lt);
                            ListInfo info = lt.getListInfo();
                            if (info != null ) {
                                ArrayList<Lesson> lessons = (ArrayList<Lesson>) info.getAddingList();
                                if (lessons != null && lessons.size() > 0) {
                                    for (Lesson lesson : lessons) {
                                        if (lesson != null) {
                                            lt.updateLesson(lesson);
                                            if (lt.getOrder() != null && lt.getOrder().getID() != null) {
                                                CourseManager.getInstance().updateLesson(lt.getOrder().getID(), lesson);
                                            }
                                        }
                                    }
                                }
                            }
						}
					}
					// Type 0 builds rich lessons from the tables alone; any other type also passes
					// startDate and endDate.
					if(type == 0){
						richlesons = (ArrayList<RichLesson>) CourseManager.getInstance().getRichLesson( lessontables);
					}else {
						richlesons = (ArrayList<RichLesson>) CourseManager.getInstance().getRichLesson(startDate,endDate, lessontables);
					}
				}
				// When the server sent no table list, status 0 is still posted with null data.
				sendMessage(0, remark, richlesons);
				break;
			case 3:
			case 21:
			case 20:
				onFail(9);
				return;
			default:
				sendMessage(1, remark, null);
			}
		}else{
			onFail(1);
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object list) {
		if(handler!=null){
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putInt("status", status);
			data.putString("remark", remark);
			// Receivers find status, remark and data in this Bundle, and msg.what identifies this
			// task's reply.
			data.putSerializable("data", (ArrayList<RichLesson>)list);
			msg.setData(data);
			msg.what = MessageWhats.WHAT_GETTING_MY_LESSON_TABLE_LIST;
			handler.sendMessage(msg);
		}
	}

}
