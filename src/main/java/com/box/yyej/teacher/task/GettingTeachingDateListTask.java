/*
 * Fetches the teacher's weekly teaching schedule, stores it in CourseManager and posts it to a
 * Handler as exactly seven TeachingDate entries. onFinish saves the list as received and then
 * calls sendMessage. sendMessage pads a list that is not seven long to a full week, giving each
 * missing day three sections marked unavailable. GettingTeachingDateListExecuter performs the
 * call.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.sqlite.db.TeachingDateSection;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingTeachingDateListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingTeachingDateListTask extends BaseTask {

	public GettingTeachingDateListTask(Handler hanlder, DialogControl dialog) {
		super(hanlder, dialog);
	}

	@Override
	protected String[] getMethodData() {
		String[] args = new String[2];
		args[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TEACHING_DATE_LIST);
		args[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TEACHING_DATE_LIST);
		return args;
	}

	@Override
	protected JSONObject createArguments() {
		// No parameters are built for this request, so null is returned.
		return null;
	}

	@Override
	protected BaseExecuter getExecuter(String addr, String method) {
		return new GettingTeachingDateListExecuter(addr, method, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult) result;

			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// The cast comes before the state check, so the data must be a TeachingDate list or
			// null whatever the state.
			ArrayList<TeachingDate> list = (ArrayList<TeachingDate>) responseResult.getData();

			if (state == 0) {
				// The shared CourseManager gets the list before padding, so it may hold fewer than
				// seven days.
				CourseManager.getInstance().setTeachingDates(list);
				sendMessage(0, remark, list);
			} else if (state == 3 
					|| state == 21 
					|| state == 20) {
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}

		if (null != taskListener)
			taskListener.onTaskFinish(this, null);
	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void onPause(boolean isProgressDialog) {
		
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void sendMessage(int result, String remark, Object data) {
		if (handler == null)
			return;

		Message m = Message.obtain();
		Bundle b = new Bundle();
		b.putInt("status", result);
		b.putString("remark", remark);
		if (data != null) {
			ArrayList<TeachingDate> list = (ArrayList<TeachingDate>) data;
			// A seven-entry list is passed through as it is, with no check of order or numbering.
			if (list.size() == 7) {
				b.putSerializable("data", list);
			} else {
				// fill a full week with unavailable days, then overlay the received ones
				ArrayList<TeachingDate> ls = new ArrayList<TeachingDate>();
				// Builds the placeholder for day index i: its number is set to i, and its morning,
				// afternoon and evening sections are all unavailable.
				for (int i = 0; i < 7; i++) {
					TeachingDate td = new TeachingDate();
					TeachingDateSection m1 = new TeachingDateSection();
					TeachingDateSection m2 = new TeachingDateSection();
					TeachingDateSection m3 = new TeachingDateSection();
					td.setNumber(i);
					m1.setAvailability(false);
					m2.setAvailability(false);
					m3.setAvailability(false);
					td.setMorning(m1);
					td.setAfternoon(m2);
					td.setEvening(m3);
					ls.add(td);
				}
				// Each received day replaces the placeholder at its own number, which must be 0 to
				// 6 or set throws IndexOutOfBoundsException. For example, days numbered 1 and 4
				// yield seven entries, with those two real and five placeholders. Null entries are
				// skipped, and a later duplicate number overwrites an earlier one.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i) != null)
						ls.set(list.get(i).getNumber(), list.get(i));
				}
				b.putSerializable("data", ls);
			}
		}
		m.setData(b);
		m.what = MessageWhats.WHAT_GETTING_TEACHING_DATE_LIST;
		handler.sendMessage(m);
	}
}
