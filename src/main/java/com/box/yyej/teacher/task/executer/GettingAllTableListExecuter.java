/*
 * Loads the full lesson list. code and subMessage fill state and remark, and data.lessonList
 * becomes an ArrayList of RichLesson.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.RichLesson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingAllTableListExecuter extends BaseExecuter {
	public GettingAllTableListExecuter(String url, String requestBody,
			ExecuterListener listener) {
		super(url, requestBody, listener);
	}

	@Override
	public ResponseResult getResponse(final JSONObject json) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			result.setState(json.optInt("code", -1));
			result.setRemark(json.optString("subMessage", null));
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				JSONArray array = data.optJSONArray("lessonList");
				// The list is built only when both data and lessonList are present. Otherwise data
				// is left unset rather than set to an empty list. The byte 1 is passed to
				// createRichLessonList as given.
				if (array != null) {
					ArrayList<RichLesson> list = RichLesson.createRichLessonList(array,(byte) 1);
					result.setData(list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
