/*
 * Robolectric tests of the teacher's money screens against the backend: the balance and reward
 * that the account screen shows, the bill and reward history pages that the web view loads,
 * withdrawing cash or reward with an SMS code, and the checks the form and the server make on a
 * withdrawal. openAccount logs in and navigates from the Me tab. withdrawFromAccount opens the
 * withdrawal screen from an account button. withdraw fills the form with the next code from
 * nextCode and submits it, and the result is then handed back to the account screen. The static
 * countdown on the withdrawal screen is zeroed before each test.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.box.yyej.teacher.activity.AccountActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.WebViewActivity;
import com.box.yyej.teacher.activity.WithdrawalsCashActivity;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Backend.page;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.tapForToast;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance and reward, bill and reward history, withdrawing cash and withdrawing reward. */
public class MoneyJobsTest extends AppTest {

	/**
	 * countDownSurplus is static, so it outlives one screen; it is zeroed so no test starts with a
	 * countdown left over from another test.
	 */
	@Before
	public void noCountdownLeft() {
		WithdrawalsCashActivity.countDownSurplus = 0;
	}

	/** Me → my account, from the tabs; the account screen once its amounts are shown. */
	private static AccountActivity openAccount() throws Exception {
		login();
		MainTabActivity tabs = open(MainTabActivity.class);
		RadioGroup tabsRg = (RadioGroup) tabs.findViewById(R.id.rg_tabs);
		// Child 4 of the bottom tabs is the Me tab.
		tabsRg.getChildAt(4).performClick();
		click(tabs, R.id.tv_my_account);
		Intent intent = started();
		// Other screens may start first, so started intents are skipped until one targets
		// AccountActivity. Running out of intents leaves null, which fails the assertion.
		while (intent != null && !AccountActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = started();
		}
		assertNotNull(intent);
		final AccountActivity account = open(AccountActivity.class, intent);
		// Returns only once the balance text differs from "0.00元", which the test takes to mean
		// the server's amounts have been shown.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !"0.00元".equals(shown(account, R.id.text_style_balance));
			}
		});
		return account;
	}

	static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The SMS code the server sends next to this phone (its log line is read by another thread). */
	static String nextCode(final String before) throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for a code that is non-null and differs from the one seen before the
				// request; a new code equal to the old one would never end the wait.
				return Backend.smsCode(PHONE) != null && !Backend.smsCode(PHONE).equals(before);
			}
		});
		return Backend.smsCode(PHONE);
	}

	/** Fills the withdrawal form with a fresh SMS code and submits it; the toast shown. */
	static String withdraw(WithdrawalsCashActivity screen, String amount) throws Exception {
		// The current code is read before tapping get-code, so nextCode can tell the fresh one
		// from an earlier one.
		String before = Backend.smsCode(PHONE);
		assertEquals(text(R.string.tip_get_code_success), tapForToast(screen, R.id.btn_get_code));
		String code = nextCode(before);
		type(screen, R.id.withdrawals_cash_money_edittext, amount);
		type(screen, R.id.paypal_account_edittext, "wangli@example.com");
		type(screen, R.id.real_name_edittext, "王丽");
		type(screen, R.id.et_input_code, code);
		// The submit button's toast is returned, so a caller can tell success from either refusal.
		return tapForToast(screen, R.id.submitBtn);
	}

	/** The withdrawal screen the account's button opens, and the account screen after it closes. */
	static void withdrawFromAccount(final AccountActivity account, int button, String amount,
			String shownAmount, int type) throws Exception {
		click(account, button);
		// The withdrawal screen is started for a result. Its "type" extra is 0 for cash
		// (R.id.withdrawal) and 1 for reward (R.id.transfer_amount).
		Intent intent = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(WithdrawalsCashActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getIntExtra("type", -1));
		WithdrawalsCashActivity screen = open(WithdrawalsCashActivity.class, intent);
		// The shown amount has no unit, for example "1280.5", unlike the "元" texts on the account
		// screen.
		assertEquals(shownAmount, shown(screen, R.id.balance_textview));

		assertEquals(text(R.string.tip_withdraw_ok), withdraw(screen, amount));
		// A successful submit finishes with RESULT_OK, which is handed back to the account screen
		// as the framework would do on return.
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		shadowOf(account).receiveResult(intent, Activity.RESULT_OK, null);
	}

	@Test
	public void accountShowsBalanceAndRewardFromTheServer() throws Exception {
		AccountActivity account = openAccount();
		// The bonus text (80.0) and the withdrawable reward (60) are different numbers; the reward
		// page later lists 60.00 as withdrawable.
		assertEquals("1280.5元", shown(account, R.id.text_style_balance));
		assertEquals("80.0元", shown(account, R.id.text_style_bonus));
		assertEquals(60f, UserManager.getInstance().getUser().getReward(), 0.001f);
	}

	@Test
	public void billAndRewardHistoryPagesListTheRecords() throws Exception {
		AccountActivity account = openAccount();
		click(account, R.id.text_style_balance);
		Intent bill = started();
		assertEquals(WebViewActivity.class.getName(), bill.getComponent().getClassName());
		String url = bill.getStringExtra("url");
		// The bill page is loaded from the session-bearing URL; page fetches the HTML so that its
		// text can be checked.
		assertTrue(url, url.endsWith("/v2-yyej-wap/bill/teacher?sessionId=" + ClientManager.getInstance().getSession()));
		String html = page(url);
		assertTrue(html, html.contains("账户余额：1280.50 元") && html.contains("课时费：李小雨 钢琴1对1 第3课"));

		click(account, R.id.text_my_bonus);
		Intent reward = started();
		assertEquals(WebViewActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals(text(R.string.text_instructions), reward.getStringExtra("right_text"));
		assertTrue(reward.getStringExtra("right_url").contains("/v2-yyej-wap/teacher/reward/help"));
		html = page(reward.getStringExtra("url"));
		assertTrue(html, html.contains("可转出奖励：60.00 元") && html.contains("好评奖励"));
	}

	@Test
	public void withdrawCashLowersTheBalanceAndIsBilled() throws Exception {
		final AccountActivity account = openAccount();
		// 1280.5 - 280.5 leaves 1000.0, which the account shows once it updates; the bill page
		// lists the withdrawal as -280.50.
		withdrawFromAccount(account, R.id.withdrawal, "280.5", "1280.5", 0);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1000.0元".equals(shown(account, R.id.text_style_balance));
			}
		});
		String html = page(com.box.yyej.teacher.config.ServerConfig.getBillHistoryUrl());
		assertTrue(html, html.contains("账户余额：1000.00 元") && html.contains("提现到支付宝（wangli@example.com）")
				&& html.contains("-280.50"));
	}

	@Test
	public void withdrawRewardLowersTheRewardAndIsListed() throws Exception {
		final AccountActivity account = openAccount();
		// Withdrawing all 60 of the reward brings the user's reward to 0, while the bonus text
		// stays at 80.0.
		withdrawFromAccount(account, R.id.transfer_amount, "60", "60.0", 1);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return UserManager.getInstance().getUser().getReward() == 0f;
			}
		});
		assertEquals("80.0元", shown(account, R.id.text_style_bonus));
		String html = page(com.box.yyej.teacher.config.ServerConfig.getRewardHistoryUrl());
		assertTrue(html, html.contains("可转出奖励：0.00 元，已转出：80.00 元") && html.contains("-60.00"));
	}

	@Test
	public void withdrawalChecksTheFormThenTheServerChecksAmountAndCode() throws Exception {
		login();
		// The intent carries a balance of 1280.5 for a cash withdrawal (type 0), which the form
		// checks amounts against.
		Intent intent = com.box.yyej.teacher.utils.IntentControl.toWithdrawalsCash(
				org.robolectric.RuntimeEnvironment.getApplication(), 1280.5f, 0);
		WithdrawalsCashActivity screen = open(WithdrawalsCashActivity.class, intent);
		// Each client check is reached by fixing the one before it: an empty amount, ".5" and "0"
		// are invalid; 1280.6 exceeds 1280.5; then the account, the name, and finally the
		// five-digit "12345" as a code.
		click(screen, R.id.submitBtn);
		assertEquals(text(R.string.tip_invalid_cash), toast());
		type(screen, R.id.withdrawals_cash_money_edittext, ".5");
		click(screen, R.id.submitBtn);
		assertEquals(text(R.string.tip_invalid_cash), toast());
		type(screen, R.id.withdrawals_cash_money_edittext, "0");
		click(screen, R.id.submitBtn);
		assertEquals(text(R.string.tip_invalid_cash), toast());
		type(screen, R.id.withdrawals_cash_money_edittext, "1280.6");
		click(screen, R.id.submitBtn);
		assertEquals(text(R.string.tip_cash_not_enough), toast());
		type(screen, R.id.withdrawals_cash_money_edittext, "100");
		click(screen, R.id.submitBtn);
		assertEquals(text(R.string.tip_invalid_account), toast());
		type(screen, R.id.paypal_account_edittext, "wangli@example.com");
		click(screen, R.id.submitBtn);
		assertEquals(text(R.string.tip_invalid_name), toast());
		type(screen, R.id.real_name_edittext, "王丽");
		type(screen, R.id.et_input_code, "12345");
		click(screen, R.id.submitBtn);
		assertEquals(text(R.string.tip_err_v_code), toast());

		// a code the server did not send
		type(screen, R.id.et_input_code, "000000");
		// "000000" passes the form, so the server's own message is toasted and the screen stays
		// open.
		assertEquals("验证码错误或已过期", tapForToast(screen, R.id.submitBtn));
		assertFalse(screen.isFinishing());

		// the balance fell since the screen opened: the server refuses what is no longer there
		String session = ClientManager.getInstance().getSession();
		String before = Backend.smsCode(PHONE);
		// Outside the screen, a code of type 2 is requested and 1000 is withdrawn, leaving 280.5
		// on the server.
		Backend.call("getVerifyCode", null, new JSONObject().put("phone", PHONE).put("type", 2));
		JSONObject taken = Backend.call("getMoney", session, new JSONObject().put("money", 1000).put("type", 0)
				.put("alipayAccount", "a").put("alipayName", "王丽").put("verifyCode", nextCode(before)));
		assertEquals(0, taken.getInt("code"));
		WithdrawalsCashActivity.countDownSurplus = 0;
		// The reopened screen still carries 1280.5 from the intent, so it accepts 300. The refusal
		// comes after submission, and the balance stays at 280.5.
		screen = open(WithdrawalsCashActivity.class, intent);
		assertEquals(text(R.string.tip_cash_not_enough), withdraw(screen, "300"));
		assertFalse(screen.isFinishing());
		JSONObject balance = Backend.call("getBalance", session, null).getJSONObject("data");
		assertEquals(280.5, balance.getDouble("balance"), 0.001);
	}
}
