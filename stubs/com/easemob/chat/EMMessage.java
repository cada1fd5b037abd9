/*
 * Stand-in for the Easemob chat SDK's EMMessage (not served by any registry): one chat message,
 * with its ends, time, direction, state, body (text only in the stand-in) and extra attributes.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public Direct direct;
	public Status status = Status.CREATE;
	/** True once the server took the message (sent) or it was read (received). */
	public boolean isAcked;
	public boolean isDelivered;

	String msgId;
	String from;
	String to;
	long msgTime;
	Type type;
	ChatType chatType = ChatType.Chat;
	MessageBody body;
	boolean unread;
	JSONObject attributes = new JSONObject();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgId = UUID.randomUUID().toString().replace("-", "");
		this.msgTime = System.currentTimeMillis();
	}

	/** A message to send, from the logged-in user. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE);
		message.to = EMChatManager.getInstance().getCurrentUser();
		message.unread = true;
		return message;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		EMMessage message = createSendMessage(Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(username);
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	/** Sets the receiver. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** The other end of the conversation. */
	public String getUserName() {
		return direct == Direct.SEND ? to : from;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public void setAttribute(String key, String value) {
		putAttribute(key, value);
	}

	public void setAttribute(String key, int value) {
		putAttribute(key, value);
	}

	public void setAttribute(String key, boolean value) {
		putAttribute(key, value);
	}

	private void putAttribute(String key, Object value) {
		try {
			attributes.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getStringAttribute(String key) throws EaseMobException {
		if (!attributes.has(key)) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return attributes.optString(key);
	}

	public String getStringAttribute(String key, String defaultValue) {
		return attributes.has(key) ? attributes.optString(key) : defaultValue;
	}

	public int getIntAttribute(String key) throws EaseMobException {
		if (!attributes.has(key)) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return attributes.optInt(key);
	}

	public int getIntAttribute(String key, int defaultValue) {
		return attributes.optInt(key, defaultValue);
	}

	public boolean getBooleanAttribute(String key) throws EaseMobException {
		if (!attributes.has(key)) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return attributes.optBoolean(key);
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		return attributes.optBoolean(key, defaultValue);
	}

	/** Form kept in the local store. */
	JSONObject toJson() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("msgId", msgId);
		o.put("from", from);
		o.put("to", to);
		o.put("time", msgTime);
		o.put("type", type.name());
		o.put("direct", direct.name());
		o.put("status", status.name());
		o.put("unread", unread);
		o.put("acked", isAcked);
		o.put("text", body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : "");
		o.put("attrs", attributes);
		return o;
	}

	static EMMessage fromJson(JSONObject o, Direct direct) {
		Type type;
		try {
			type = Type.valueOf(o.optString("type", "TXT").toUpperCase());
		} catch (IllegalArgumentException e) {
			type = Type.TXT;
		}
		EMMessage m = new EMMessage(type, direct);
		m.msgId = o.optString("msgId", m.msgId);
		m.from = o.optString("from", null);
		m.to = o.optString("to", null);
		m.msgTime = o.optLong("time", m.msgTime);
		m.body = new TextMessageBody(o.optString("text", ""));
		JSONObject attrs = o.optJSONObject("attrs");
		if (attrs != null) {
			m.attributes = attrs;
		}
		return m;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
	}
}
