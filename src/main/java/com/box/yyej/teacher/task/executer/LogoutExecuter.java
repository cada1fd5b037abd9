/*
 * Handles a logout reply, reducing it to a ResponseResult with the status code and message only.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 登出
 */
public class LogoutExecuter extends BaseExecuter {

	public LogoutExecuter(String url, String param, ExecuterListener id) {
		super(url, param, id);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			// Missing code gives state -1 and missing subMessage leaves the remark null; any
			// exception returns null.
			result.setState(jo.optInt("code", -1));
			result.setRemark(jo.optString("subMessage", null));
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
