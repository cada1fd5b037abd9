/*
 * Parses the reply to uploading the cid into a ResponseResult that carries just the status code
 * and sub-message, with no data payload.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 上传 个推cid
 *
 */
public class UploadGetuiCIdExecuter extends BaseExecuter{

	public UploadGetuiCIdExecuter(String urlString, String form,
			ExecuterListener listener) {
		super(urlString, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();
			// -1 stands for a code that the reply lacks or that is not a number.
			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
