/*
 * Opens a chat screen for a tapped person: the online customer service screen when the person's ID
 * equals CommonConfig.CHATTING_KF, otherwise a chat with that person.
 */
package com.box.yyej.teacher.activity.fragment.msg;

import com.box.yyej.config.CommonConfig;
import com.box.yyej.fragment.msg.BaseChatNoticeFragment;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.utils.IntentControl;

/**
 * 消息 - 会话
 */
public class ChatNoticeFragment extends BaseChatNoticeFragment {

	public ChatNoticeFragment() {
	}

	@Override
	public void startActivityByPerson(Person person) {
		// 在线客服
		if (CommonConfig.CHATTING_KF.equals(person.getID())) {
			startActivity(IntentControl.toImOnlineService(getActivity()));
		}
		else {
			startActivity(IntentControl.toImPerson(getActivity(), person));
		}
	}
}
