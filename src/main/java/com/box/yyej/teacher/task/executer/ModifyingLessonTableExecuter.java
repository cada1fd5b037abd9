/*
 * Handles the reply to changing a class time: the status code and message go into the
 * ResponseResult, and the version number from data becomes its data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 
 * 修改上课时间
 * 
 */
public class ModifyingLessonTableExecuter extends BaseExecuter {

	public ModifyingLessonTableExecuter(String url, String param,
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
	        	// A data object without version gives 0 as the data, while no data object at all
	        	// leaves the data unset.
	        	int version=data.optInt("version", 0);
	        	result.setData(version);
	        }
		} catch (Exception e) {
			e.printStackTrace();
			result=null;
		}
		return result;
	}
}
