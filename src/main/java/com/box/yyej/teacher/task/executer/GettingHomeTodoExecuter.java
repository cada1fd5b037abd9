/*
 * Collects eight to-do counters from the reply into an Android Bundle, stored as the result's data
 * alongside state from code and remark from subMessage. Each Bundle key matches its JSON field
 * name one to one.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class GettingHomeTodoExecuter extends BaseExecuter {

	public GettingHomeTodoExecuter(String url, String requestBody,ExecuterListener executerListener) {
		super(url, requestBody, executerListener);
	}

	@Override
	public ResponseResult getResponse(JSONObject json) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			result.setState(json.optInt("code", -1));
			result.setRemark(json.optString("subMessage", null));
			Bundle bundle = new Bundle();
	        // A missing "data" counts as an empty one, so the code and remark are still returned.
	        JSONObject data = json.optJSONObject("data");
	        if (data == null) {
	        	data = new JSONObject();
	        }
	        // optInt without a fallback gives 0 for a missing or non-numeric field. For example,
	        // data {"courseCnt":3,"toSignCnt":1} yields courseCnt 3, toSignCnt 1 and 0 for the
	        // other six keys.
	        bundle.putInt("courseCnt", data.optInt("courseCnt"));
	        bundle.putInt("toConfirmOrderCnt", data.optInt("toConfirmOrderCnt"));
	        bundle.putInt("toSignCnt", data.optInt("toSignCnt"));
	        bundle.putInt("todayLessonCnt", data.optInt("todayLessonCnt"));
	        bundle.putInt("toArrangeCnt", data.optInt("toArrangeCnt"));
	        bundle.putInt("toPayOrderCnt", data.optInt("toPayOrderCnt"));
	        
	        bundle.putInt("paidOrderCnt", data.optInt("paidOrderCnt"));
	        bundle.putInt("toReviewOrderCnt", data.optInt("toReviewOrderCnt"));
	       
	        // The Bundle is always set, even when every count is 0.
	        result.setData(bundle);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
