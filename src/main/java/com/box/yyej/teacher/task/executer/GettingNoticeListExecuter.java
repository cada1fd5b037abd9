/*
 * Turns an incremental notice list into a Bundle holding a version and three Notice lists for
 * insertion, update and deletion, stored as the result's data. Without "data" or "data.listInfo",
 * the result keeps only state and remark. A thrown exception makes the return value null.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Notice;

import org.json.JSONObject;

public class GettingNoticeListExecuter extends BaseExecuter {

    public GettingNoticeListExecuter(String executerTag, String params,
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
                JSONObject jobb = data.optJSONObject("listInfo");
                if (jobb != null) {
                    // Defaults to 0 when "version" is absent or not a number.
                    int version = jobb.optInt("version", 0);

                    // Uses the same keys as the student, order and subject category list parsers
                    // here: "VERSION", "add", "update" and "delete".
                    Bundle bData = new Bundle();
                    bData.putInt("VERSION", version);
                    bData.putParcelableArrayList("add",
                            Notice.createNoticeList(jobb.optJSONArray("insertList")));
                    bData.putParcelableArrayList("update",
                            Notice.createNoticeList(jobb.optJSONArray("updateList")));
                    bData.putParcelableArrayList("delete",
                            Notice.createNoticeList(jobb.optJSONArray("deleteList")));
                    result.setData(bData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
