/*
 * Parses an incremental student list into a Bundle holding a version number and the students to
 * add, update and delete. The Bundle becomes the result's data only when both "data" and its
 * "listInfo" object exist. Otherwise the result carries only state and remark, and any exception
 * returns null.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Student;

import org.json.JSONObject;

public class GettingMyStudentListExecuter extends BaseExecuter {

    public GettingMyStudentListExecuter(String executerTag, String params,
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
                JSONObject jobb = job.optJSONObject("listInfo");
                if (jobb != null) {
                    // A missing or non-numeric version reads as 0.
                    int version = jobb.optInt("version", 0);

                    // The keys "VERSION", "add", "update" and "delete" carry the server's version,
                    // insertList, updateList and deleteList. Readers of the Bundle depend on these
                    // exact keys.
                    Bundle data = new Bundle();
                    data.putInt("VERSION", version);
                    data.putParcelableArrayList("add",
                            Student.createStudentList(jobb.optJSONArray("insertList")));
                    data.putParcelableArrayList("update",
                            Student.createStudentList(jobb.optJSONArray("updateList")));
                    data.putParcelableArrayList("delete",
                            Student.createStudentList(jobb.optJSONArray("deleteList")));
                    result.setData(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
