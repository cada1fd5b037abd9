/*
 * Parses a teacher's course-list reply into a ResponseResult with the status code, the message and
 * a Course list built from data.courseList.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.Course;
import com.box.yyej.data.ResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取教师授课详情
 */
public class GettingTeacherCourseListExecuter extends BaseExecuter {

	public GettingTeacherCourseListExecuter(String url, String param,
			ExecuterListener listener) {
		super(url, param, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			result.setState(jo.optInt("code", -1));
			result.setRemark(jo.optString("subMessage", null));
			JSONObject data = jo.optJSONObject("data");
			if (data != null) {
				// optJSONArray yields null when courseList is missing, and that value is handed to
				// Course.createCourseList as is.
				JSONArray cArray = data.optJSONArray("courseList");
				ArrayList<Course> courseList = Course
						.createCourseList(cArray);
				result.setData(courseList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the result is dropped and null is returned.
			result = null;
		}
		return result;
	}
}
