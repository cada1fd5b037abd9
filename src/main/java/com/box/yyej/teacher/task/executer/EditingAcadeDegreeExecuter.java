/*
 * Parses the reply into a ResponseResult whose data, when the reply has a data object, is one
 * Certificate built from its "EC" entry.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Certificate;

import org.json.JSONObject;

/**
 * 编辑学历证书
 * 
 * 
 */
public class EditingAcadeDegreeExecuter extends BaseExecuter {

	public EditingAcadeDegreeExecuter(String url, String postContent,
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
			// Without a "data" object the result holds only the status and remark.
			if (data != null) {
				// Uses type 0 with the EC object, the same pairing CertificateModifyExecuter uses
				// for code 113 and CertificateUploadExecuter for 41.
				Certificate certificate = Certificate.createCertificate(
						data.optJSONObject("EC"), (byte) 0);
				result.setData(certificate);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
