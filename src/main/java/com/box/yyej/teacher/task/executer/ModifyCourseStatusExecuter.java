/*
 * Handles the reply to a course-status change, keeping only the status code and message in the
 * ResponseResult.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 修改课程状态
 */
public class ModifyCourseStatusExecuter extends BaseExecuter {

	public ModifyCourseStatusExecuter(String url, String param,
			ExecuterListener listener) {
		super(url, param, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result=null;
		try {
			result = new ResponseResult();
	        // code defaults to -1 and subMessage to null when the reply lacks them.
	        result.setState(jo.optInt("code", -1));
	        result.setRemark(jo.optString("subMessage", null)); 
		} catch (Exception e) {
			e.printStackTrace();
			result=null;
		}
		return result;
	}
}
