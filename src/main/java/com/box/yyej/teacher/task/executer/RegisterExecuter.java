/*
 * Parses the registration reply into a ResponseResult holding only the status code and
 * sub-message; the URL, form and listener are simply passed to BaseExecuter.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class RegisterExecuter extends BaseExecuter {
	public RegisterExecuter(String urlString, String form,
			ExecuterListener listener) {
		super(urlString, form, listener);

	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();
			// A missing or non-numeric code becomes -1, and a missing subMessage becomes null.
			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
