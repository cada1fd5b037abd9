/*
 * Stand-in for the Easemob chat SDK's EMChat (not served by any registry): the SDK's start, which
 * gives the chat manager the application context (for its store and its broadcasts).
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		EMChatManager.getInstance().init(context.getApplicationContext());
	}
}
