/*
 * Parses a teacher-detail reply into a ResponseResult with the status code, the message and a
 * Teacher built from data.teacher.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;

import org.json.JSONObject;

/**
 * 教师详情
 */
public class GettingTeacherDetailExecuter extends BaseExecuter {

	public GettingTeacherDetailExecuter(String url, String param,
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
				// A missing teacher key gives null here, which is passed unchanged to
				// Teacher.createTeacher.
				JSONObject tJO=data.optJSONObject("teacher");
				Teacher teacherObject=Teacher.createTeacher(tJO);
				result.setData(teacherObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception makes the method return null rather than a partial result.
			result = null;
		}
		return result;
	}
}
