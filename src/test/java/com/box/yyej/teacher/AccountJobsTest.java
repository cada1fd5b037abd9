/*
 * Drives the login, register and forgotten-password screens through the Screens helpers: type into
 * fields, tap buttons, then read the toast that follows. Each form is checked to report its field
 * errors one at a time in a fixed order before any server call. What the server really stored is
 * then checked through a direct login call. The code countdown on the register screen is stepped
 * with advance() to see it start and end.
 */
package com.box.yyej.teacher;

import android.widget.Button;

import com.box.yyej.teacher.activity.ForgettingPasswordActivity;
import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.RegisterActivity;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Screens.advance;
import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.tapForToast;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log in, register with an SMS code and reset a forgotten password. */
public class AccountJobsTest extends AppTest {

	/**
	 * An 11-digit number that passes the screens' phone checks and is used for the account the
	 * register tests create.
	 */
	private static final String NEW_PHONE = "13900000009";

	/**
	 * Runs before each test, so the get-code button starts without a countdown.
	 */
	@Before
	public void noCountdownLeft() {
		// the screens keep the countdown of the last code request for the next screen
		RegisterActivity.countDownSurplus = 0;
		ForgettingPasswordActivity.countDownSurplus = 0;
	}

	/**
	 * Asks the backend directly whether this phone and password log in, hashing the password with
	 * StringHelper.toMD5. Code 0 means the login succeeded, and this checks the server's state
	 * apart from the UI.
	 */
	private static boolean serverLogin(String phone, String password) throws Exception {
		JSONObject args = new JSONObject().put("phone", phone).put("password",
				com.box.base.utils.StringHelper.toMD5(password));
		return Backend.call("login", null, args).getInt("code") == 0;
	}

	/**
	 * Each field error must appear before the next field is checked: empty phone, then a number
	 * starting with 2, then empty password, then the five-character "12345". Only "654321" passes
	 * every local check and reaches the server.
	 */
	@Test
	public void loginChecksTheFieldsInOrderThenAsksTheServer() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.btn_login);
		assertEquals(text(R.string.tip_err_user1), toast());
		type(login, R.id.et_input_user, "23800000001");
		click(login, R.id.btn_login);
		assertEquals(text(R.string.tip_err_user2), toast());
		type(login, R.id.et_input_user, PHONE);
		click(login, R.id.btn_login);
		assertEquals(text(R.string.tip_err_psw1), toast());
		type(login, R.id.et_input_psw, "12345");
		click(login, R.id.btn_login);
		assertEquals(text(R.string.tip_err_psw2), toast());

		type(login, R.id.et_input_psw, "654321");
		// The wrong-password message comes from the server, and the app stays logged out.
		assertEquals("密码错误", tapForToast(login, R.id.btn_login));
		assertFalse(BoxApp.isLogin());
	}

	@Test
	public void loginOpensTheTabsAndClosesTheRest() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_input_user, PHONE);
		type(login, R.id.et_input_psw, PASSWORD);
		click(login, R.id.btn_login);
		// Waits until both the client session and the application flag report a login.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return BoxApp.isLogin();
			}
		});
		assertStarted(MainTabActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("王丽", UserManager.getInstance().getUser().getName());
	}

	@Test
	public void registerChecksTheFieldsInOrder() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		click(register, R.id.btn_register);
		assertEquals(text(R.string.tip_err_user1), toast());
		// Ten digits are refused by both the get-code button and the register button.
		type(register, R.id.et_input_user, "1390000000");
		click(register, R.id.btn_get_code);
		assertEquals(text(R.string.tip_err_user2), toast());
		click(register, R.id.btn_register);
		assertEquals(text(R.string.tip_err_user2), toast());
		type(register, R.id.et_input_user, NEW_PHONE);
		// A five-digit code is refused on the screen; "123456" passes that check, so the empty
		// password is reported next.
		type(register, R.id.et_input_code, "12345");
		click(register, R.id.btn_register);
		assertEquals(text(R.string.tip_err_v_code), toast());
		type(register, R.id.et_input_code, "123456");
		click(register, R.id.btn_register);
		assertEquals(text(R.string.tip_err_psw1), toast());
		type(register, R.id.et_input_psw, "abcdef");
		// No code was requested for "123456", so the server rejects it and no account is created.
		assertEquals("验证码错误或已过期", tapForToast(register, R.id.btn_register));
		assertFalse(serverLogin(NEW_PHONE, "abcdef"));
	}

	@Test
	public void registerWithTheSmsCodeThenLogsIn() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.et_input_user, NEW_PHONE);
		assertEquals(text(R.string.tip_get_code_success), tapForToast(register, R.id.btn_get_code));
		Button getCode = (Button) register.findViewById(R.id.btn_get_code);
		// One second after the request the button reads 57 to 59 seconds remaining, which allows
		// for timer rounding. It stays unclickable while counting.
		advance(1000);
		String countdown = getCode.getText().toString();
		assertTrue(countdown, countdown.matches("5[789]秒后重新获取"));
		assertFalse(getCode.isClickable());
		String code = Backend.smsCode(NEW_PHONE);
		assertNotNull(code);

		type(register, R.id.et_input_code, code);
		// "abc" is refused as too short even when the SMS code is valid.
		type(register, R.id.et_input_psw, "abc");
		click(register, R.id.btn_register);
		assertEquals(text(R.string.tip_err_psw2), toast());
		type(register, R.id.et_input_psw, "abcdef");
		assertEquals(text(R.string.tip_register_success), tapForToast(register, R.id.btn_register));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return BoxApp.isLogin();
			}
		});
		assertStarted(MainTabActivity.class);
		assertTrue(serverLogin(NEW_PHONE, "abcdef"));

		// After another 60 seconds the countdown has ended, so the label is restored and the
		// button can be tapped again.
		advance(60000);
		assertEquals(text(R.string.button_get_code), getCode.getText().toString());
		assertTrue(getCode.isClickable());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		ForgettingPasswordActivity forgot = open(ForgettingPasswordActivity.class);
		type(forgot, R.id.et_input_user, PHONE);
		assertEquals(text(R.string.tip_get_code_success), tapForToast(forgot, R.id.btn_get_code));
		type(forgot, R.id.et_input_code, Backend.smsCode(PHONE));
		type(forgot, R.id.et_input_psw, "newpass1");
		assertEquals(text(R.string.tip_forget_psw_success), tapForToast(forgot, R.id.btn_sure));
		// A successful reset closes the screen; the new password then works on the server and the
		// old one no longer does.
		assertTrue(forgot.isFinishing());
		assertTrue(serverLogin(PHONE, "newpass1"));
		assertFalse(serverLogin(PHONE, PASSWORD));
	}

	/** The app's view of the login. */
	private static final class BoxApp {
		/**
		 * Counts as logged in only when the client session exists and the application also reports
		 * a login.
		 */
		static boolean isLogin() {
			return ClientManager.getInstance().getSession() != null
					&& com.box.base.application.BoxApplication.getInstance().isLogin();
		}
	}
}
