/*
 * Fetches lesson packages. It stores the list that LessonPackage.createLessonPackageList builds
 * from data.lessonPackageList, with code and subMessage as state and remark.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.LessonPackage;
import com.box.yyej.data.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingLessonPackageListExecuter extends BaseExecuter {
	
	public GettingLessonPackageListExecuter(String url, String requestBody,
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
            	List<LessonPackage> packages = new ArrayList<LessonPackage>();
            	// getJSONArray throws when lessonPackageList is missing or not an array, unlike
            	// the optJSONArray used elsewhere. Such a reply therefore ends in the catch, and
            	// getResponse returns null rather than a result with state and remark.
            	JSONArray packageArray = data.getJSONArray("lessonPackageList");
            	packages = LessonPackage.createLessonPackageList(packageArray);
                result.setData(packages);
        	}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	
}
