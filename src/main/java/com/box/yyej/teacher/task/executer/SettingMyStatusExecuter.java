/*
 * Parses the reply to a status change into a ResponseResult with code and sub-message only; a
 * thrown exception yields null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class SettingMyStatusExecuter extends BaseExecuter {
	public SettingMyStatusExecuter(String url, String form, ExecuterListener listener) {
		super(url, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();
			// optInt falls back to -1, so a reply without a code still produces a result.
			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
