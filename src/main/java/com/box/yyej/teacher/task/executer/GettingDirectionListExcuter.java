/*
 * Parses a direction-list reply. code and subMessage go to state and remark, and
 * Direction.createDirectionList converts data.directionList into a List of Direction.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.Direction;
import com.box.yyej.data.ResponseResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingDirectionListExcuter extends BaseExecuter {

	public GettingDirectionListExcuter(String url, String requestBody, ExecuterListener executerListener) {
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
				// A null directionList is handed on as is. When data itself is absent, the data
				// stays unset, and any exception during conversion makes getResponse return null.
				JSONArray directionArray = dataObj.optJSONArray("directionList");
				List<Direction> directions = Direction.createDirectionList(directionArray);
				result.setData(directions);
			}
		}catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
