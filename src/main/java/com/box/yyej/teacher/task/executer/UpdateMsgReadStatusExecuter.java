/*
 * Parses the reply to a message read-status update into a ResponseResult with code and
 * sub-message; the caller gets null if an exception occurs.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class UpdateMsgReadStatusExecuter extends BaseExecuter{

	public UpdateMsgReadStatusExecuter(String urlString, String form,
			ExecuterListener listener) {
		super(urlString, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();
			result.setState(jsToken.optInt("code", -1));
			// A missing subMessage leaves the remark null rather than empty.
			result.setRemark(jsToken.optString("subMessage", null));

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
