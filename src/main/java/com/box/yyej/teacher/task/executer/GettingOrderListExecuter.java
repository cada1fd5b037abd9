/*
 * Parses an incremental order list into a Bundle of a version plus Order lists to add, update and
 * delete, stored as the result's data. The Bundle is built only when "data" and its nested
 * "listInfo" both exist. A missing level leaves a result with state and remark alone, and an
 * exception returns null.
 */
package com.box.yyej.teacher.task.executer;

import android.os.Bundle;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Order;

import org.json.JSONObject;

public class GettingOrderListExecuter extends BaseExecuter {

    public GettingOrderListExecuter(String executerTag, String params, ExecuterListener listener) {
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
                    // Falls back to 0 when the response has no usable "version".
                    int version = jobb.optInt("version", 0);

                    // insertList, updateList and deleteList map to "add", "update" and "delete",
                    // which the other incremental list parsers here also use.
                    Bundle bData = new Bundle();
                    bData.putInt("VERSION", version);
                    bData.putParcelableArrayList("add",
                            Order.createOrderList(jobb.optJSONArray("insertList")));
                    bData.putParcelableArrayList("update",
                            Order.createOrderList(jobb.optJSONArray("updateList")));
                    bData.putParcelableArrayList("delete",
                            Order.createOrderList(jobb.optJSONArray("deleteList")));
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
