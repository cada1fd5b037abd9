/*
 * Parses the server's JSON reply for the lesson-table request into a ResponseResult whose state,
 * remark and table list GettingMyLessonTableListTask reads.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ResponseResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class GettingMyLessonTableListExecuter extends BaseExecuter {

    public GettingMyLessonTableListExecuter(String url, String args,
                                            ExecuterListener executerListener) {
        super(url, args, executerListener);
    }

    @Override
    public ResponseResult getResponse(JSONObject server) {
        ResponseResult mResponseResult = null;
        try {
            mResponseResult = new ResponseResult();
            JSONObject entity = server;
            // A missing code becomes -1, which the task's switch reports as status 1. A missing
            // subMessage leaves the remark null.
            mResponseResult.setState(entity.optInt("code", -1));
            mResponseResult.setRemark(entity.optString("subMessage", null));

            // The table list is set only when a data object exists; otherwise getData stays unset
            // and the task sees no tables.
            JSONObject data = entity.optJSONObject("data");
            if (data != null) {

                ArrayList<LessonTable> lessonTableList = LessonTable.createLessonTableList(data.optJSONArray("lessonTableList"));

                mResponseResult.setData(lessonTableList);

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing discards the partial result and returns null.
            mResponseResult = null;
        }
        return mResponseResult;
    }

}
