/*
 * Parses one page of a teacher-list reply into a ResponseResult with the status code, the message
 * and a Teacher list from data.teacherList.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取教师列表（分页)
 */
public class GettingTeacherListPageExecuter extends BaseExecuter {

	public GettingTeacherListPageExecuter(String url, String param,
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
				JSONArray cArray = data.optJSONArray("teacherList");
				// A missing teacherList gives a null array, which is passed as is to
				// Teacher.createTeacherList; whatever that returns becomes the data.
				ArrayList<Teacher> temp = Teacher.createTeacherList(cArray);
				result.setData(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions yield null instead of a half-built result.
			result = null;
		}
		return result;
	}
}
