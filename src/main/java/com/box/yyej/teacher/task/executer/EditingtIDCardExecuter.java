/*
 * Parses the reply to an ID-card edit. It copies code and subMessage and converts data.picture
 * into an ImageResource stored as the data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ImageResource;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class EditingtIDCardExecuter extends BaseExecuter {

	public EditingtIDCardExecuter(String url, String requestBody,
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
			JSONObject jo = json.optJSONObject("data");
			if(jo != null){
				// When data exists but has no picture, createImageResource receives null. When
				// data is missing, the result has state and remark only.
				ImageResource image = ImageResource.createImageResource(jo.optJSONObject("picture"));
				result.setData(image);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
