/*
 * Parses a response into a ResponseResult whose data is an ArrangeTimetable list taken from
 * "data.lessonTableList". Any exception returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.ArrangeTimetable;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingMyStudentLessonTableExecuter extends BaseExecuter {

    public GettingMyStudentLessonTableExecuter(String executerTag, String params,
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
            JSONObject job = jo.optJSONObject("data");
            if (job != null) {
                // Unlike optJSONArray, getJSONArray throws when "lessonTableList" is missing. Such
                // a response therefore returns null rather than a result without data.
                ArrayList<ArrangeTimetable> atList = ArrangeTimetable
                        .createArrangeTimetableList(job.getJSONArray("lessonTableList"));
                result.setData(atList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
