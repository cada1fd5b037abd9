/*
 * Parses a response into a ResponseResult whose data is a StudyNotice list built from
 * "data.studyInfoList". Any exception returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.StudyNotice;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingStudentStudyInfoExecuter extends BaseExecuter {

    public GettingStudentStudyInfoExecuter(String executerTag, String params,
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
                // A missing "studyInfoList" gives null here, which createStudyNoticeList receives
                // as is.
                JSONArray arr = data.optJSONArray("studyInfoList");
                List<StudyNotice> sList = StudyNotice.createStudyNoticeList(arr);
                result.setData(sList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
