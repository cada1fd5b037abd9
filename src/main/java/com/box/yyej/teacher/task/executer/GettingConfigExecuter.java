package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.Config;
import com.box.yyej.data.ResponseResult;

import org.json.JSONObject;

public class GettingConfigExecuter extends BaseExecuter {
	/**
	 * Config type, kept here only for Config.createConfig; it is not passed to the base class.
	 */
	private String type;
	/**
	 * @param url
	 * 请求url
	 * @param requestBody
	 * 请求参数
	 * @param  type
	 * 配置类型
	 * @param executerListener
	 * 执行器监听器
	 */
	public GettingConfigExecuter(String url, String requestBody, String type,
			ExecuterListener executerListener) {
		super(url, requestBody, executerListener);
		this.type = type;
	}

	/**
	 * @param url
	 * 请求url
	 * @param requestBody
	 * 请求参数
	 * @param  type
	 * 配置类型
	 * @param cacheValitime
	 * 缓存时间
	 * @param executerListener
	 * 执行器监听器
	 */
	public GettingConfigExecuter(String url, String requestBody, String type, int cacheValitime,
			ExecuterListener executerListener) {
		super(url, requestBody, cacheValitime, executerListener);
		this.type = type;
	}

	@Override
	public ResponseResult getResponse(JSONObject json) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
			// The raw response text is kept alongside the parsed fields.
			result.setOriginalData(json.toString());
            result.setState(json.optInt("code", -1));
            result.setRemark(json.optString("subMessage", null));
            // If "data" is absent, data is left unset and the code and remark are still returned.
            JSONObject dataWrap = json.optJSONObject("data");
            JSONObject dataObj = dataWrap != null ? dataWrap.optJSONObject("config") : null;
            if (dataObj != null) {
            	Config config = Config.createConfig(dataObj,type);
				result.setData(config);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing "config" alone just leaves data unset.
			result = null;
		}
		return result;
	}
}
