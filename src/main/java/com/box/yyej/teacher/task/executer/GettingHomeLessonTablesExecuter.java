/*
 * Fetches lesson tables. State and remark come from code and subMessage, and data.lessonTableList
 * is turned into an ArrayList of LessonTable.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingHomeLessonTablesExecuter  extends BaseExecuter {
	public GettingHomeLessonTablesExecuter(String url, String requestBody,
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
			JSONObject dataObj = json.optJSONObject("data");
			if (dataObj != null) {
				// The array is read without a null check and passed straight to
				// createLessonTableList. With no data object, the result holds only state and
				// remark.
				JSONArray lessonArray = dataObj.optJSONArray("lessonTableList");
				ArrayList<LessonTable> list = LessonTable.createLessonTableList(lessonArray);
				result.setData(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
