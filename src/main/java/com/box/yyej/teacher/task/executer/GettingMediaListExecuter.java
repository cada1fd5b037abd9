/*
 * Parses a response into a ResponseResult whose data is a list of Media built from
 * "data.mediaList". A parse failure returns null instead of a result.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.Media;
import com.box.yyej.data.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingMediaListExecuter extends BaseExecuter {

    public GettingMediaListExecuter(String executerTag, String params,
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
            // Starts as an empty list, so the result carries a list even when "data" is absent.
            List<Media> list = new ArrayList<Media>();
            if (data != null) {
                // getJSONArray throws JSONException when "mediaList" is missing or is not an
                // array, and the catch then turns the return value into null.
                JSONArray arr = data.getJSONArray("mediaList");
                if (arr != null) {
                    list = Media.createMediaList(arr);
                }
            }

            result.setData(list);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
