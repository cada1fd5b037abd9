/*
 * Stand-in for the Easemob demo library's HXSDKHelper (com.easemob.applib, shipped with the chat
 * SDK, not served by any registry): starts the chat SDK and lists the recent conversations.
 */
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HXSDKHelper {
	private static final HXSDKHelper INSTANCE = new HXSDKHelper();

	protected Context appContext;

	protected HXSDKHelper() {
	}

	public static HXSDKHelper getInstance() {
		return INSTANCE;
	}

	/** Starts the chat SDK; call once from the Application. */
	public synchronized boolean onInit(Context context) {
		appContext = context.getApplicationContext();
		EMChat.getInstance().init(appContext);
		return true;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().isConnected();
	}

	public String getHXId() {
		return EMChatManager.getInstance().getCurrentUser();
	}

	public void logout(EMCallBack callBack) {
		EMChatManager.getInstance().logout(callBack);
	}

	/** Conversations that hold messages, the one with the latest message first. */
	public List<EMConversation> loadConversationsWithRecentChat() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation c : new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values())) {
			if (c.getMsgCount() > 0) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		return list;
	}
}
