/*
 * Parses a photo-upload reply into a ResponseResult with the status code, the message and an
 * ImageResource built from data.picture.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ImageResource;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 照片上传
 */
public class PhotoUploadExecuter extends BaseExecuter {

	public PhotoUploadExecuter(String url, String param,
			ExecuterListener listener) {
		super(url, param, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result=null;
		try {
			result = new ResponseResult();
	        result.setState(jo.optInt("code", -1));
	        result.setRemark(jo.optString("subMessage", null)); 
	        JSONObject data=jo.optJSONObject("data");
	        if(data!=null){
	        	ImageResource urls=
	        			ImageResource.createImageResource(data.optJSONObject("picture"));
		        result.setData(urls);
	        }
		} catch (Exception e) {
			e.printStackTrace();
			// On exception the result is null.
			result=null;
		}
		return result;
	}
}
