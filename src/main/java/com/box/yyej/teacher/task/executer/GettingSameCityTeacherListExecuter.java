/*
 * Parses a response into a ResponseResult whose data is a MapData list built from
 * "data.teacherSetList". Exceptions return null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.MapData;

import org.json.JSONObject;

public class GettingSameCityTeacherListExecuter extends BaseExecuter {

    public GettingSameCityTeacherListExecuter(String executerTag, String params,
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
                // getJSONArray throws on a missing "teacherSetList", and the catch then discards
                // the whole result.
                result.setData(MapData.createMapDataList(data.getJSONArray("teacherSetList")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
