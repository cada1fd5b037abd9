/*
 * Parses the reply to its request into a ResponseResult with a status code and remark. Any "data"
 * in the reply is not read, so the result's data stays unset.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/**
 * 取消订单
 *
 */
public class CancellingOrderExecuter extends BaseExecuter {

    public CancellingOrderExecuter(String url, String postContent,
                                   ExecuterListener listener) {
        super(url, postContent, listener);
    }

    @Override
    public ResponseResult getResponse(JSONObject response) {
        ResponseResult result = null;
        try {
            result = new ResponseResult();
            // Falls back to -1 when "code" is missing and to a null remark when "subMessage" is
            // missing. An exception such as a null response makes the method return null.
            int state = response.optInt("code", -1);
            String remark = response.optString("subMessage", null);
            result.setState(state);
            result.setRemark(remark);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
