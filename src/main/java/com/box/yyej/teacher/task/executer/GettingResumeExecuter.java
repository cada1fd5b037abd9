/*
 * Copies a teacher's resume texts from a response onto the current user from UserManager. The
 * texts are the introduction, feature, experience and other fields. The returned result carries
 * state and remark but no data, so callers read the resume from the user afterwards. An exception,
 * including one from a null user, returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.system.UserManager;

import org.json.JSONObject;

public class GettingResumeExecuter extends BaseExecuter {

    public GettingResumeExecuter(String executerTag, String params,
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
                // The resume is stored on the current user rather than returned as data
                Teacher teacher = UserManager.getInstance().getUser();
                // Each missing field is written as null and clears any earlier value on the user.
                teacher.setQuickfacts(data.optString("introduction", null));
                teacher.setTeachingFeatures(data.optString("feature", null));
                teacher.setTeachingExperience(data.optString("experience", null));
                teacher.setOtherBrief(data.optString("other", null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
