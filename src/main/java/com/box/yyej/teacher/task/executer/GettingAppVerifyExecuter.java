/*
 * Reads an app-version reply into a ResponseResult: state from code, remark from subMessage, and
 * an AppVersion built from the data object.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.AppVersion;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class GettingAppVerifyExecuter extends BaseExecuter {

	/**
	 * 构造
	 * @param url
	 * 请求url
	 * @param requestBody
	 * 请求参数
	 * @param executerListener
	 * 执行器监听器
	 */
	public GettingAppVerifyExecuter(String url, String requestBody,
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
			if(dataObj!=null){
				// The whole data object, not a nested field, goes to createAppVersion. If data is
				// missing, no AppVersion is made, and an exception thrown here turns the result
				// into null.
				AppVersion verision = AppVersion.createAppVersion(dataObj);
            result.setData(verision);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
