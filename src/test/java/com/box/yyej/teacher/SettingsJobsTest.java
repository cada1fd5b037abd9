/*
 * Drives the Me tab and the settings screens through the Screens helpers against the test backend.
 * Each test checks what the app shows and also, through serverLogin or Backend.call, what the
 * server now holds. Server answers arrive some time after the tap, so these tests wait for a new
 * toast (tapForToast, waitToasts) before reading it. Checks the screen makes on its own read the
 * toast at once.
 */
package com.box.yyej.teacher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.box.base.application.BoxApplication;
import com.box.base.utils.StringHelper;
import com.box.yyej.teacher.activity.ChangePasswordActivity;
import com.box.yyej.teacher.activity.FeedbackActivity;
import com.box.yyej.teacher.activity.HelpActivity;
import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.SettingActivity;
import com.box.yyej.teacher.activity.WebViewActivity;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.UserManager;
import com.easemob.chat.EMChatManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Backend.page;
import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.tapForToast;
import static com.box.yyej.teacher.Screens.tapInDialog;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me → settings (invisible, password, version, phone, FAQ, feedback, log out). */
public class SettingsJobsTest extends AppTest {

	/** The id of the Me tab's button (the tab host numbers them from 1). */
	static final int ME_TAB = 5;

	/**
	 * Logs in on the server directly with the MD5 of the password, so a test reads the stored
	 * account without going through the app.
	 */
	private static JSONObject serverLogin(String password) throws Exception {
		return Backend.call("login", null, new JSONObject().put("phone", PHONE).put("password",
				StringHelper.toMD5(password)));
	}

	@Test
	public void meOpensTheSettings() throws Exception {
		login();
		MainTabActivity main = open(MainTabActivity.class);
		click(main, ME_TAB);
		click(main, R.id.rl_setting);
		assertStarted(SettingActivity.class);
	}

	@Test
	public void goInvisibleThenAFailedChangeIsUndone() throws Exception {
		login();
		SettingActivity settings = open(SettingActivity.class);
		ToggleButton invisible = (ToggleButton) settings.findViewById(R.id.invisible_setting_togglebutton);
		// The account starts visible; the first tap makes it invisible, which is status 1 in the
		// app and on the server.
		assertFalse(invisible.isChecked());

		int shown = ShadowToast.shownToastCount();
		invisible.performClick();
		waitToasts(shown + 1);
		assertEquals(text(R.string.alter_setting_success), toast());
		assertEquals(1, UserManager.getInstance().getUser().getStatus());
		assertEquals(1, serverLogin(PASSWORD).getJSONObject("data").getJSONObject("teacher").getInt("status"));

		// the server cannot be reached: the toggle goes back to what the server has
		String host = ServerConfig.SERVER_HOST;
		// Port 1 on the local host refuses connections, so the request cannot complete.
		ServerConfig.SERVER_HOST = "http://127.0.0.1:1/v2-yyej-service/router/rest";
		try {
			shown = ShadowToast.shownToastCount();
			invisible.performClick();
			waitToasts(shown + 1);
		} finally {
			// SERVER_HOST is static; restoring it in finally keeps later steps and later tests
			// pointed at the backend even if the wait throws.
			ServerConfig.SERVER_HOST = host;
		}
		assertEquals(text(R.string.tip_loading_fail), toast());
		// The toggle stays checked, which matches the status 1 the server still holds.
		assertTrue(invisible.isChecked());
		assertEquals(1, serverLogin(PASSWORD).getJSONObject("data").getJSONObject("teacher").getInt("status"));

		// without a network nothing is sent
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		invisible.performClick();
		assertEquals(text(R.string.text_uncontect_net), toast());
		assertTrue(invisible.isChecked());
	}

	/**
	 * Waits until at least count toasts have been shown. It then sleeps 200 ms and runs the main
	 * looper, so that callbacks background threads post just after the toast have run before the
	 * asserts.
	 */
	private static void waitToasts(final int count) throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.shownToastCount() >= count;
			}
		});
		Thread.sleep(200);
		Screens.advance(0);
	}

	@Test
	public void changePasswordChecksTheFieldsInOrder() throws Exception {
		login();
		ChangePasswordActivity screen = open(ChangePasswordActivity.class);
		// Each submit is stopped by the first check that fails, so the fields are filled in one at
		// a time: first the current password is empty, then new_password_edittext is empty.
		click(screen, R.id.btn_submit);
		assertEquals(text(R.string.alert_input_current_pass), toast());
		type(screen, R.id.current_password_edittext, PASSWORD);
		type(screen, R.id.et_new_password, "abcdef");
		click(screen, R.id.btn_submit);
		assertEquals(text(R.string.alert_input_new_pass), toast());
		// "abcde" against "abcdef" in et_new_password gives tip_err_psw2; "abcdeg" against it next
		// gives tip_err_psw4.
		type(screen, R.id.new_password_edittext, "abcde");
		click(screen, R.id.btn_submit);
		assertEquals(text(R.string.tip_err_psw2), toast());
		type(screen, R.id.new_password_edittext, "abcdeg");
		click(screen, R.id.btn_submit);
		assertEquals(text(R.string.tip_err_psw4), toast());
		// Both new fields equal to the current password give tip_err_psw5.
		type(screen, R.id.et_new_password, PASSWORD);
		type(screen, R.id.new_password_edittext, PASSWORD);
		click(screen, R.id.btn_submit);
		assertEquals(text(R.string.tip_err_psw5), toast());

		// With the screen's own checks passed, a wrong current password reaches the server, whose
		// message is shown, and the stored password stays PASSWORD.
		type(screen, R.id.current_password_edittext, "654321");
		type(screen, R.id.et_new_password, "abcdef");
		type(screen, R.id.new_password_edittext, "abcdef");
		assertEquals("原密码错误", tapForToast(screen, R.id.btn_submit));
		assertEquals(0, serverLogin(PASSWORD).getInt("code"));
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() throws Exception {
		login();
		SettingActivity settings = open(SettingActivity.class);
		click(settings, R.id.change_password_relativelayout);
		assertStarted(ChangePasswordActivity.class);
		ChangePasswordActivity screen = open(ChangePasswordActivity.class);
		type(screen, R.id.current_password_edittext, PASSWORD);
		type(screen, R.id.et_new_password, "abcdef");
		type(screen, R.id.new_password_edittext, "abcdef");
		assertEquals(text(R.string.alter_changepass_success), tapForToast(screen, R.id.btn_submit));
		// A successful change starts the login screen and finishes both the settings screen and
		// the password screen.
		assertStarted(LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertTrue(screen.isFinishing());
		// The server now refuses the old password and accepts the new one.
		assertEquals("密码错误", serverLogin(PASSWORD).getString("subMessage"));
		assertEquals(0, serverLogin("abcdef").getInt("code"));
	}

	@Test
	public void checkForUpdatesShowsTheVersionPage() throws Exception {
		login();
		SettingActivity settings = open(SettingActivity.class);
		click(settings, R.id.check_version_relativelayout);
		Intent intent = started();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("url");
		// The version URL is CHECK_VERSION_URL with a version parameter appended; page() fetches
		// it to show that it is served.
		assertTrue(url, url.startsWith(ServerConfig.CHECK_VERSION_URL + "&version="));
		assertTrue(page(url).contains("版本检测"));
	}

	@Test
	public void callTheCustomerServicePhone() throws Exception {
		login();
		SettingActivity settings = open(SettingActivity.class);
		click(settings, R.id.rl_kf_phone);
		Intent dial = started();
		// ACTION_DIAL only fills in the dialer with the number from text_help_nmber; no call is
		// placed.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + text(R.string.text_help_nmber), dial.getData().toString());
	}

	@Test
	public void readTheFaq() throws Exception {
		login();
		SettingActivity settings = open(SettingActivity.class);
		click(settings, R.id.help_relativelayout);
		assertStarted(HelpActivity.class);
		HelpActivity help = open(HelpActivity.class);
		click(help, R.id.use_description_relativelayout);
		Intent intent = started();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ServerConfig.FAQ_URL, intent.getStringExtra("url"));
		assertTrue(page(ServerConfig.FAQ_URL).contains("常见问题"));
	}

	@Test
	public void sendFeedback() throws Exception {
		login();
		HelpActivity help = open(HelpActivity.class);
		click(help, R.id.feedback_relativelayout);
		assertStarted(FeedbackActivity.class);
		FeedbackActivity feedback = open(FeedbackActivity.class);
		click(feedback, R.id.submitTV);
		// An empty feedback gives tip_no_content at once, without waiting for the server.
		assertEquals(text(R.string.tip_no_content), toast());
		type(feedback, R.id.feedback_edittext, "希望课表能按周显示");
		assertEquals(text(R.string.alter_submit_success), tapForToast(feedback, R.id.submitTV));
		// A successful submit clears the field.
		assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_edittext)).getText().toString());
	}

	@Test
	public void logOutForgetsTheUserAndTheChat() throws Exception {
		login();
		final String session = ClientManager.getInstance().getSession();
		// a conversation kept by the chat SDK (the chat login itself is the chat area's)
		EMChatManager.getInstance().getConversation("kefu");

		SettingActivity settings = open(SettingActivity.class);
		click(settings, R.id.exit_button);
		// The exit button opens a confirm dialog; tapping its OK text is what logs out.
		tapInDialog(text(R.string.lib_ok));
		assertStarted(LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertNull(ClientManager.getInstance().getSession());
		// The stored current user id becomes an empty string, not null.
		assertEquals("", SharedPreferencesUtil.getInstance().getCurrentUserId());
		assertNull(UserManager.getInstance().getUser());
		assertFalse(EMChatManager.getInstance().isConnected());
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
		assertFalse(BoxApplication.getInstance().getHxLoginSuccess());
		// Polls until the server answers the old session with code 20, the code the session test
		// expects a live session not to get.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return Backend.call("stateSetting", session, new JSONObject().put("status", 0)).getInt("code") == 20;
			}
		});
	}
}
