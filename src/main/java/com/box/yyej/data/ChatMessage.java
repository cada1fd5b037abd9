package com.box.yyej.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A chat message between two people. A message may carry an action (actionString, the link of
 * an {@link Action}) instead of plain text. JSON keys: id, senderId, receiverId, content,
 * timeSend, actionString.
 */
public class ChatMessage {

	private String id;
	private Person sender;
	private Person receiver;
	private String content;
	private Date timeSend;
	private String actionString;
	/** The other person of the message for the local user: the conversation it is stored under. */
	private String targetId;

	/** For the local store. */
	private ChatMessage() {
	}

	public ChatMessage(Person sender, Person receiver, String content) {
		this.sender = sender;
		this.receiver = receiver;
		this.content = content;
	}

	public static JSONObject createJSONObject(ChatMessage msg) throws JSONException {
		if (msg == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		jo.putOpt("id", msg.id);
		jo.putOpt("senderId", msg.sender == null ? null : msg.sender.getID());
		jo.putOpt("receiverId", msg.receiver == null ? null : msg.receiver.getID());
		jo.putOpt("content", msg.content);
		BeanUtils.putDate(jo, "timeSend", msg.timeSend);
		jo.putOpt("actionString", msg.actionString);
		return jo;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setTimeSend(Date timeSend) {
		this.timeSend = timeSend;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getActionString() {
		return actionString;
	}

	/**
	 * The other person of the message, seen from the user with the given id; null when that user
	 * neither sent nor received it.
	 */
	public Person getTarget(String userId) {
		if (userId == null) {
			return null;
		}
		if (sender != null && userId.equals(sender.getID())) {
			return receiver;
		}
		if (receiver != null && userId.equals(receiver.getID())) {
			return sender;
		}
		return null;
	}
}
