/*
 * Reads the server reply after a course is submitted into a ResponseResult, taking the courseId
 * from the data object as the result's data when present.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 提交课程   将要指定时间的课程提交服务器
 */
public class SubmittingCourseExecuter extends BaseExecuter{
	public SubmittingCourseExecuter(String urlString, String form,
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
				String courseID = jsData.optString("courseId", null);
				result.setData(courseID);
			}
			return result;
		} catch (Exception e) {
			// On any exception the trace is printed and null is returned instead of a partial
			// result.
			e.printStackTrace();
		}
		return null;
	}
	

}
