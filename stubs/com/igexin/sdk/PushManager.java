/*
 * Stand-in for the Getui push SDK's PushManager (not served by any registry): a small working push
 * client against the backend replacement (see sdkstub.SdkServer for its base URL).
 *   POST /sdk/push/poll     {"clientId": "..."} -> {"pushes": [{"taskId": "...", "messageId": "...",
 *                            "payload": "<text or JSON object>"}]}  (pushes not yet given to this client;
 *                            the server drops them once answered)
 *   POST /sdk/push/feedback {"clientId", "taskId", "messageId", "actionId": 90001} -> {"ok": true}
 * initialize() makes (once, kept in preferences) a 32-hex client id, tells it to the app by a broadcast
 * and polls every 2 s. Broadcasts: action "com.igexin.sdk.action." + package name, to the app's
 * package, extras "action" = PushConsts.GET_CLIENTID + "clientid", or PushConsts.GET_MSG_DATA +
 * "payload" (UTF-8 bytes), "taskid", "messageid".
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import sdkstub.SdkServer;

public class PushManager {
	private static final long POLL_INTERVAL = 2000;
	private static final PushManager INSTANCE = new PushManager();

	private volatile Context context;
	private volatile String clientId;
	private Thread poller;

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context ctx) {
		context = ctx.getApplicationContext();
		clientId = storedClientId(context, true);
		final String cid = clientId;
		SdkServer.runOnMain(new Runnable() {
			@Override
			public void run() {
				Intent intent = newIntent(PushConsts.GET_CLIENTID);
				intent.putExtra("clientid", cid);
				SdkServer.broadcast(context, intent);
			}
		});
		startPolling();
	}

	/** The client id, or null before the first initialize(). */
	public String getClientid(Context ctx) {
		if (clientId == null) {
			clientId = storedClientId(ctx.getApplicationContext(), false);
		}
		return clientId;
	}

	/** Tells the server what the user did with a push (90001: opened). */
	public boolean sendFeedbackMessage(Context ctx, String taskid, String messageid, int actionid) {
		if (getClientid(ctx) == null) {
			return false;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("clientId", clientId);
			body.put("taskId", taskid);
			body.put("messageId", messageid);
			body.put("actionId", actionid);
		} catch (JSONException e) {
			return false;
		}
		SdkServer.postAsync("push/feedback", body, new SdkServer.Callback() {
			@Override
			public void onAnswer(JSONObject answer) {
			}

			@Override
			public void onError(String message) {
			}
		});
		return true;
	}

	private static String storedClientId(Context ctx, boolean create) {
		SharedPreferences prefs = ctx.getSharedPreferences("igexin_stub", Context.MODE_PRIVATE);
		String id = prefs.getString("clientid", null);
		if (id == null && create) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", id).commit();
		}
		return id;
	}

	private Intent newIntent(int action) {
		Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", action);
		return intent;
	}

	private synchronized void startPolling() {
		if (poller != null) {
			return;
		}
		poller = new Thread("igexin-poll") {
			@Override
			public void run() {
				while (true) {
					try {
						JSONObject body = new JSONObject();
						body.put("clientId", clientId);
						JSONArray pushes = SdkServer.post("push/poll", body).optJSONArray("pushes");
						for (int i = 0; pushes != null && i < pushes.length(); i++) {
							deliver(pushes.getJSONObject(i));
						}
					} catch (IOException e) {
						// server not reachable: try again at the next turn
					} catch (JSONException e) {
						// malformed answer: skip it
					}
					try {
						Thread.sleep(POLL_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		poller.setDaemon(true);
		poller.start();
	}

	private void deliver(JSONObject push) {
		final String taskId = push.optString("taskId", "");
		final String messageId = push.optString("messageId", "");
		final String payload = push.optString("payload", "");
		SdkServer.runOnMain(new Runnable() {
			@Override
			public void run() {
				Intent intent = newIntent(PushConsts.GET_MSG_DATA);
				try {
					intent.putExtra("payload", payload.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
				intent.putExtra("taskid", taskId);
				intent.putExtra("messageid", messageId);
				SdkServer.broadcast(context, intent);
			}
		});
	}
}
