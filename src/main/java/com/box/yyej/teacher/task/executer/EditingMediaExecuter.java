/*
 * Reads the reply to a media edit into a ResponseResult holding the code, the subMessage and the
 * id from data. Any parsing exception returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class EditingMediaExecuter extends BaseExecuter {

	public EditingMediaExecuter(String url, String requestBody, ExecuterListener executerListener) {
		super(url, requestBody, executerListener);
	}

	@Override
	public ResponseResult getResponse(JSONObject json) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			result.setState(json.optInt("code", -1));
			result.setRemark(json.optString("subMessage", null));
			JSONObject dataObj = json.optJSONObject("data");
			if (dataObj != null) {
			// optString without a fallback returns an empty string when id is missing, not null as
			// in the course and lesson-package executers.
			result.setData(dataObj.optString("id"));
		}
		}catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
