/*
 * Fills the shared delete row from a CustomEMConversation. The checked state comes from the
 * conversation, the title from BaseChatNoticeFragment.getPerson, and the text from the last
 * message.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.box.yyej.data.CustomEMConversation;
import com.box.yyej.fragment.msg.BaseChatNoticeFragment;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * Row of the chat delete list: the chat partner's name, as the chat list shows it, and the last
 * message.
 */
public class DeleteChatNoticeItem extends DeleteNoticeItem<CustomEMConversation> {

	public DeleteChatNoticeItem(Context context) {
		this(context, null);
	}

	public DeleteChatNoticeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Chat rows keep the last message to one line, while system notices get two.
		contentTv.setSingleLine(true);
	}

	@Override
	public void setValue(CustomEMConversation conversation) {
		EMConversation chat = conversation == null ? null : conversation.getConversation();
		EMMessage last = chat == null ? null : chat.getLastMessage();
		// A null conversation, no last message, or a non-text last message (for example an image)
		// all show an empty string rather than failing.
		show(conversation, conversation != null && conversation.isChecked(),
				chat == null ? "" : BaseChatNoticeFragment.getPerson(chat).getName(),
				last != null && last.getBody() instanceof TextMessageBody
						? ((TextMessageBody) last.getBody()).getMessage() : "");
	}
}
