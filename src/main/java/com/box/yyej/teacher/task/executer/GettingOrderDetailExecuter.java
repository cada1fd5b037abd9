/*
 * Parses a single order response into a ResponseResult whose data is the Order built from
 * "data.order". State comes from "code" (default -1) and the remark from "subMessage", and any
 * exception returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Order;

import org.json.JSONObject;

public class GettingOrderDetailExecuter extends BaseExecuter {

    public GettingOrderDetailExecuter(String executerTag, String params,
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
            // optJSONObject returns null when "data" is missing or not an object, leaving the
            // result without data.
            JSONObject data = jo.optJSONObject("data");
            if (data != null) {
                // optJSONObject hands null to createOrder when "order" is absent, and whatever
                // createOrder returns for it becomes the data.
                Order order = Order.createOrder(data.optJSONObject("order"));
                result.setData(order);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
