/*
 * Parses the account balance reply: balance and reward from the data object are written onto the
 * shared user from UserManager, and that same user object becomes the result data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.system.UserManager;

import org.json.JSONObject;

/**
 *   获取老师账户余额返回的解析类
 */
public class ToBalanceExecuter extends BaseExecuter{

	public ToBalanceExecuter(String urlString, String form,
			ExecuterListener listener) {
		super(urlString, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();

			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));

			JSONObject jsData = jsToken.optJSONObject("data");
			if (jsData != null) {
				// Values arrive as doubles and are narrowed to float; a missing key counts as 0.
				float balance = (float) jsData.optDouble("balance", 0);
				float reward =  (float) jsData.optDouble("reward", 0);
				// If no user is held, the setter call throws and the catch below returns null.
				Person user = UserManager.getInstance().getUser();
				user.setCash(balance);
				user.setReward(reward);
				result.setData(user);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
