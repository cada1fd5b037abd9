/*
 * Reads a single lesson table: state from code, remark from subMessage, and a LessonTable built
 * from the lessonTable object inside data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class GettingLessonTableExecuter extends BaseExecuter {
	
	public GettingLessonTableExecuter(String url, String requestBody,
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
			if (data != null) {
				
				// optJSONObject returns null when lessonTable is absent, and that null is passed
				// to createLessonTable. A missing data object leaves the result without a table.
				LessonTable lessonTable = LessonTable.createLessonTable(data.optJSONObject("lessonTable"));
				
				result.setData(lessonTable);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
