/*
 * Parses the reply to a sent chat message: besides code and sub-message, it keeps the ts string as
 * the result's timestamp and the msgId from data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class SubmittingChatMessageExecuter extends BaseExecuter{

	public SubmittingChatMessageExecuter(String urlString, String form,
			ExecuterListener listener) {
		super(urlString, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();

			// ts is kept as text; when it is absent, the timestamp is null.
			result.setTimeStamp(jsToken.optString("ts", null));
			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));

			JSONObject jsData = jsToken.optJSONObject("data");
			if (jsData != null) {
				
			String msgID = jsData.optString("msgId", null);
			result.setData(msgID);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
