/*
 * Reads balance, reward and total reward from a response and writes them onto the current user
 * held by UserManager. It then returns that same user object as the result's data. The user is
 * changed in place, so any other holder of it sees the new figures.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.system.UserManager;

import org.json.JSONObject;

public class GettingMyBalanceExecuter extends BaseExecuter {

    public GettingMyBalanceExecuter(String executerTag, String params,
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
                // Missing or non-numeric fields fall back to 0, and each double is narrowed to
                // float, which drops precision beyond float range.
                float balance = (float) job.optDouble("balance", 0);
                float reward = (float) job.optDouble("reward", 0);
                float haveReward = (float) job.optDouble("totalReward", 0);

                // If getUser yields null, the first setter throws, and the catch turns the whole
                // result into null.
                Person person = UserManager.getInstance()
                        .getUser();
                person.setCash(balance);
                person.setReward(reward);
                person.setHaveReward(haveReward);

                result.setData(person);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
