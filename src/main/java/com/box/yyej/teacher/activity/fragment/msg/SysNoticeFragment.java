/*
 * Gives the base notice list the notices held by the PushManager singleton, and opens the notice
 * details screen for whichever notice the base class passes in.
 */
package com.box.yyej.teacher.activity.fragment.msg;

import com.box.yyej.fragment.msg.BaseSysNoticeFragment;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.utils.IntentControl;

import java.util.ArrayList;

/**
 * 消息 - 通知
 */
public class SysNoticeFragment extends BaseSysNoticeFragment {

	public SysNoticeFragment() {
	}

	@Override
	public ArrayList<Notice> getNotices() {
		return PushManager.getInstance().getNotices();
	}

	@Override
	public void startActivityByNotice(Notice notice) {
		startActivity(IntentControl.toNoticeDetails(getActivity(), notice));
	}
}
