/*
 * Parses the reply to a lesson-signing request into a ResponseResult holding only the status code,
 * -1 when missing, and the sub-message, null when missing.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class SigningLessonExecuter extends BaseExecuter {
	public SigningLessonExecuter(String url, String form, ExecuterListener listener) {
		super(url, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();
			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));
			
			return result;
		} catch (Exception e) {
			// Errors are printed and null is returned.
			e.printStackTrace();
		}
		return null;
	}
}
