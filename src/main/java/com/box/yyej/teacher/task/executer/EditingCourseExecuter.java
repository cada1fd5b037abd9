/*
 * Maps the server's reply to a course edit onto a ResponseResult. It carries the code, the
 * subMessage and the returned courseId. The constructor only hands the url, body and listener to
 * BaseExecuter.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class EditingCourseExecuter extends BaseExecuter {

	public EditingCourseExecuter(String url, String requestBody,
			ExecuterListener executerListener) {
		super(url, requestBody, executerListener);
		
	}

	@Override
	public ResponseResult getResponse(JSONObject json) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			// A reply without code gets state -1. A null json throws here and ends in the catch,
			// so the method returns null.
			result.setState(json.optInt("code", -1));
			result.setRemark(json.optString("subMessage", null));
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				result.setData(data.optString("courseId", null));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
