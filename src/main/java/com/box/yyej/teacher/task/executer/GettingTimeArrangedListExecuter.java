/*
 * Parses a teacher's time-arrangement reply into a ResponseResult with the status code, the
 * message and, when present, a TimeArranged list.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.data.TimeArranged;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师端获取时间安排数据
 */
public class GettingTimeArrangedListExecuter extends BaseExecuter {

	public GettingTimeArrangedListExecuter(String url, String param,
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
			if (data != null) {
				JSONArray cArray = data.optJSONArray("timeArrangedList");
				// Only a present, non-empty timeArrangedList sets the data; an empty array such as
				// [] leaves the data unset while state and remark remain.
				if (cArray != null) {
					if (cArray.length() != 0) {
						ArrayList<TimeArranged> timeList = TimeArranged
								.createTimeArrangedList(cArray);
						result.setData(timeList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions replace the result with null.
			result = null;
		}
		return result;
	}

}
