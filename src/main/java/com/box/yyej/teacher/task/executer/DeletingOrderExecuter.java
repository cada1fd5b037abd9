/*
 * Parses the reply into a ResponseResult with the status, the remark and, when the reply has a
 * data object, an Integer version number as data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 删除订单
 * 
 */
public class DeletingOrderExecuter extends BaseExecuter {

	public DeletingOrderExecuter(String url, String postContent,
			ExecuterListener listener) {
		super(url, postContent, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject response) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			int state = response.optInt("code", -1);
			String remark = response.optString("subMessage", null);
			result.setState(state);
			result.setRemark(remark);
			JSONObject data = response.optJSONObject("data");
			if (data != null) {
				// A data object without "version" yields 0. With no data object at all the
				// result's data stays unset, so readers must handle both an Integer and no data.
				int version = data.optInt("version", 0);
				result.setData(Integer.valueOf(version));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
