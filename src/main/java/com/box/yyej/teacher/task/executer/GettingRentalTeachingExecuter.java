/*
 * Parses teaching points into a Bundle under the key "data" and attaches that Bundle to every
 * non-null result. A response without "data" therefore gives an empty Bundle rather than no data.
 * Exceptions make the method return null.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.TeachingPoint;

import org.json.JSONObject;

public class GettingRentalTeachingExecuter extends BaseExecuter {

    public GettingRentalTeachingExecuter(String executerTag, String params,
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
            Bundle bundle = new Bundle();
            if (data != null) {
                // optJSONArray hands null to createTeachingPoint when "teachingPointList" is
                // missing.
                bundle.putParcelableArrayList("data",
                        TeachingPoint.createTeachingPoint(data.optJSONArray("teachingPointList")));
            }
            result.setData(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
