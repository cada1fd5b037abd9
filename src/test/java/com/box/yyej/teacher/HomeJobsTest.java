/*
 * Drives the teacher app's main tab screen under Robolectric against the test backend, logging in
 * as one of three teachers named by the constants. Most tests begin with openTabs, which builds
 * the activity through its full lifecycle and waits for the server-loaded to-do grid. They then
 * read views through small lookup helpers: grid and collect flatten the grid's texts, messageIcon
 * reads the message tab's icon, and guide and find search for the guide overlay. Intents started
 * by clicks are read back with the shared Screens helpers, and pause followed by resume on the
 * controller reruns the screen's resume work so that refreshed server data shows.
 */
package com.box.yyej.teacher;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.activity.BaseInfoActivity;
import com.box.yyej.teacher.activity.ChattingActivity;
import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.OrderListActivity;
import com.box.yyej.teacher.activity.WebViewActivity;
import com.box.yyej.teacher.activity.fragment.HomeFragment;
import com.box.yyej.teacher.activity.fragment.OrderListFragment;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.ui.HomeGuideView;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.HomeBannerView;
import com.lidroid.xutils.ACache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tab host, the to-do dashboard, the banner, online customer service, the order shortcuts
 * and completing personal information. Teachers of the backend's data/home.json:
 * t17001 complete, with orders and lessons of its own; t17002 incomplete, with none.
 */
public class HomeJobsTest extends AppTest {

	/**
	 * Each constant is the login of one backend teacher. The first has complete information and
	 * the second has none filled in. The third has complete basic information but no ID card,
	 * which the last test relies on.
	 */
	private static final String COMPLETE = "13800007001";
	private static final String INCOMPLETE = "13800007002";
	private static final String NO_ID_CARD = "13800007003";

	/** The tab host, once the Home tab has the server's to-do counts. */
	private static ActivityController<MainTabActivity> openTabs() throws Exception {
		// setup runs create, start and resume, so the Home fragment has already asked the server
		// for its to-do counts when this returns.
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		final RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.id_recyclerview);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Four items make the full grid; the grid() assertion sees eight texts because
				// each item holds a title and a subtitle. Waiting here means callers never read
				// the grid before the server's answer has filled it.
				return grid.getAdapter().getItemCount() == 4;
			}
		});
		return controller;
	}

	/** The texts of the to-do grid, in order. */
	private static List<String> grid(MainTabActivity main) {
		RecyclerView grid = (RecyclerView) main.findViewById(R.id.id_recyclerview);
		List<String> texts = new ArrayList<String>();
		// Only children that exist after layout are read, and their child order gives the texts in
		// display order.
		for (int i = 0; i < grid.getChildCount(); i++) {
			collect(grid.getChildAt(i), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A TextView is not a ViewGroup, so its text is taken and the search stops there;
		// subclasses such as buttons count as text too, and other leaf views are skipped.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static TextView textView(MainTabActivity main, int id) {
		return (TextView) main.findViewById(id);
	}

	private static Drawable messageIcon(MainTabActivity main) {
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
		// Child 3 is the message tab, and index 1 of getCompoundDrawables is the top drawable. The
		// tests expect a StateListDrawable there when no chat is unread and a LayerDrawable while
		// one is.
		return ((RadioButton) tabs.getChildAt(3)).getCompoundDrawables()[1];
	}

	private static View guide(MainTabActivity main) {
		View content = main.findViewById(android.R.id.content);
		List<View> found = new ArrayList<View>();
		find(content, found);
		// Returns the first HomeGuideView met in depth-first order from the content root, or null
		// when no guide is in the tree.
		return found.isEmpty() ? null : found.get(0);
	}

	private static void find(View view, List<View> found) {
		if (view instanceof HomeGuideView) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void tabsInTheirOrderAndTheMessageTabMarksUnreadChats() throws Exception {
		loginAs(COMPLETE);
		ActivityController<MainTabActivity> controller = openTabs();
		MainTabActivity main = controller.get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
		String[] titles = { "首页", "订单", "课程表", "消息", "我的" };
		assertEquals(titles.length, tabs.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			assertEquals(titles[i], tab.getText().toString());
			// The message tab is exempt because its icon depends on unread chats, which the second
			// half of this test drives.
			assertTrue(i == 3 || tab.getCompoundDrawables()[1] instanceof StateListDrawable);
			assertEquals(i == 0, tab.isChecked());
		}
		assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
		tabs.getChildAt(1).performClick();
		assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
		// Fragments are listed in the order they were added, so index 1 exists only after the
		// click has added the orders fragment after the Home one.
		assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof OrderListFragment);

		// the login logged in to the chat too; a student's message comes in through it, and the tab
		// shows it on resume, until read
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PushManager.getInstance().getChatUnreadCount() > 0;
			}
		});
		// The message icon is updated on resume, so the pause and resume is what makes it change
		// after the unread count has risen.
		controller.pause().resume();
		assertTrue(messageIcon(main) instanceof LayerDrawable);
		Person student = new Person();
		student.setID("s20003");
		// Opening the chat with the student who sent the message marks it read, and the next
		// resume brings back the plain icon.
		open(ChattingActivity.class, IntentControl.toImPerson(main, student));
		controller.pause().resume();
		assertTrue(messageIcon(main) instanceof StateListDrawable);
	}

	@Test
	public void tabsWithoutLoginOpenTheLoginAndClose() throws Exception {
		MainTabActivity main = open(MainTabActivity.class);
		// Without a session, the tab host starts the login screen and finishes itself instead of
		// showing tabs.
		assertStarted(LoginActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeShowsTheToDoCountsAndBannersAndRefreshesOnResume() throws Exception {
		loginAs(COMPLETE);
		ActivityController<MainTabActivity> controller = openTabs();
		MainTabActivity main = controller.get();
		// Each grid item contributes its title and then its subtitle, in the tree order that
		// collect walks.
		assertEquals(java.util.Arrays.asList("待签到", "1节课待签到", "待排课", "2节课待排课", "今日提醒", "今天有1节课",
				"找学生", "看看附近的学生"), grid(main));
		assertEquals(View.VISIBLE, textView(main, R.id.tv_tab1).getVisibility());
		// tv_tab1 and tv_tab3 are the two badges that the incomplete teacher's test expects
		// hidden; for this teacher they carry 2 and 1.
		assertEquals("2", textView(main, R.id.tv_tab1).getText().toString());
		assertEquals(View.VISIBLE, textView(main, R.id.tv_tab3).getVisibility());
		assertEquals("1", textView(main, R.id.tv_tab3).getText().toString());

		// the carousel holds the home banner; the splash banner is kept for the next start
		final ViewPager pager = (ViewPager) ((HomeBannerView) main.findViewById(R.id.homeBanner)).getChildAt(0);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getAdapter().getCount() > 0;
			}
		});
		// Only banners whose showType is 0 go into the home carousel, so the expected page count
		// is computed from the backend's list rather than fixed. For example, a list with one
		// banner of type 0 and one of another type expects 1 page.
		JSONArray banners = Backend.call("getBannerList", null, null).getJSONObject("data").getJSONArray("bannerList");
		int home = 0;
		for (int i = 0; i < banners.length(); i++) {
			home += banners.getJSONObject(i).getInt("showType") == 0 ? 1 : 0;
		}
		assertEquals(home, pager.getAdapter().getCount());
		// The cached loading picture path shows that the non-home banner was stored for later
		// rather than put into the carousel.
		assertTrue(ACache.get(RuntimeEnvironment.getApplication()).getAsString("cacha_loading_pic")
				.endsWith("/files/splash.png"));

		// a lesson signed in elsewhere leaves the count when the screen is back
		Backend.call("signIn", ClientManager.getInstance().getSession(), new JSONObject().put("lessonId", "l-home2"));
		controller.pause().resume();
		final MainTabActivity shown = main;
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid(shown).contains("0节课待签到");
			}
		});
	}

	@Test
	public void bannersOpenThePageOrScreenOfTheirAction() throws Exception {
		loginAs(COMPLETE);
		MainTabActivity main = openTabs().get();
		final ViewPager pager = (ViewPager) ((HomeBannerView) main.findViewById(R.id.homeBanner)).getChildAt(0);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More than one child means the pager has created pages for the banners that the
				// loop below clicks.
				return pager.getChildCount() > 1;
			}
		});
		started();
		// the data file's banner opens a web page, the home data's one the to-pay orders
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent intent = started();
			String screen = intent.getComponent().getClassName();
			if (intent.hasExtra("url")) {
				// Stripping the scheme and host keeps the expected URL independent of the
				// backend's address. A banner without a url is identified by its tab extra
				// instead, which reads -1 when absent.
				screen += " " + intent.getStringExtra("url").replaceFirst("^http://[^/]+", "");
			} else {
				screen += " " + intent.getIntExtra("tab", -1);
			}
			opened.add(screen);
		}
		assertTrue(opened.toString(), opened.contains(WebViewActivity.class.getName() + " /v2-yyej-wap/activity/news/detail?activityId=a1"));
		// Page 1 of the order list is the to-pay page, matching the second title in the shortcut
		// test.
		assertTrue(opened.toString(), opened.contains(OrderListActivity.class.getName() + " 1"));
	}

	@Test
	public void onlineServiceOpensTheServiceChat() throws Exception {
		loginAs(COMPLETE);
		MainTabActivity main = openTabs().get();
		started();
		click(main, R.id.tv_online_customer_service);
		Intent chat = started();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The service chat is addressed to a fixed account id carried in the person extra.
		assertEquals("kefu", ((Person) chat.getParcelableExtra("person")).getID());

		// the chat logs in from its strip, and the service answers through the chat server
		final ChattingActivity chatting = open(ChattingActivity.class, chat);
		// Sending needs the chat to be logged in, and the login strip hides itself once the chat
		// server accepts, which is the condition waited for.
		click(chatting, R.id.rl_login);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return chatting.findViewById(R.id.rl_login).getVisibility() == View.GONE;
			}
		});
		type(chatting, R.id.lib_et_message, "请问怎样提现？");
		click(chatting, R.id.lib_btn_send);
		final android.widget.ListView messages = (android.widget.ListView) chatting.findViewById(R.id.lib_lv_messages);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The two rows are the question just sent plus the service's reply.
				return messages.getAdapter().getCount() == 2;
			}
		});
	}

	@Test
	public void orderShortcutsOpenTheOrderListOnTheirTab() throws Exception {
		loginAs(COMPLETE);
		MainTabActivity main = openTabs().get();
		int[] shortcuts = { R.id.tv_all_order, R.id.tab1, R.id.tab2, R.id.tab3 };
		String[] titles = { "全部", "待付款", "已付款", "待评价" };
		started();
		for (int i = 0; i < shortcuts.length; i++) {
			click(main, shortcuts[i]);
			Intent intent = started();
			assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
			OrderListActivity orders = open(OrderListActivity.class, intent);
			ViewPager pager = (ViewPager) orders.findViewById(R.id.pager);
			// Shortcut i must open the pager on page i, and that page's title must equal
			// titles[i]. For example, the fourth shortcut opens page 3, whose title is titles[3].
			assertEquals(i, pager.getCurrentItem());
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
		}
	}

	@Test
	public void incompleteInfoShowsTheWarningAndTheGuideOnceBothLeadingToBaseInfo() throws Exception {
		loginAs(INCOMPLETE);
		MainTabActivity main = openTabs().get();
		// This teacher has filled nothing in, so on first open the warning strip shows and the
		// guide overlay is in the tree.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_imperfect_information).getVisibility());
		View guide = guide(main);
		guide.findViewById(R.id.btn_perfect_personal_info).performClick();
		assertStarted(BaseInfoActivity.class);
		// The guide's button both opens the base info screen and takes the guide out of the tree.
		assertNull(guide(main));
		click(main, R.id.tv_imperfect_information);
		assertStarted(BaseInfoActivity.class);
		// nothing to do: no badges
		assertEquals(View.GONE, textView(main, R.id.tv_tab1).getVisibility());
		assertEquals(View.GONE, textView(main, R.id.tv_tab3).getVisibility());

		// the guide shows once only
		assertNull(guide(openTabs().get()));
	}

	@Test
	public void theWarningGoesOnlyWithBasicInfoAndCertificationComplete() throws Exception {
		loginAs(COMPLETE);
		MainTabActivity main = openTabs().get();
		// A teacher with both basic information and certification complete sees neither the
		// warning nor the guide.
		assertEquals(View.GONE, main.findViewById(R.id.rl_imperfect_information).getVisibility());
		assertNull(guide(main));

		// basic information complete but no ID card: the warning stays, the guide (basic
		// information) does not show
		loginAs(NO_ID_CARD);
		main = openTabs().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_imperfect_information).getVisibility());
		// The guide depends on basic information only, while the warning also needs certification,
		// so this teacher sees the warning without the guide.
		assertNull(guide(main));
	}
}
