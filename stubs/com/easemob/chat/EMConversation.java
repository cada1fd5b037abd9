/*
 * Stand-in for the Easemob chat SDK's EMConversation (not served by any registry): the messages
 * exchanged with one user, oldest first, and how many of them are unread.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return false;
	}

	/** The conversation's own list, oldest first. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public int getAllMsgCount() {
		return messages.size();
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public EMMessage getMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.msgId.equals(msgId)) {
				return m;
			}
		}
		return null;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage m : messages) {
			if (m.direct == EMMessage.Direct.RECEIVE && m.unread) {
				count++;
			}
		}
		return count;
	}

	public void markAllMessagesAsRead() {
		boolean changed = false;
		for (EMMessage m : messages) {
			if (m.unread) {
				m.unread = false;
				m.isAcked = true;
				changed = true;
			}
		}
		if (changed) {
			EMChatManager.getInstance().save();
		}
	}

	public void resetUnreadMsgCount() {
		markAllMessagesAsRead();
	}

	/** Adds a message in time order; a message already there is not added twice. */
	public void addMessage(EMMessage message) {
		if (getMessage(message.msgId) != null) {
			return;
		}
		int i = messages.size();
		while (i > 0 && messages.get(i - 1).msgTime > message.msgTime) {
			i--;
		}
		messages.add(i, message);
		EMChatManager.getInstance().save();
	}

	public void removeMessage(String msgId) {
		EMMessage m = getMessage(msgId);
		if (m != null) {
			messages.remove(m);
			EMChatManager.getInstance().save();
		}
	}

	public void clear() {
		messages.clear();
		EMChatManager.getInstance().save();
	}
}
