/*
 * Parses a response into a ResponseResult carrying the state from "code" (default -1) and the
 * remark from "subMessage". When "data" exists, it also carries a LessonTable list built from its
 * "lessonTableList". Any exception while parsing makes the method return null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ResponseResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingMonthTableListExecuter extends BaseExecuter {

    public GettingMonthTableListExecuter(String executerTag, String params,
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
                // optJSONArray yields null for a missing "lessonTableList", and that null is
                // handed straight to createLessonTableList.
                ArrayList<LessonTable> personList = LessonTable
                        .createLessonTableList(job.optJSONArray("lessonTableList"));
                result.setData(personList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
