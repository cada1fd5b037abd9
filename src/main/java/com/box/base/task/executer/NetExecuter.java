package com.box.base.task.executer;

import com.box.base.application.BoxApplication;
import com.box.yyej.data.ResponseResult;
import com.lidroid.xutils.ACache;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to the server on its own thread, turns the JSON answer into a ResponseResult
 * through {@link #getResponse(JSONObject)} and hands it to the listener. A request that cannot be
 * made or answered with JSON fails with code 1. With a cache time, an answer to the same method
 * and arguments is reused for that many seconds.
 */
public abstract class NetExecuter extends Executer {

	/** The request type the program gives: the body is posted. */
	public static final int POST = 1;

	private static final int TIMEOUT = 15000;

	protected String url;
	protected int requestType;
	protected String postContent;
	protected int cacheTime;

	public NetExecuter(String url, int requestType, String postContent, ExecuterListener listener) {
		this(url, requestType, postContent, 0, listener);
	}

	public NetExecuter(String url, int requestType, String postContent, int cacheTime,
			ExecuterListener listener) {
		super(listener);
		this.url = url;
		this.requestType = requestType;
		this.postContent = postContent;
		this.cacheTime = cacheTime;
	}

	/**
	 * Reads the server's answer; null when it cannot be read.
	 */
	public abstract ResponseResult getResponse(JSONObject jo);

	@Override
	public void run() {
		String text = null;
		String cacheKey = cacheTime > 0 ? getCacheKey() : null;
		if (cacheKey != null) {
			text = ACache.get(BoxApplication.getInstance()).getAsString(cacheKey);
		}
		JSONObject jo = null;
		try {
			if (text == null) {
				text = post();
			}
			jo = new JSONObject(text);
		} catch (Exception e) {
			LogUtils.e("request failed: " + url, e);
		}
		if (jo == null) {
			executerListener.onExecuterFail(1);
			return;
		}
		if (cacheKey != null && jo.optInt("code", -1) == 0) {
			ACache.get(BoxApplication.getInstance()).put(cacheKey, text, cacheTime);
		}
		executerListener.onExecuterFinish(getResponse(jo));
	}

	private String post() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(postContent == null ? new byte[0] : postContent.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			in.close();
			String text = buffer.toString("UTF-8");
			LogUtils.d(url + " <- " + text);
			return text;
		} finally {
			conn.disconnect();
		}
	}

	/** Same method and arguments: the parts of the body that change per request are left out. */
	private String getCacheKey() {
		try {
			JSONObject body = new JSONObject(postContent);
			return url + "#" + body.optString("method") + "#" + body.optString("args");
		} catch (Exception e) {
			return null;
		}
	}
}
