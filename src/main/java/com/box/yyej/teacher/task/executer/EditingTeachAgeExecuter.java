/*
 * Handles the reply to a teaching-age edit by keeping only its status: code (default -1) as state
 * and subMessage as remark. No data is set, and a parsing exception turns the whole result into
 * null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class EditingTeachAgeExecuter extends BaseExecuter {


	public EditingTeachAgeExecuter(String url, String requestBody,
			ExecuterListener executerListener) {
		super(url, requestBody, executerListener);
	
	}

	@Override
	public ResponseResult getResponse(JSONObject json) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
            result.setState(json.optInt("code", -1));
            result.setRemark(json.optString("subMessage", null));
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
