/*
 * Parses the reply into a ResponseResult whose data, when a data object is present, is one
 * Certificate built from its "AC" entry.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Certificate;

import org.json.JSONObject;

/**
 * 编辑奖项证书
 * 
 */
public class EditingAwardCertificateExecuter extends BaseExecuter {

	public EditingAwardCertificateExecuter(String url, String postContent,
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
			// If the reply has no "data" object, the result's data is never set.
			if (data != null) {
				// Uses type 3 with the AC object, the same pairing CertificateModifyExecuter uses
				// for code 116 and CertificateUploadExecuter for 44.
				Certificate certificate = Certificate.createCertificate(data.optJSONObject("AC"), (byte) 3);
				result.setData(certificate);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
