package com.box.yyej.data;

import com.easemob.chat.EMConversation;

/**
 * A chat conversation in a list where conversations can be picked (to delete them).
 */
public class CustomEMConversation {

	private EMConversation conversation;
	private boolean checked;

	public CustomEMConversation(EMConversation conversation, boolean checked) {
		this.conversation = conversation;
		this.checked = checked;
	}

	public EMConversation getConversation() {
		return conversation;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
