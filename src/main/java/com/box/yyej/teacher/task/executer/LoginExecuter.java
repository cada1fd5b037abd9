/*
 * Parses a login reply into a ResponseResult whose data is a Bundle, with the session id under
 * session and a Teacher under data; the status code and message are kept as well.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginExecuter extends BaseExecuter {

	public LoginExecuter(String url, String param, ExecuterListener id) {
		super(url, param, id);
	}
	
	/**
	 * 获得用户对象
	 */
	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
	        result.setState(jo.optInt("code", -1));
	        // The message falls back to solution when subMessage is absent, and to null when both
	        // are absent.
	        result.setRemark(jo.optString("subMessage",
	        		jo.optString("solution", null)));
	        JSONObject data=jo.optJSONObject("data");
  			Bundle myData = new Bundle();
	        if(data!=null){
	        	String session=data.optString("sessionId", null);
	        	myData.putString("session", session);
	        	Teacher user=Teacher.createTeacher(data.optJSONObject("teacher"));
		        myData.putParcelable("data", user);
		        // The Bundle is attached only when data exists, even though it is created before
		        // the check.
		        result.setData(myData);
	        }
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
