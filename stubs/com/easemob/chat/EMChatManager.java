/*
 * Stand-in for the Easemob chat SDK's EMChatManager (not served by any registry): a small working
 * chat client against the backend replacement (see sdkstub.SdkServer for its base URL).
 *   POST /sdk/chat/login {"user": "id", "password": "..."} -> {"ok": true} | {"ok": false, "code": 1, "message": "..."}
 *   POST /sdk/chat/send  {"msgId", "from", "to", "type": "txt", "text", "time": ms, "attrs": {}} -> {"ok": true}
 *   POST /sdk/chat/poll  {"user": "id", "after": seq}
 *     -> {"messages": [{"seq": n, "msgId", "from", "to", "type": "txt", "text", "time": ms, "attrs": {}}]}
 *        (messages to the user with seq > after, in seq order)
 * While logged in it polls every 2 s; each new message joins its conversation, unread, then goes to
 * the EMEventListeners and, as an ordered broadcast of getNewMessageBroadcastAction() with extras
 * "msgid", "from" and "type", to the app's receivers. Conversations are kept per user in
 * files/easemob/<user>.json. Callbacks come on the main thread.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import sdkstub.SdkServer;

public class EMChatManager {

	/** Error codes told to EMCallBack.onError. */
	public static final int ERROR_NOT_LOGGED_IN = -1001;
	public static final int ERROR_SERVER = -1002;
	public static final int ERROR_REFUSED = -1003;
	public static final int ERROR_UNSUPPORTED = -1004;

	private static final long POLL_INTERVAL = 2000;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private Context context;
	private String currentUser;
	/** Seq of the last message taken from the server. */
	private long after;
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();
	/** Grows on each login/logout, so a poller of an old session stops. */
	private volatile int session;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** A new application (a new process, for the SDK) starts with no one logged in and no listener. */
	void init(Context context) {
		if (this.context != context) {
			logout();
			listeners.clear();
		}
		this.context = context;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + (context == null ? "" : context.getPackageName());
	}

	public void login(final String user, String password, final EMCallBack callBack) {
		if (context == null || user == null || user.length() == 0) {
			SdkServer.runOnMain(new Runnable() {
				@Override
				public void run() {
					callBack.onError(ERROR_REFUSED, context == null ? "chat SDK not initialised" : "no user");
				}
			});
			return;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("user", user);
			body.put("password", password == null ? "" : password);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		SdkServer.postAsync("chat/login", body, new SdkServer.Callback() {
			@Override
			public void onAnswer(JSONObject answer) {
				if (answer.optBoolean("ok")) {
					if (!user.equals(currentUser)) {
						logout();
						currentUser = user;
						load();
						startPolling();
					}
					callBack.onSuccess();
				} else {
					callBack.onError(answer.optInt("code", ERROR_REFUSED), answer.optString("message", "login refused"));
				}
			}

			@Override
			public void onError(String message) {
				callBack.onError(ERROR_SERVER, message);
			}
		});
	}

	public void logout() {
		session++;
		currentUser = null;
		after = 0;
		conversations.clear();
	}

	public void logout(final EMCallBack callBack) {
		logout();
		if (callBack != null) {
			SdkServer.runOnMain(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess();
				}
			});
		}
	}

	public boolean isConnected() {
		return currentUser != null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The conversation with this user, made when there is none. */
	public EMConversation getConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null) {
			c = new EMConversation(username);
			conversations.put(username, c);
		}
		return c;
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/** Conversations with at least one unread message. */
	public List<EMConversation> getConversationsUnread() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation c : new ArrayList<EMConversation>(conversations.values())) {
			if (c.getUnreadMsgCount() > 0) {
				list.add(c);
			}
		}
		return list;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation c : new ArrayList<EMConversation>(conversations.values())) {
			count += c.getUnreadMsgCount();
		}
		return count;
	}

	/** Removes the messages of the conversation; the conversation stays, empty. */
	public boolean clearConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null) {
			return false;
		}
		c.clear();
		return true;
	}

	public boolean deleteConversation(String username) {
		boolean removed = conversations.remove(username) != null;
		if (removed) {
			save();
		}
		return removed;
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation c : new ArrayList<EMConversation>(conversations.values())) {
			EMMessage m = c.getMessage(msgId);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	public void registerEventListener(EMEventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	/** Sends a text message; it joins its conversation at once, its status follows the server. */
	public void sendMessage(final EMMessage message, final EMCallBack callBack) {
		if (currentUser == null) {
			message.status = EMMessage.Status.FAIL;
			fail(callBack, ERROR_NOT_LOGGED_IN, "not logged in to the chat server");
			return;
		}
		if (message.to == null) {
			message.status = EMMessage.Status.FAIL;
			fail(callBack, ERROR_REFUSED, "no receiver");
			return;
		}
		if (!(message.body instanceof TextMessageBody)) {
			message.status = EMMessage.Status.FAIL;
			fail(callBack, ERROR_UNSUPPORTED, "only text messages can be sent");
			return;
		}
		if (message.from == null) {
			message.from = currentUser;
		}
		message.direct = EMMessage.Direct.SEND;
		message.status = EMMessage.Status.INPROGRESS;
		getConversation(message.to).addMessage(message);
		JSONObject body = new JSONObject();
		try {
			body.put("msgId", message.msgId);
			body.put("from", message.from);
			body.put("to", message.to);
			body.put("type", "txt");
			body.put("text", ((TextMessageBody) message.body).getMessage());
			body.put("time", message.msgTime);
			body.put("attrs", message.attributes);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		SdkServer.postAsync("chat/send", body, new SdkServer.Callback() {
			@Override
			public void onAnswer(JSONObject answer) {
				if (answer.optBoolean("ok")) {
					message.status = EMMessage.Status.SUCCESS;
					message.isDelivered = true;
					save();
					if (callBack != null) {
						callBack.onSuccess();
					}
				} else {
					message.status = EMMessage.Status.FAIL;
					save();
					fail(callBack, answer.optInt("code", ERROR_REFUSED), answer.optString("message", "refused"));
				}
			}

			@Override
			public void onError(String msg) {
				message.status = EMMessage.Status.FAIL;
				save();
				fail(callBack, ERROR_SERVER, msg);
			}
		});
	}

	private void fail(final EMCallBack callBack, final int code, final String message) {
		if (callBack != null) {
			SdkServer.runOnMain(new Runnable() {
				@Override
				public void run() {
					callBack.onError(code, message);
				}
			});
		}
	}

	private void startPolling() {
		final int mySession = ++session;
		final String user = currentUser;
		final long start = after;
		Thread poller = new Thread("easemob-poll") {
			@Override
			public void run() {
				long cursor = start;
				while (session == mySession) {
					try {
						JSONObject body = new JSONObject();
						body.put("user", user);
						body.put("after", cursor);
						JSONArray array = SdkServer.post("chat/poll", body).optJSONArray("messages");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								cursor = Math.max(cursor, array.getJSONObject(i).optLong("seq", cursor));
							}
							final JSONArray received = array;
							final long seq = cursor;
							SdkServer.runOnMain(new Runnable() {
								@Override
								public void run() {
									if (session == mySession) {
										receive(received, seq);
									}
								}
							});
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

	private void receive(JSONArray array, long seq) {
		List<EMMessage> fresh = new ArrayList<EMMessage>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null || o.optString("from").length() == 0 || getMessage(o.optString("msgId")) != null) {
				continue;
			}
			EMMessage m = EMMessage.fromJson(o, EMMessage.Direct.RECEIVE);
			m.status = EMMessage.Status.SUCCESS;
			m.unread = true;
			getConversation(m.from).addMessage(m);
			fresh.add(m);
		}
		after = Math.max(after, seq);
		save();
		for (EMMessage m : fresh) {
			for (EMEventListener l : new ArrayList<EMEventListener>(listeners)) {
				l.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m));
			}
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.setPackage(context.getPackageName());
			intent.putExtra("msgid", m.msgId);
			intent.putExtra("from", m.from);
			intent.putExtra("type", m.type.ordinal());
			SdkServer.broadcast(context, intent);
		}
	}

	private File storeFile() {
		return new File(new File(context.getFilesDir(), "easemob"), currentUser + ".json");
	}

	/** Writes the logged-in user's conversations to the local store. */
	void save() {
		if (currentUser == null || context == null) {
			return;
		}
		try {
			JSONObject store = new JSONObject();
			store.put("after", after);
			JSONArray list = new JSONArray();
			for (EMConversation c : new ArrayList<EMConversation>(conversations.values())) {
				JSONObject conv = new JSONObject();
				conv.put("user", c.getUserName());
				JSONArray messages = new JSONArray();
				for (EMMessage m : c.getAllMessages()) {
					messages.put(m.toJson());
				}
				conv.put("messages", messages);
				list.put(conv);
			}
			store.put("conversations", list);
			File file = storeFile();
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(store.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			// the store is a cache of the session; the conversations stay in memory
		}
	}

	private void load() {
		conversations.clear();
		after = 0;
		File file = storeFile();
		if (!file.exists()) {
			return;
		}
		try {
			byte[] bytes = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			try {
				int off = 0;
				int n;
				while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
					off += n;
				}
			} finally {
				in.close();
			}
			JSONObject store = new JSONObject(new String(bytes, "UTF-8"));
			after = store.optLong("after");
			JSONArray list = store.optJSONArray("conversations");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject conv = list.getJSONObject(i);
				EMConversation c = new EMConversation(conv.getString("user"));
				JSONArray messages = conv.optJSONArray("messages");
				for (int j = 0; messages != null && j < messages.length(); j++) {
					JSONObject o = messages.getJSONObject(j);
					EMMessage m = EMMessage.fromJson(o, EMMessage.Direct.valueOf(o.optString("direct", "RECEIVE")));
					m.status = EMMessage.Status.valueOf(o.optString("status", "SUCCESS"));
					if (m.status == EMMessage.Status.INPROGRESS) {
						m.status = EMMessage.Status.FAIL;
					}
					m.unread = o.optBoolean("unread");
					m.isAcked = o.optBoolean("acked");
					c.getAllMessages().add(m);
				}
				conversations.put(c.getUserName(), c);
			}
		} catch (IOException e) {
			conversations.clear();
		} catch (JSONException e) {
			conversations.clear();
		} catch (IllegalArgumentException e) {
			conversations.clear();
		}
	}
}
