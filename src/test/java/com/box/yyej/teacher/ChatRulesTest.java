/*
 * Checks the counting rules behind the unread badges and how deleting single rows changes them.
 * Chat counts conversations that have unread messages; notices count unread notices. Both tests
 * reuse ChatJobsTest's login and push helpers and tap rows of the delete screens one at a time,
 * and deleting only some rows leaves the screen open.
 */
package com.box.yyej.teacher;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.box.yyej.teacher.activity.ChattingActivity;
import com.box.yyej.teacher.activity.DeleteChatNoticeActivity;
import com.box.yyej.teacher.activity.DeleteSysNoticeActivity;
import com.box.yyej.teacher.activity.NoticeDetailsActivity;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.utils.IntentControl;
import com.easemob.chat.EMChatManager;

import org.junit.Test;

import static com.box.yyej.teacher.ChatJobsTest.app;
import static com.box.yyej.teacher.ChatJobsTest.loginWithChats;
import static com.box.yyej.teacher.ChatJobsTest.pushNotice;
import static com.box.yyej.teacher.ChatJobsTest.startPush;
import static com.box.yyej.teacher.ChatJobsTest.storedNotice;
import static com.box.yyej.teacher.ChatJobsTest.student;
import static com.box.yyej.teacher.ChatJobsTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Unread counts (chat: conversations with unread messages; notices: unread ones) and what deleting removes. */
public class ChatRulesTest extends AppTest {

	/** Taps the row at this position of the delete screen's list. */
	private static void tapRow(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition only finds laid-out holders, so the list is first
		// measured and laid out at a fixed 720×1280; otherwise the holder is null and the click
		// throws.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	@Test
	public void chatUnreadCountsConversationsAndDeletingOneKeepsTheOther() throws Exception {
		loginWithChats();
		// three unread messages in two conversations
		assertEquals(3, EMChatManager.getInstance().getUnreadMsgsCount());
		// 2 rather than 3: one conversation per student, s20002 with two unread messages and
		// s20001 with one.
		assertEquals(2, PushManager.getInstance().getChatUnreadCount());
		// reading a chat leaves one conversation unread
		Screens.open(ChattingActivity.class, IntentControl.toImPerson(app(), student("s20002", "张晨")));
		assertEquals(1, PushManager.getInstance().getChatUnreadCount());

		DeleteChatNoticeActivity delete = Screens.open(DeleteChatNoticeActivity.class);
		RecyclerView list = (RecyclerView) delete.findViewById(R.id.rv_notice_list);
		tapRow(list, 0); // the latest: 李小雨 (s20001)
		submit(delete);
		// Deleting only some rows keeps the screen open with the remaining row listed.
		assertFalse(delete.isFinishing());
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(0, EMChatManager.getInstance().getConversation("s20001").getMsgCount());
		assertEquals(2, EMChatManager.getInstance().getConversation("s20002").getMsgCount());
		// Zero: s20002's conversation had been read, and s20001's, the only unread one, is gone.
		assertEquals(0, PushManager.getInstance().getChatUnreadCount());
	}

	@Test
	public void noticeUnreadDropsWhenReadAndOnlyWhenAnUnreadOneIsDeleted() throws Exception {
		startPush();
		login();
		pushNotice("n1");
		pushNotice("n2");
		ChatJobsTest.idleUntil(() -> storedNotice("n1") != null && storedNotice("n2") != null);
		assertEquals(2, PushManager.getInstance().getNoticeUnreadCount());
		Screens.open(NoticeDetailsActivity.class, IntentControl.toNoticeDetails(app(), storedNotice("n1")));
		assertEquals(1, PushManager.getInstance().getNoticeUnreadCount());

		// the list is newest first: n2 (2 days old), then n1 (read)
		DeleteSysNoticeActivity delete = Screens.open(DeleteSysNoticeActivity.class);
		RecyclerView list = (RecyclerView) delete.findViewById(R.id.rv_notice_list);
		// Row 1 is n1, already read, so deleting it leaves the unread count at 1.
		tapRow(list, 1);
		submit(delete);
		assertFalse(delete.isFinishing());
		assertNull(storedNotice("n1"));
		assertNotNull(storedNotice("n2"));
		assertEquals(1, PushManager.getInstance().getNoticeUnreadCount());

		// After that deletion n2, the remaining unread notice, is row 0; deleting it brings the
		// count to 0.
		tapRow(list, 0);
		submit(delete);
		assertEquals(0, PushManager.getInstance().getNoticeUnreadCount());
	}
}
