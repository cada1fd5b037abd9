/*
 * Parses the reply to a submitted lesson table into a ResponseResult whose data is the integer
 * version from the data object.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class SubmittingLessonTableExecuter extends BaseExecuter{
	
	public SubmittingLessonTableExecuter(String urlString, String form,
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
			if (jsData != null) {
				// A missing or non-numeric version gives 0, e.g. a data object of {} yields data
				// 0, while a reply with no data object leaves data unset.
				int ver = jsData.optInt("version",0);
				result.setData(ver);
				
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
