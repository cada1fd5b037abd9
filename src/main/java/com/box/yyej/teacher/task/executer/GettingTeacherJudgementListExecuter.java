/*
 * Parses a teacher-review reply into a ResponseResult holding the status code, the message and a
 * Judgement list built from data.teacherReviewList.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Judgement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取教师评价列表
 */
public class GettingTeacherJudgementListExecuter extends BaseExecuter {

	public GettingTeacherJudgementListExecuter(String url, String param,
			ExecuterListener listener) {
		super(url, param, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			// Missing code gives state -1.
			result.setState(jo.optInt("code", -1));
			result.setRemark(jo.optString("subMessage", null));
			// When data is absent the result keeps only state and remark.
			JSONObject data = jo.optJSONObject("data");
			if (data != null) {
				JSONArray reviews = data.optJSONArray("teacherReviewList");
				// reviews is null if teacherReviewList is missing, and it reaches
				// createJudgementList unchanged.
				ArrayList<Judgement> jList=Judgement.createJudgementList(reviews);
				result.setData(jList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
