/*
 * Parses the teacher list of one teaching point into a ResponseResult whose data is a Bundle, with
 * the Teacher list stored under the key data.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取某教学点的教师列表
 */
public class GettingTeachersOfTeachingPointExecuter extends BaseExecuter {

	public GettingTeachersOfTeachingPointExecuter(String url, String param,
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
			// The Bundle is attached whether or not data exists, so a reply without data still
			// gives a non-null, empty Bundle.
			Bundle extras = new Bundle();
			if (data != null) {
				JSONArray cArray = data.optJSONArray("teacherList");
				ArrayList<Teacher> temp = Teacher.createTeacherList(cArray);
				extras.putParcelableArrayList("data", temp);
			}
			result.setData(extras);
		} catch (Exception e) {
			e.printStackTrace();
			// On exception null is returned.
			result = null;
		}
		return result;
	}

}
