/*
 * Parses the service areas of a response into a list of ServerArea and stores it as the result's
 * data when "data" is present. A thrown exception returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.data.ServerArea;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingServerAreaListExecuter extends BaseExecuter {

    public GettingServerAreaListExecuter(String executerTag, String params,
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
            // optJSONObject returns null when "data" is absent. Such a response yields a result
            // with state only.
            JSONObject data = jo.optJSONObject("data");
            if (data != null) {
                // optJSONArray yields null for a missing "serverAreaList", and
                // createServerAreaList receives that null.
                JSONArray arr = data.optJSONArray("serverAreaList");
                List<ServerArea> list = ServerArea.createServerAreaList(arr);
                if (list != null && !list.isEmpty()) {
                    for (ServerArea sa : list) {

                    }
                }
                // The list is stored as it is, including when it is null or empty.
                result.setData(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
