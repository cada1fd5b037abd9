/*
 * Parses an incremental subject category list into a Bundle of a version plus categories to add,
 * update and delete. The Bundle becomes the result's data when "data.listInfo" exists. The result
 * also keeps the raw response text. Any exception returns null.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.SubjectCategory;

import org.json.JSONObject;

public class GettingSubjectCategoryListExecuter extends BaseExecuter {

    public GettingSubjectCategoryListExecuter(String executerTag, String params,
            ExecuterListener listener) {
        super(executerTag, params, listener);
    }

    /**
     * Forwards a cacheTime to BaseExecuter in addition to the usual tag, params and listener. The
     * other constructor omits it.
     */
    public GettingSubjectCategoryListExecuter(String executerTag, String params,
            int cacheTime,
            ExecuterListener listener) {
        super(executerTag, params, cacheTime, listener);
    }

    @Override
    public ResponseResult getResponse(JSONObject jo) {
        ResponseResult result = null;
        try {
            result = new ResponseResult();
            // Stores the full response JSON as text before any field is read, so the raw text is
            // present even when "data" is missing.
            result.setOriginalData(jo.toString());
            result.setState(jo.optInt("code", -1));
            result.setRemark(jo.optString("subMessage", null));
            JSONObject job = jo.optJSONObject("data");
            if (job != null) {
                JSONObject jobb = job.optJSONObject("listInfo");
                if (jobb != null) {
                    // A missing version is read as 0.
                    int version = jobb.optInt("version", 0);

                    // Uses the same "VERSION", "add", "update" and "delete" keys as the other
                    // incremental list parsers here.
                    Bundle data = new Bundle();
                    data.putInt("VERSION", version);
                    data.putParcelableArrayList("add",
                            SubjectCategory.createSubjectCategoryList(jobb.optJSONArray("insertList")));
                    data.putParcelableArrayList("update",
                            SubjectCategory.createSubjectCategoryList(jobb.optJSONArray("updateList")));
                    data.putParcelableArrayList("delete",
                            SubjectCategory.createSubjectCategoryList(jobb.optJSONArray("deleteList")));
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
