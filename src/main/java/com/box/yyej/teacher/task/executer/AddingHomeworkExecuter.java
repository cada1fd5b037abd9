/*
 * Turns the server's reply into a ResponseResult that holds only the status code and remark, with
 * no data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 添加作业
 * 
 */
public class AddingHomeworkExecuter extends BaseExecuter {

	public AddingHomeworkExecuter(String url, String postContent,
			ExecuterListener listener) {
		super(url, postContent, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject response) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			// A missing "code" gives state -1 and a missing "subMessage" gives a null remark. A
			// null response throws here, is caught, and null is returned.
			int state = response.optInt("code", -1);
			String remark = response.optString("subMessage", null);
			result.setState(state);
			result.setRemark(remark);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
