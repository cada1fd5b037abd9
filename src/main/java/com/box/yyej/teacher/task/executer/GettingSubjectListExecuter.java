/*
 * Turns a subject-list reply into a ResponseResult whose data is a Bundle of incremental changes:
 * a version number plus the subjects to add, update and delete. The raw JSON text is kept
 * alongside the status code and message.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Subject;

import org.json.JSONObject;

public class GettingSubjectListExecuter extends BaseExecuter {

	public GettingSubjectListExecuter(String url, String param,
			ExecuterListener listener) {
		super(url, param, listener);
	}
	
	/**
	 * Same as the three-argument constructor, but also passes cacheTime on to the base class.
	 */
	public GettingSubjectListExecuter(String url, String param, int cacheTime,
			ExecuterListener listener) {
		super(url, param, cacheTime, listener);
	}
	
	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result=null;
		try {
			result=new ResponseResult();
			result.setOriginalData(jo.toString());
			result.setState(jo.optInt("code", -1));
			result.setRemark(jo.optString("subMessage", null));
			JSONObject data=jo.optJSONObject("data");
			if(data!=null){
				JSONObject listInfo=data.optJSONObject("listInfo");
				if(listInfo!=null){
	  				// A missing version reads as 0, so a reply without one puts VERSION 0 into the
	  				// Bundle.
	  				int version = listInfo.optInt("version", 0);
					Bundle myData = new Bundle();
					myData.putInt("VERSION", version);
					myData.putParcelableArrayList(
							"add",
							Subject.createSubjectList(listInfo.optJSONArray("insertList")));
					myData.putParcelableArrayList(
							"update",
							Subject.createSubjectList(listInfo.optJSONArray("updateList")));
					myData.putParcelableArrayList(
							"delete",
							Subject.createSubjectList(listInfo.optJSONArray("deleteList")));
					result.setData(myData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from the Subject list builders, discards the partly
			// filled result, and null is returned instead.
			result=null;
		}
		return result;
	}
}
