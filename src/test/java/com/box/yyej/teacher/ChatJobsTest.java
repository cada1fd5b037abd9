/*
 * Drives the teacher app's messaging screens end to end against the backend replacement. Each test
 * logs in through the app and has the server push notices or deliver the students' chat messages.
 * It then opens screens, taps and types, and checks what the screens show and what the server or
 * the app's managers hold afterwards. The static helpers set up state in a fixed order (push
 * client, then login, then waiting for notices and the three unread messages) and search the view
 * and fragment trees; ChatRulesTest reuses them. Each test depends on AppTest having reset the
 * server's data and the app's singletons first.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.sqlite.db.Person;
import com.box.base.utils.BizService;
import com.box.yyej.teacher.activity.ChattingActivity;
import com.box.yyej.teacher.activity.DeleteChatNoticeActivity;
import com.box.yyej.teacher.activity.DeleteSysNoticeActivity;
import com.box.yyej.teacher.activity.InformActivity;
import com.box.yyej.teacher.activity.NoticeDetailsActivity;
import com.box.yyej.teacher.activity.WebViewActivity;
import com.box.yyej.teacher.utils.IntentControl;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMMessage;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.fragment.MessageFragment;
import com.box.yyej.teacher.activity.fragment.msg.ChatNoticeFragment;
import com.box.yyej.teacher.activity.fragment.msg.SysNoticeFragment;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.ui.PageBottomBigButton;
import com.box.yyej.widget.BadgeView;
import com.easemob.chat.EMChatManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import java.util.List;

import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.type;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Messages tab, chat with a student, report a user, system notices. */
public class ChatJobsTest extends AppTest {

	/** Starts the push client as the splash screen does (before the auto-login). */
	static void startPush() {
		// Has to run before login() and before any push: loginWithMessages asserts that the push
		// answer names a clientId, which it expects only once this client is initialized.
		com.igexin.sdk.PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
	}

	/** Asks the server to push notice noticeId of its data file to the teacher; the answer. */
	static JSONObject pushNotice(String noticeId) throws Exception {
		// Always addresses teacher t10001, the id that the logged-in teacher's reports and chat
		// messages carry in the tests below; noticeId must be a notice of the server's data file.
		return new JSONObject(Backend.post("/push/send",
				new JSONObject().put("teacher", "t10001").put("notice", noticeId).toString()));
	}

	/**
	 * Pushed notices are looked up in PushManager's list by id. Null comes back both while a push
	 * is still on its way and after a deletion, so tests use it for waiting and for checking
	 * removals.
	 */
	static Notice storedNotice(String id) {
		ArrayList<Notice> notices = PushManager.getInstance().getNotices();
		if (notices != null) {
			for (Notice n : notices) {
				if (id.equals(n.getID())) {
					return n;
				}
			}
		}
		return null;
	}

	/** Logged in with the pushed notice n2 stored and the students' three chat messages received. */
	static void loginWithMessages() throws Exception {
		startPush();
		login();
		assertNotNull(pushNotice("n2").optString("clientId", null));
		// The wait needs n2 stored and all three chat messages unread: two from one student and
		// one from another, as the Messages tab rows show.
		idleUntil(() -> storedNotice("n2") != null && EMChatManager.getInstance().getUnreadMsgsCount() == 3);
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Person student(String id, String name) {
		Person p = new Person();
		p.setID(id);
		p.setName(name);
		return p;
	}

	/** Logged in, with the students' three chat messages received. */
	static void loginWithChats() throws Exception {
		login();
		// Without startPush no notice can arrive, so only the three chat messages are awaited.
		idleUntil(() -> EMChatManager.getInstance().getUnreadMsgsCount() == 3);
	}

	/** Taps the big button at the bottom of the screen. */
	static void submit(Activity screen) {
		((PageBottomBigButton) screen.findViewById(R.id.btn_submit)).getButton().performClick();
		Screens.advance(10);
	}

	static JSONObject lastReport() throws Exception {
		JSONArray reports = new JSONObject(Backend.post("/report/list", "{}")).getJSONArray("reports");
		// Returns the last entry of the server's report list, taken as the newest. With no
		// reports, index -1 makes getJSONObject throw a JSONException.
		return reports.getJSONObject(reports.length() - 1);
	}

	/**
	 * Searches depth first: each fragment is tested before its children, and child managers are
	 * entered only for added fragments. The first match in list order wins; null if none.
	 */
	static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
		return fragment(screen.getSupportFragmentManager(), type);
	}

	/**
	 * A pre-order walk that appends every view of the type, the root included, so found follows
	 * tree order; the badge assertions below index into that order.
	 */
	static void views(View v, Class<?> type, List<View> found) {
		if (type.isInstance(v)) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
	}

	/** The text of each row of the list, its text views joined by "|". */
	static List<String> rows(ListView list) {
		// Each row is built fresh from the adapter with no view to recycle, so it reflects the
		// adapter's data rather than what is drawn. Only visible, non-empty texts count, each
		// followed by '|'; a row with only a name gives "name|".
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<View> texts = new ArrayList<View>();
			views(list.getAdapter().getView(i, null, list), TextView.class, texts);
			StringBuilder row = new StringBuilder();
			for (View t : texts) {
				if (t.getVisibility() == View.VISIBLE && ((TextView) t).getText().length() > 0) {
					row.append(((TextView) t).getText()).append('|');
				}
			}
			rows.add(row.toString());
		}
		return rows;
	}

	static MainTabActivity openMessagesTab() {
		MainTabActivity main = Screens.open(MainTabActivity.class);
		// View id 4 is the Messages tab's radio button, the one the first test casts to
		// RadioButton.
		main.findViewById(4).performClick();
		Screens.advance(100);
		return main;
	}

	@Test
	public void messagesTabShowsChatsAndNoticesWithUnreadBadges() throws Exception {
		loginWithMessages();
		MainTabActivity main = openMessagesTab();
		// The top compound drawable (index 1) turns into a LayerDrawable when the unread dot is
		// drawn over the tab icon.
		assertTrue("tab icon with the unread dot",
				((RadioButton) main.findViewById(4)).getCompoundDrawables()[1] instanceof LayerDrawable);
		MessageFragment messages = fragment(main, MessageFragment.class);
		List<View> badges = new ArrayList<View>();
		views(messages.getView(), BadgeView.class, badges);
		// 2 and not 3: the chat badge counts conversations with unread messages, while three
		// messages are unread.
		assertEquals("2", ((TextView) badges.get(0)).getText().toString()); // conversations with unread
		assertEquals("1", ((TextView) badges.get(1)).getText().toString()); // unread notices

		ListView chats = (ListView) fragment(main, ChatNoticeFragment.class).getView().findViewById(R.id.lib_lv_notices);
		List<String> rows = rows(chats);
		// The service row comes first with only its name. Each student row reads unread
		// count|time|name|last message, with the time left open in the patterns.
		assertEquals(3, rows.size());
		assertEquals("在线客服|", rows.get(0));
		assertTrue(rows.get(2), rows.get(2).matches("2\\|.*\\|张晨\\|工作日晚上七点以后都可以。\\|"));
		assertTrue(rows.get(1), rows.get(1).matches("1\\|.*\\|李小雨\\|王老师您好，周六下午可以上课吗？\\|"));

		// Position 1 is 李小雨's conversation, so the chat screen is started for s20001.
		chats.performItemClick(null, 1, 1);
		Person person = started().getParcelableExtra("person");
		assertEquals("s20001", person.getID());

		((android.support.v4.view.ViewPager) messages.getView().findViewById(R.id.pager)).setCurrentItem(1);
		// Page 1 of the pager holds the system notices, where the pushed n2 is listed under its
		// title.
		Screens.advance(100);
		ListView notices = (ListView) fragment(main, SysNoticeFragment.class).getView().findViewById(R.id.lib_lv_notices);
		assertTrue(rows(notices).get(0), rows(notices).get(0).contains("|春季招生活动|"));
	}

	@Test
	public void chatWithAStudent() throws Exception {
		loginWithChats();
		ChattingActivity chat = Screens.open(ChattingActivity.class, IntentControl.toImPerson(app(), student("s20001", "李小雨")));
		assertEquals(View.GONE, chat.findViewById(R.id.rl_login).getVisibility());
		ListView messages = (ListView) chat.findViewById(R.id.lib_lv_messages);
		// Opening the chat shows its one received message and marks the conversation read.
		assertEquals(1, messages.getAdapter().getCount());
		assertEquals(0, EMChatManager.getInstance().getConversation("s20001").getUnreadMsgCount());

		type(chat, R.id.lib_et_message, "周六下午三点可以。");
		click(chat, R.id.lib_btn_send);
		final EMMessage sent = EMChatManager.getInstance().getConversation("s20001").getLastMessage();
		// The conversation's last message is the one just sent. Sending does not finish at once,
		// so its status is polled, with the looper run, until it reaches SUCCESS.
		idleUntil(() -> sent.status == EMMessage.Status.SUCCESS);
		assertEquals(2, messages.getAdapter().getCount());
		// the student's app receives it, with the teacher's name
		JSONArray atStudent = new JSONObject(Backend.post("/sdk/chat/poll",
				new JSONObject().put("user", "s20001").toString())).getJSONArray("messages");
		// Polls the server as the student's account. The newest message has to carry the teacher's
		// id and, in its attributes, the teacher's name.
		JSONObject last = atStudent.getJSONObject(atStudent.length() - 1);
		assertEquals("t10001", last.getString("from"));
		assertEquals("周六下午三点可以。", last.getString("text"));
		assertEquals("王丽", last.getJSONObject("attrs").getString("name"));

		chat.findViewById(R.id.lib_titlebar).performClick();
		// The title bar opens a screen about the chatted student, whose id travels in the id
		// extra.
		assertEquals("s20001", started().getStringExtra("id"));
	}

	@Test
	public void reportAStudentWithAPicture() throws Exception {
		login();
		ChattingActivity chat = Screens.open(ChattingActivity.class, IntentControl.toImPerson(app(), student("s20001", "李小雨")));
		click(chat, R.id.lib_tv_inform);
		// Opened with the very intent the chat screen started, so it gets the student's extras as
		// in the app.
		final InformActivity inform = Screens.open(InformActivity.class, started());
		// The report uploads its picture, so the test waits until BizService has its upload photo
		// manager.
		idleUntil(() -> BizService.getInstance().getUploadPhotoManager() != null);

		File picture = new File(app().getCacheDir(), "evidence.png");
		OutputStream out = new FileOutputStream(picture);
		// An 8×8 PNG written to the cache is the file handed back as the picked picture.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(inform, R.id.lib_iv_add_pic);
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture.getPath());
		// The add-picture tap started the multi-image selector. Its result, a list holding the
		// file's path, is delivered back for that intent.
		shadowOf(inform).receiveResult(started(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));

		type(inform, R.id.lib_et_reason, "多次发送广告信息");
		click(inform, R.id.lib_btn_submit);
		// The screen finishing marks that the report was sent; the toast and the server's last
		// report are checked after that.
		idleUntil(() -> inform.isFinishing());
		assertEquals("举报成功，我们会尽快处理", toast());
		JSONObject report = lastReport();
		assertEquals("t10001", report.getString("teacher"));
		assertEquals("s20001", report.getString("beReportedId"));
		assertEquals("多次发送广告信息", report.getString("content"));
		// The media URL points at the server's photo files, showing the picture was uploaded and
		// not sent as a local path.
		assertTrue(report.getJSONArray("mediaList").getJSONObject(0).getString("url").contains("/files/photo"));
	}

	@Test
	public void readASystemNoticeAndFollowItsLink() throws Exception {
		loginWithMessages();
		NoticeDetailsActivity details = Screens.open(NoticeDetailsActivity.class,
				IntentControl.toNoticeDetails(app(), storedNotice("n2")));
		assertEquals("春季招生活动", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("春季招生活动开始了,点击查看详情。", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
		// Opening the details marks the notice read; n2 was the only notice, so the unread count
		// falls to zero.
		assertTrue(storedNotice("n2").isRead());
		assertEquals(0, PushManager.getInstance().getNoticeUnreadCount());

		click(details, R.id.tv_look_detail);
		Intent link = started();
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
		assertTrue(link.getStringExtra("url").endsWith("/v2-yyej-wap/activity/news/detail?activityId=a1"));
		details.onBackPressed();
		// Going back from the notice leaves the details screen by starting the main tabs.
		Screens.assertStarted(MainTabActivity.class);

		// markup and half-width digits show as sent
		JSONObject notice = new JSONObject().put("id", "n9").put("title", "暑期课表").put("contentType", 1)
				.put("timeSend", "2026-12-17 10:00:00").put("content", "<b>7月10日</b>起开放暑期课表");
		// Pushes a notice that is not in the data file. The payload is a copy of the notice whose
		// content field holds the whole notice object, and its text carries HTML markup.
		Backend.post("/push/send", new JSONObject().put("teacher", "t10001").put("payload",
				new JSONObject(notice.toString()).put("content", notice)).toString());
		idleUntil(() -> storedNotice("n9") != null);
		NoticeDetailsActivity summer = Screens.open(NoticeDetailsActivity.class,
				IntentControl.toNoticeDetails(app(), storedNotice("n9")));
		// The bold tags are gone from the displayed content and the digits stay as written.
		assertEquals("7月10日起开放暑期课表", ((TextView) summer.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void deleteAllChatConversations() throws Exception {
		loginWithChats();
		DeleteChatNoticeActivity delete = Screens.open(DeleteChatNoticeActivity.class);
		RecyclerView list = (RecyclerView) delete.findViewById(R.id.rv_notice_list);
		// Two rows, one per student conversation; the service row of the Messages tab is not
		// listed here.
		assertEquals(2, list.getAdapter().getItemCount());
		ProfileJobsTest.layout(delete);
		assertNotNull(Screens.findText(list, "李小雨"));
		// Select all then submit: the screen closes, no recent conversation remains and the chat
		// unread count is zero.
		click(delete, R.id.tv_all_select);
		submit(delete);
		assertEquals(Screens.text(R.string.tip_delete_success), toast());
		assertTrue(delete.isFinishing());
		assertEquals(0, HXSDKHelper.getInstance().loadConversationsWithRecentChat().size());
		assertEquals(0, PushManager.getInstance().getChatUnreadCount());
	}

	@Test
	public void deleteAllSystemNotices() throws Exception {
		startPush();
		login();
		pushNotice("n1");
		pushNotice("n2");
		idleUntil(() -> storedNotice("n1") != null && storedNotice("n2") != null);
		DeleteSysNoticeActivity delete = Screens.open(DeleteSysNoticeActivity.class);
		assertEquals(2, ((RecyclerView) delete.findViewById(R.id.rv_notice_list)).getAdapter().getItemCount());
		click(delete, R.id.tv_all_select);
		submit(delete);
		assertEquals(Screens.text(R.string.tip_delete_success), toast());
		assertTrue(delete.isFinishing());
		assertTrue(PushManager.getInstance().getNotices().isEmpty());
		assertEquals(0, PushManager.getInstance().getNoticeUnreadCount());
		// PushManager reloads from the database after reset, so an empty list here shows the
		// deletion was stored and not only dropped from memory.
		PushManager.getInstance().reset(); // read again from the database
		assertTrue(PushManager.getInstance().getNotices().isEmpty());
	}
}
