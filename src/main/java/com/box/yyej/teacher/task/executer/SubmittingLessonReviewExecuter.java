/*
 * Parses the reply to a submitted lesson review into a ResponseResult with code, sub-message and
 * the lessonReviewId string as data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class SubmittingLessonReviewExecuter extends BaseExecuter{
	
	public SubmittingLessonReviewExecuter(String urlString, String form,ExecuterListener listener) {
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
				// No fallback is passed here, so a missing id gives the org.json default rather
				// than the null used by the other parsers.
				String id = jsData.optString("lessonReviewId");
				result.setData(id);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
