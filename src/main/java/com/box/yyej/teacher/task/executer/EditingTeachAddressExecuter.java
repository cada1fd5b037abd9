/*
 * Parses the reply to a teaching-address edit into a ResponseResult with the code, the subMessage
 * and the id found under data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class EditingTeachAddressExecuter extends BaseExecuter {


	public EditingTeachAddressExecuter(String url, String requestBody,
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
            // data is looked up twice, once to test it and once to read it. A missing id inside
            // data yields null data because of the explicit fallback.
            if (json.optJSONObject("data") != null) {
            	result.setData(json.optJSONObject("data").optString("id", null));
            }
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
