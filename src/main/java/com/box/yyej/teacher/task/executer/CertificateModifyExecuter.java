/*
 * Parses the reply after a certificate request into a ResponseResult whose data is one
 * Certificate. The constructor's code decides which key of the reply's data object is read and
 * which type byte is passed to Certificate.createCertificate.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Certificate;

import org.json.JSONObject;

/**
 * 编辑证书 返回证书
 * 
 * 
 */

public class CertificateModifyExecuter extends BaseExecuter {
	/**
	 * 用于区别那张证书进行编辑
	 */
	int whatMethod;

	/**
	 * what is stored as whatMethod and must be one of 113 to 116 for a certificate to be built.
	 */
	public CertificateModifyExecuter(int what, String url, String postContext,
			ExecuterListener listener) {
		super(url, postContext, listener);
		this.whatMethod = what;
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
			// When the reply has no "data" object, the result's data stays unset.
			if (data != null) {
				Certificate certificate = null;
				// Codes 113, 114, 115 and 116 read EC, PC, TC and AC with types 0 to 3. For
				// example, 115 reads data.TC with type 2. Any other code leaves certificate null,
				// and null is still set as the data.
				if (whatMethod == 113) {
					JSONObject jo = data.optJSONObject("EC");
					certificate = Certificate.createCertificate(jo,
							(byte) 0);
				} else if (whatMethod == 114) {
					JSONObject jo = data.optJSONObject("PC");
					certificate = Certificate.createCertificate(jo,
							(byte) 1);
				} else if (whatMethod == 115) {
					JSONObject jo = data.optJSONObject("TC");
					certificate = Certificate.createCertificate(jo,
							(byte) 2);
				} else if (whatMethod == 116) {
					JSONObject jo = data.optJSONObject("AC");
					certificate = Certificate.createCertificate(jo,
							(byte) 3);
				}
				result.setData(certificate);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
