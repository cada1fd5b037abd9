/*
 * Parses the reply to a verify-code request into a ResponseResult with the status code, the
 * message and, as data, the template string.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class GettingVerifyCodeExecuter extends BaseExecuter {

	public GettingVerifyCodeExecuter(String url, String param,
			ExecuterListener listener) {
		super(url, param, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			result.setState(jo.optInt("code", -1));
			result.setRemark(jo.optString("subMessage", null));
			JSONObject data = jo.optJSONObject("data");
			if (data != null) {
				// When template is absent, the data is explicitly set to null.
				String verifyCode = data.optString("template", null);
				result.setData(verifyCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions make the method return null.
			result = null;
		}
		return result;
	}
}
