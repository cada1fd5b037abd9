/*
 * Fetches the activity-info list. The reply's code and subMessage become state and remark, and
 * ActivityInfo.createActivityInfoList turns data.activityInfoList into an ArrayList of
 * ActivityInfo. Only getResponse adds logic; the constructor forwards url, body and listener
 * unchanged.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.ActivityInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动信息列表执行器
 *
 */
public class GettingActivityInfoListExecuter extends BaseExecuter {


	/**
	 * 构造
	 * 
	 * @param url
	 *            请求url
	 * @param requestBody
	 *            请求参数
	 * @param executerListener
	 *            执行器监听器
	 */
	public GettingActivityInfoListExecuter(String url, String requestBody,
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
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // The array is not checked for null, so a data object without activityInfoList
                // passes null to createActivityInfoList. A missing data object skips the list
                // entirely.
                JSONArray arry = data.optJSONArray("activityInfoList");
                ArrayList<ActivityInfo> activityInfos = ActivityInfo.createActivityInfoList(arry);
             
                result.setData(activityInfos);
            }
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
