/*
 * Follows LoadingActivity, the splash, through its timed branches. These are the first-run guide,
 * the guest route to FindStudentActivity, auto-login with a saved account, a deep link with no
 * login, and a splash picture cached from the server. Most tests mark the guide as seen first.
 * They then move the main looper's clock with advance and read the started screens in order with
 * started and assertStarted.
 */
package com.box.yyej.teacher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.teacher.activity.FindStudentActivity;
import com.box.yyej.teacher.activity.LoadingActivity;
import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.WelcomeGuideActivity;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.ClientManager;
import com.lidroid.xutils.ACache;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash and auto-login, and the first-run guide. */
public class StartJobsTest extends AppTest {

	/**
	 * With the guide flag set, the splash skips the guide and goes on to its timed routes.
	 */
	private static void guideSeen() {
		SharedPreferencesUtil.getInstance().setGuide(true);
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastPageLeadsToStudents() throws Exception {
		open(LoadingActivity.class);
		assertStarted(WelcomeGuideActivity.class);

		ActivityController<WelcomeGuideActivity> controller = Robolectric
				.buildActivity(WelcomeGuideActivity.class).setup();
		WelcomeGuideActivity guide = controller.get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pages.getAdapter().getCount());
		// Index 2 is the last of the three pages; the 500 ms lets the pager show it before its
		// button is tapped.
		pages.setCurrentItem(2);
		advance(500);
		pages.getChildAt(2).findViewById(R.id.iv_sure).performClick();
		assertStarted(FindStudentActivity.class);
		assertTrue(guide.isFinishing());
		// The guide flag is still false when the guide finishes. It is true only after pause, stop
		// and destroy have run.
		assertFalse(SharedPreferencesUtil.getInstance().isGuide());
		controller.pause().stop().destroy();
		assertTrue(SharedPreferencesUtil.getInstance().isGuide());
	}

	@Test
	public void guestGoesToFindStudentsAfterOneSecond() throws Exception {
		guideSeen();
		open(LoadingActivity.class);
		// Nothing by 900 ms and FindStudentActivity by 1100 ms place the splash's delay between
		// the two.
		advance(900);
		assertNull(started());
		advance(200);
		assertStarted(FindStudentActivity.class);
	}

	@Test
	public void savedAccountLogsInAndOpensTheTabs() throws Exception {
		guideSeen();
		login();
		// With no session, only the splash's auto-login can set one, and the wait below watches
		// for that.
		ClientManager.getInstance().setSession(null);
		open(LoadingActivity.class);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ClientManager.getInstance().getSession() != null;
			}
		});
		// Once past the splash delay the tabs open, since the login has succeeded.
		advance(1100);
		assertStarted(MainTabActivity.class);
	}

	@Test
	public void linkWithoutLoginAsksToLogIn() throws Exception {
		guideSeen();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yyejteacher://platformapi/order?id=o1"));
		open(LoadingActivity.class, link);
		advance(1100);
		assertStarted(LoginActivity.class);
	}

	@Test
	public void splashPictureFromTheServerIsShownOnTheNextStartForFourSeconds() throws Exception {
		guideSeen();
		open(LoadingActivity.class);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ACache.get(RuntimeEnvironment.getApplication()).getAsString("cacha_loading_pic") != null;
			}
		});
		assertTrue(ACache.get(RuntimeEnvironment.getApplication()).getAsString("cacha_loading_pic")
				.endsWith("/files/splash.png"));
		advance(1100);
		// Reads away the screen the first start opened, so the assertNull below sees only the
		// second start.
		started();

		LoadingActivity splash = open(LoadingActivity.class);
		TextView skip = (TextView) splash.findViewById(R.id.breakTv);
		assertEquals(View.VISIBLE, skip.getVisibility());
		advance(1100);
		// At 1100 ms the countdown is still running and nothing has started, so the picture
		// outlasts the plain one-second delay; tapping skip leaves at once.
		assertEquals("跳过 2", skip.getText().toString());
		assertNull(started());
		click(splash, R.id.breakTv);
		assertStarted(FindStudentActivity.class);
	}
}
