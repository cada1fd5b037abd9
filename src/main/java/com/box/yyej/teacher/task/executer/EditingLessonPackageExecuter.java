/*
 * Maps the reply to a lesson-package edit onto a ResponseResult. code becomes the state (default
 * -1), subMessage the remark, and data.lessonPackageId the data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class EditingLessonPackageExecuter extends BaseExecuter {

	public EditingLessonPackageExecuter(String url, String requestBody,
			ExecuterListener executerListener) {
		super(url, requestBody, executerListener);
		
	}

	@Override
	public ResponseResult getResponse(JSONObject json) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			result.setState(json.optInt("code", -1));
			result.setRemark(json.optString("subMessage", null));
			JSONObject data = json.optJSONObject("data");
			// Without a data object the data stays unset, and callers get only state and remark.
			// If data is present but has no lessonPackageId, the data is null because of the
			// explicit fallback.
			if (data != null) {
				result.setData(data.optString("lessonPackageId", null));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
