/*
 * Reads only the status of a resume edit reply: code becomes the state (-1 if missing) and
 * subMessage the remark. Data is never set, and any exception, such as one from a null json,
 * returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class EditingResumeExecuter extends BaseExecuter {
	
	public EditingResumeExecuter(String url, String requestBody, ExecuterListener executerListener) {
		super(url, requestBody, executerListener);
	}

	@Override
	public ResponseResult getResponse(JSONObject json) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			result.setState(json.optInt("code", -1));
			result.setRemark(json.optString("subMessage", null));
		}catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
