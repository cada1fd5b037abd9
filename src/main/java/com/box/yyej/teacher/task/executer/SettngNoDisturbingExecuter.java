/*
 * Parses the reply to a do-not-disturb setting into a ResponseResult carrying code, sub-message
 * and, when present, the noDisturbingId string as data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class SettngNoDisturbingExecuter extends BaseExecuter{

	public SettngNoDisturbingExecuter(String urlString, String form,
			ExecuterListener listener) {
		super(urlString, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();
			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));
			JSONObject jsData = jsToken.optJSONObject("data");
			if (jsData !=  null) {
				// A data object lacking noDisturbingId yields null data rather than an empty
				// string.
				String id = jsData.optString("noDisturbingId", null);
				result.setData(id);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
