/*
 * Reads the number of courses for a subject. code and subMessage fill state and remark, and
 * data.courseCount is stored as the data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class GettingCourseBySubjectExecuter extends BaseExecuter {

	public GettingCourseBySubjectExecuter(String url, String requestBody,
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
			// A missing "data" or a missing courseCount gives 0; state and remark are kept.
			JSONObject data = json.optJSONObject("data");
			// For example, {"data":{"courseCount":5}} stores 5, while {"code":0} with no data
			// stores 0. A zero therefore cannot tell a subject with no courses from a missing
			// field.
			int cout = data == null ? 0 : data.optInt("courseCount", 0);
			result.setData(cout);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
