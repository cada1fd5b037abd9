/*
 * Parses a response into a ResponseResult whose data is the ResumeTemplate list from
 * "data.resumeTemplateList". Any exception returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.ResumeTemplate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingResumeTemplateExecuter extends BaseExecuter {

    public GettingResumeTemplateExecuter(String executerTag, String params,
            ExecuterListener listener) {
        super(executerTag, params, listener);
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
                // getJSONArray throws when "resumeTemplateList" is missing or not an array, so
                // such a response yields null instead of a result.
                JSONArray jsonArray = data.getJSONArray("resumeTemplateList");
                List<ResumeTemplate> list = ResumeTemplate.createResumeTemplateList(jsonArray);
                result.setData(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
