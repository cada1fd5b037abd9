/*
 * Parses the reply to a head-photo update into a ResponseResult; when the reply has a data object,
 * the result's data is the ImageResource built from its headPhoto entry.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ImageResource;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class SettingHeadExecuter extends BaseExecuter {
	public SettingHeadExecuter(String url, String form, ExecuterListener listener) {
		super(url, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();
			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));
			// Without a data object, the result's data stays unset while code and remark are still
			// filled.
			JSONObject jsData = jsToken.optJSONObject("data");
			if (jsData != null) {
				ImageResource head = ImageResource.createImageResource(jsData.optJSONObject("headPhoto"));
				result.setData(head);
			}
			
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
