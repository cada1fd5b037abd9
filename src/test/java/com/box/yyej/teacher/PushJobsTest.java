package com.box.yyej.teacher;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.box.yyej.teacher.activity.InformActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.MyInviteCodeActivity;
import com.box.yyej.teacher.activity.NoticeDetailsActivity;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.teacher.wxapi.WXEntryActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.box.yyej.teacher.ChatJobsTest.app;
import static com.box.yyej.teacher.ChatJobsTest.lastReport;
import static com.box.yyej.teacher.ChatJobsTest.loginWithChats;
import static com.box.yyej.teacher.ChatJobsTest.pushNotice;
import static com.box.yyej.teacher.ChatJobsTest.startPush;
import static com.box.yyej.teacher.ChatJobsTest.storedNotice;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications, the push client id, chat unread, WeChat share callback, lost session. */
public class PushJobsTest extends AppTest {

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The screen a notification opens. */
	static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	static boolean messagesTabDot(MainTabActivity main) {
		return ((RadioButton) main.findViewById(4)).getCompoundDrawables()[1] instanceof LayerDrawable;
	}

	/** Runs the app for a while (real time, for the network threads). */
	static void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** Logged in, the students' chats read, the tab host open on Home: nothing unread. */
	static MainTabActivity mainWithNothingUnread() throws Exception {
		startPush();
		loginWithChats();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			c.markAllMessagesAsRead();
		}
		MainTabActivity main = Screens.open(MainTabActivity.class);
		assertFalse(messagesTabDot(main));
		return main;
	}

	@Test
	public void noticePushShowsANotificationStoresTheNoticeAndMarksTheTab() throws Exception {
		MainTabActivity main = mainWithNothingUnread();
		String taskId = pushNotice("n2").getString("taskId");
		idleUntil(() -> notifications().size() == 1);
		Notification n = notifications().get(0);
		assertEquals("春季招生活动", shadowOf(n).getContentTitle().toString());
		assertEquals(1, PushManager.getInstance().getNoticeUnreadCount());
		assertFalse(storedNotice("n2").isRead());
		assertTrue(messagesTabDot(main));

		Intent opened = opens(n);
		assertEquals(NoticeDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(taskId, opened.getStringExtra("taskid"));
		Screens.open(NoticeDetailsActivity.class, opened);
		assertTrue(storedNotice("n2").isRead());
	}

	@Test
	public void newPushClientIdIsSentAgainAfterAFailureAndKept() throws Exception {
		mainWithNothingUnread();
		final String first = ClientManager.getInstance().getClientId();
		// the push service gives the device a new client id while the server cannot be reached
		app().getSharedPreferences("igexin_stub", Context.MODE_PRIVATE).edit().clear().commit();
		String host = ServerConfig.SERVER_HOST;
		ServerConfig.SERVER_HOST = "http://127.0.0.1:9/v2-yyej-service/router/rest";
		try {
			startPush();
			idleUntil(() -> !first.equals(ClientManager.getInstance().getClientId()));
			run(300);
		} finally {
			ServerConfig.SERVER_HOST = host;
		}
		String second = ClientManager.getInstance().getClientId();
		assertEquals(second, com.igexin.sdk.PushManager.getInstance().getClientid(app()));
		run(1500);
		assertEquals(second, pushNotice("n1").getString("clientId"));
	}

	@Test
	public void incomingChatMessageUpdatesTheUnreadCountAndTheTab() throws Exception {
		MainTabActivity main = mainWithNothingUnread();
		// the student's app sends a message
		Backend.post("/sdk/chat/send", new JSONObject().put("from", "s20003").put("to", "t10001")
				.put("text", "老师好，我想咨询吉他课。").toString());
		idleUntil(() -> messagesTabDot(main));
		assertEquals(1, PushManager.getInstance().getChatUnreadCount());
		assertEquals(1, EMChatManager.getInstance().getConversation("s20003").getUnreadMsgCount());
	}

	@Test
	public void weChatShareAnswersThroughTheCallbackScreen() throws Exception {
		login();
		MainTabActivity main = Screens.open(MainTabActivity.class);
		main.findViewById(5).performClick(); // Me
		click(main, R.id.rl_share);
		View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		share.findViewById(R.id.tv_we_chat).performClick();
		Intent back = started();
		assertEquals(WXEntryActivity.class.getName(), back.getComponent().getClassName());
		WXEntryActivity callback = Screens.open(WXEntryActivity.class, back);
		assertTrue(callback.isFinishing());
		assertEquals(Screens.text(R.string.text_share_failed), toast());
	}

	@Test
	public void lostSessionLogsInAgainAndTheReportGoesThrough() throws Exception {
		login();
		final String session = ClientManager.getInstance().getSession();
		InformActivity inform = Screens.open(InformActivity.class, IntentControl.toInform(app(), "s20002"));
		JSONObject forgot = new JSONObject(Backend.post("/session/forget", new JSONObject().put("sessionId", session).toString()));
		assertEquals(1, forgot.getInt("forgotten"));
		type(inform, R.id.lib_et_reason, "言语骚扰");
		click(inform, R.id.lib_btn_submit);
		idleUntil(() -> inform.isFinishing());
		assertEquals("言语骚扰", lastReport().getString("content"));
		assertNotEquals(session, ClientManager.getInstance().getSession());
	}
}
