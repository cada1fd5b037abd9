/*
 * Handles the reply to a notify-parents request, keeping only the status code and message in a
 * ResponseResult.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 通知家长
 */
public class InformPersonExecuter extends BaseExecuter {

	public InformPersonExecuter(String url, String param,
			ExecuterListener listener) {
		super(url, param, listener);
	}

	/**
	 * Adds nothing to the base run and simply delegates to it.
	 */
	@Override
	public void run() {
		super.run();
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result=null;
		try {
			result = new ResponseResult();
	        // A reply without code reads as -1.
	        result.setState(jo.optInt("code", -1));
	        result.setRemark(jo.optString("subMessage", null)); 
		} catch (Exception e) {
			e.printStackTrace();
			result=null;
		}
		return result;
	}
}
