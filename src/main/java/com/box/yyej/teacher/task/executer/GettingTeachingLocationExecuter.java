/*
 * Parses a class-location reply into a ResponseResult whose data is a Bundle holding a
 * TeachingPoint under the key data.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.TeachingPoint;

import org.json.JSONObject;

/**
 * 获取上课地点
 */
public class GettingTeachingLocationExecuter extends BaseExecuter {

	
	public GettingTeachingLocationExecuter(String url, String param,
			ExecuterListener listener) {
		super(url, param, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			result.setState(jo.optInt("code", -1));
			result.setRemark(jo.optString("subMessage", null));
			JSONObject data = jo.optJSONObject("data");
			// The Bundle is set even when data is missing, so the result then holds an empty
			// Bundle rather than null data.
			Bundle extras = new Bundle();
			if (data != null) {
				JSONObject tpJO=data.optJSONObject("teachingPoint");
				// tpJO is null when teachingPoint is absent, and it is passed on as such.
				TeachingPoint point=TeachingPoint.createTeachingPoint(tpJO);
				extras.putParcelable("data", point);
			}
			result.setData(extras);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
