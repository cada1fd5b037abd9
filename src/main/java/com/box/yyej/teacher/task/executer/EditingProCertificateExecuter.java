/*
 * Parses the reply to a certificate edit. code and subMessage fill state and remark, and
 * Certificate.createCertificate turns the PC object inside data into a Certificate.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Certificate;

import org.json.JSONObject;

public class EditingProCertificateExecuter extends BaseExecuter {

	public EditingProCertificateExecuter(String url, String requestBody, ExecuterListener executerListener) {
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
				// The byte 1 is passed together with the PC object, where the teaching-certificate
				// executer passes 2 with TC. If PC is absent, optJSONObject hands null to
				// createCertificate.
				Certificate c = Certificate.createCertificate(dataObj.optJSONObject("PC"),(byte) 1);
				result.setData(c);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
