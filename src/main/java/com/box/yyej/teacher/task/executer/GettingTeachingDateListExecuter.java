/*
 * Parses a teaching-date reply into a ResponseResult with the raw JSON text, the status code, the
 * message and, when present, a TeachingDate list.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.TeachingDate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取授课日期
 */
public class GettingTeachingDateListExecuter extends BaseExecuter{

	public GettingTeachingDateListExecuter(String url, String param,
			ExecuterListener listener) {
		super(url, param, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			// The original JSON string is stored before any field is read, yet it is lost along
			// with everything else if an exception sets result to null.
			result.setOriginalData(jo.toString());
			result.setState(jo.optInt("code", -1));
			result.setRemark(jo.optString("subMessage", null));
			JSONObject data = jo.optJSONObject("data");
			if (data != null) {
				JSONArray cArray = data.optJSONArray("teachingDateList");
				if (cArray != null) {
					// A missing or empty teachingDateList leaves the data unset.
					if (cArray.length() != 0) {
						ArrayList<TeachingDate> timeList = TeachingDate
								.createTeachingDate(cArray);
						result.setData(timeList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
