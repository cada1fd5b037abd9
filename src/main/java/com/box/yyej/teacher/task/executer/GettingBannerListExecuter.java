/*
 * Fetches the banner list and converts data.bannerList into an ArrayList of Banner. There are two
 * constructors: one forwards url, body and listener, and the other also passes a cache time
 * (cacheValitime) to BaseExecuter.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Banner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingBannerListExecuter extends BaseExecuter {

	/**
	 * 构造
	 * @param url
	 * 请求url
	 * @param requestBody
	 * 请求参数
	 * @param executerListener
	 * 执行器监听器
	 */
	public GettingBannerListExecuter(String url, String requestBody,
			ExecuterListener executerListener) {
		super(url, requestBody, executerListener);
	}

	/**
	 * 构造
	 * @param url
	 * 请求url
	 * @param requestBody
	 * 请求参数
	 * @param cacheValitime
	 * 缓存时间
	 * @param executerListener
	 * 执行器监听器
	 */
	public GettingBannerListExecuter(String url, String requestBody,
			int cacheValitime,ExecuterListener executerListener) {
		// The cache time is forwarded unchanged to the four-argument BaseExecuter constructor.
		super(url, requestBody,cacheValitime, executerListener);
	}

	@Override
	public ResponseResult getResponse(JSONObject json) {
		ResponseResult result = null;
		try {
			result = new ResponseResult();
            result.setState(json.optInt("code", -1));
            result.setRemark(json.optString("subMessage", null));
            JSONObject jo = json.optJSONObject("data");
			// banners starts as null and is always passed to setData, so a reply without data
			// stores an explicit null. If data is present but has no bannerList, createBannerList
			// receives null.
			ArrayList<Banner> banners=null;
			if(jo!=null) {
				JSONArray dataArrs =	jo.optJSONArray("bannerList");
				banners = Banner.createBannerList(dataArrs);
			}
            result.setData(banners);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
