/*
 * Turns the server's JSON reply into a ResponseResult whose data, when a "data" object is present,
 * is a ContinuingCourse pairing a student with a course. The numeric "code" becomes the state,
 * with -1 if it is absent, and "subMessage" becomes the remark.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ContinuingCourse;
import com.box.yyej.data.Course;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.Student;

import org.json.JSONObject;

public class GettingContinuingCourseExecuter extends BaseExecuter{

	public GettingContinuingCourseExecuter(String url, String body, ExecuterListener listener) {
		super(url, body, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult res = null;
		try{
			res = new ResponseResult();
			res.setState(jo.optInt("code", -1));
			res.setRemark(jo.optString("subMessage", null));
			JSONObject joData = jo.optJSONObject("data");
			if(joData != null){
				ContinuingCourse c = new ContinuingCourse();
				c.setStudent(Student.createStudent(joData.optJSONObject("student")));
				// Unlike the student lookup, getJSONObject throws when "course" is missing, and
				// the catch below then turns the whole result into null.
				c.setCourse(Course.createCourse(joData.getJSONObject("course")));
				res.setData(c);
			}
		}catch(Exception e){
			e.printStackTrace();
			res = null;
		}
		return res;
	}
	
}
