/*
 * Reads the reply to a submitted teaching date list into a ResponseResult with only the code and
 * sub-message; no data is taken from the reply.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class SubmittingTeachingDateListExecuter extends BaseExecuter{

	public SubmittingTeachingDateListExecuter(String urlString, String form,
			ExecuterListener listener) {
		super(urlString, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();
			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));
			return result;
		} catch (Exception e) {
			// Failures are printed, and null is returned to the caller.
			e.printStackTrace();
		}
		return null;
	}

}
