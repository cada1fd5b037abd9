/*
 * Reads the server reply into a ResponseResult carrying only the status code and remark. Nothing
 * is stored as data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 编辑服务时间
 * 
 */
public class EditTeachCounselTimeExecuter extends BaseExecuter {

	public EditTeachCounselTimeExecuter(String url, String postContent,
			ExecuterListener listener) {
		super(url, postContent, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject response) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			// Without "code" the state is -1. A null response throws inside the try and the caught
			// exception turns into a null return.
			int state = response.optInt("code", -1);
			String remark = response.optString("subMessage", null);
			result.setState(state);
			result.setRemark(remark);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
