/*
 * Asks the server how many courses exist for one subject id and sends that count to the Handler as
 * an int. The subject string becomes the only request argument, "subjectId". onFinish sends the
 * count on state 0 and calls onFail(9) for states 3, 20 and 21. Any other state sends status 1
 * with a count of 0, and a null result calls onFail(1).
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingCourseBySubjectExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

/**按科目获取课程数*/
public class GettingCourseBySubjectTask extends BaseTask{
	
	private String subject;
	
	public GettingCourseBySubjectTask(Handler hanlder,String subject,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.subject = subject;
		
	}

	@Override
	protected String[] getMethodData() {
		return new String[]{
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_TEACHER_COURSE_COUNT), 
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_GET_TEACHER_COURSE_COUNT)};
	}



	@Override
	protected JSONObject createArguments() {
		JSONObject json = null;
		try {
			json = new JSONObject();  
			// A null subject makes putOpt leave out "subjectId".
			json.putOpt("subjectId", subject); 
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingCourseBySubjectExecuter(url, body, this);
	}


	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult)result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// The cast to Integer runs before the state check, so the data must be an Integer or
			// null.
			Integer subsCount = (Integer)responseResult.getData();
			if (state == 0) {
				sendMessage(0,remark, subsCount);
			} else if (state == 3 
					|| state == 21
					|| state == 20) {
				// This early return skips the taskListener call at the end.
				onFail(9);
				return;
			} else {
				// 0 is sent rather than null because sendMessage unboxes the data straight into
				// putInt.
				sendMessage(1, remark, 0);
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
			// The value is unboxed here, so the caller has to pass an Integer, which is why the
			// status 1 path passes 0.
			bundle.putInt("data", (Integer)data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GET_COURSE_BY_SUBJECT;
			handler.sendMessage(msg);
		}
	}

	
}
