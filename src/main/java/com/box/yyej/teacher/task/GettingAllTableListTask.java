/*
 * Requests lessons between two dates for a given type and paging position, then forwards the
 * server's list to the Handler. The constructor keeps the arguments, and createArguments
 * serialises them with the dates written as yyyy-MM-dd. onFinish uses the same state mapping as
 * the other tasks here: 0 sends the list, 3, 20 and 21 call onFail(9) and return, any other state
 * sends status 1, and a null result calls onFail(1). No onProgress, onPause or onDestroy override
 * appears in this class.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingAllTableListExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**获取全部课表列表*/
public class GettingAllTableListTask extends BaseTask{

	private Date startDate;
	private Date endDate;
	private int type;
	private int pageDirection;
	private String currentId;
	
	public GettingAllTableListTask(Handler hanlder,
			Date startDate,Date endDate,int type,int pageDirection,String currentId,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.startDate = startDate;
		this.endDate = endDate;
		this.type = type;
		this.pageDirection = pageDirection;
		this.currentId = currentId;
		
	}


	@Override
	protected String[] getMethodData() {
		// The version is fixed at "2.1" instead of being looked up through ServerConfig like the
		// method name.
		return new String[]{
				ServerConfig.getMehtodName(ServerConfig.METHOD_GET_MY_LESSON_TABLE_LIST), 
				"2.1"};
	}



	@Override
	protected JSONObject createArguments() {
		JSONObject json = null;
		try {
			json = new JSONObject();  
			// putOpt leaves out a key whose value is null, so a null currentId omits "currentId"
			// instead of sending a JSON null.
			json.putOpt("type", type);  
			json.putOpt("startDate", TimeUtil.formatDate(startDate, "yyyy-MM-dd"));
			json.putOpt("endDate", TimeUtil.formatDate(endDate, "yyyy-MM-dd")); 
			json.putOpt("pageDirection", pageDirection);
			json.putOpt("currentId", currentId);
		} catch(Exception e) {
			json = null;
		}
		return json;
	}


	@Override
	protected BaseExecuter getExecuter(String url, String body) {
		return new GettingAllTableListExecuter(url, body, this);
	}


	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult responseResult = (ResponseResult)result;
			int state = responseResult.getState();
			String remark = responseResult.getRemark();
			// The cast runs before the state check, so the data must be an ArrayList or null
			// whatever the state is.
			ArrayList<RichLesson> richLessonTables = (ArrayList<RichLesson>) responseResult.getData();
			if (state == 0) {
				sendMessage(0, remark, richLessonTables);		
			} else if (state == 3 
					|| state == 21
					|| state == 20) {
				// This early return skips the taskListener call at the end of the method.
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
			// The list goes in as a Serializable, so the receiver must read it with
			// getSerializable; pageDirection is not echoed back in this message.
			bundle.putSerializable("data", (ArrayList<RichLesson>)data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_GETTING_MY_LESSON_TABLE_LIST;
			handler.sendMessage(msg);
		}
	}

	
}
