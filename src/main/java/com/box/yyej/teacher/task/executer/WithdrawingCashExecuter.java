/*
 * Parses the reply to a cash withdrawal request; the type field picks whether the balance or
 * reward amount is kept in the balance field and returned as data.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

/*
 * 老师申请提现
 */
public class WithdrawingCashExecuter extends BaseExecuter {
	/*
	 *  0 : 余额    1: 奖励金额
	 */
	private int type;
	/*
	 *  余额, 或者奖励金额  由type决定
	 */
	private float balance;
	public WithdrawingCashExecuter(String url, String form, ExecuterListener listener) {
		super(url, form, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jsToken) {
		try {
			ResponseResult result = new ResponseResult();
			result.setState(jsToken.optInt("code", -1));
			result.setRemark(jsToken.optString("subMessage", null));
			
			JSONObject jsData = jsToken.optJSONObject("data");
			if (jsData != null) {
				
				// Type 0 reads balance and type 1 reads reward, e.g. data {balance:50, reward:8}
				// with type 1 gives 8.0; any other type leaves balance at its previous value.
				if (type == 0) 
					balance = (float) jsData.optDouble("balance", 0);
				else if (type == 1)
					balance = (float) jsData.optDouble("reward", 0);
				result.setData(balance);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
