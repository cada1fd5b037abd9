/*
 * Builds a ResponseResult for a teaching-certificate edit. It copies code and subMessage and turns
 * the TC object inside data into a Certificate.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Certificate;

import org.json.JSONObject;

public class EditingTeachCertificateExecuter extends BaseExecuter {

	public EditingTeachCertificateExecuter(String url, String requestBody, ExecuterListener executerListener) {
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
			if (dataObj != null) {
				// Byte 2 goes with TC here, where the professional-certificate executer sends byte
				// 1 with PC. Without data, the result carries no Certificate at all.
				Certificate c = Certificate.createCertificate(dataObj.optJSONObject("TC"),(byte) 2);
				result.setData(c);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
