/*
 * Registers a teacher account from a phone number, SMS verification code, password and optional
 * invite code, then logs the new account in. getCodeClick checks the phone, starts a 60-second
 * countdown that locks the button and runs GettingVerifyCodeTask. The reply supplies a regex
 * template that mSmsHandler uses to fill in the code from incoming SMS seen by the observer
 * registered in onStart. onRegisterClick checks the fields and runs RegisterTask; on success a
 * LoginTask follows, and its reply leads either to the main tabs or back to the login screen.
 * processMessage routes every task reply by its what value.
 */
package com.box.yyej.teacher.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.ViewCountDownTime;
import com.box.base.utils.sms.MessageItem;
import com.box.base.utils.sms.SMS;
import com.box.base.utils.sms.SMSObserver;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.task.GettingVerifyCodeTask;
import com.box.yyej.teacher.task.LoginTask;
import com.box.yyej.teacher.task.RegisterTask;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewOperateUtil;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Desc 注册页面逻辑
 */
public class RegisterActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, ViewCountDownTime.CountDown {

	@ViewInject(height = 90, id = R.id.btn_get_code, width = 250)
	@MarginsInject(top = 40)
	private Button getCodeBtn;

	@ViewInject(height = 90, id = R.id.btn_register)
	@MarginsInject(top = 50, right = 31, left = 31)
	private Button registerBtn;

	@ViewInject(height = 90, id = R.id.et_invite_code)
	@PaddingInject(left = 20, right = 60)
	@MarginsInject(top = 0, right = 31, bottom = 20, left = 31)
	private EditText inviteCodeEt;

	@ViewInject(height = 88, id = R.id.et_input_psw)
	@PaddingInject(left = 20)
	@MarginsInject(top = 0, right = 31, bottom = 20, left = 31)
	private EditText pswEt;

	@ViewInject(height = 88, id = R.id.et_input_code)
	@PaddingInject(left = 20)
	@MarginsInject(top = 0, right = 31, bottom = 20, left = 31)
	private EditText codeEt;

	@ViewInject(height = 88, width = 388, id = R.id.et_input_user)
	@PaddingInject(left = 20)
	@MarginsInject(top = 40, right = 20, bottom = 20, left = 31)
	private EditText userEt;

	@ViewInject(height = 68, width = 150, id = R.id.tb_psw)
	private ToggleButton togglePswTb;

	private GettingVerifyCodeTask gettingVerifyCodeTask;
	private RegisterTask registerTask;
	private final long MILLIS_IN_FUTURE = 1000 * 60;
	private final long COUNT_DOWN_INTERVAL = 1000;
	/**
	 * Static, so the remaining time outlives this activity. initData resumes from it: leaving with
	 * 25000 ms left means the page reopens with a 25-second countdown already running.
	 */
	public static long countDownSurplus = 0; // 定时器剩余时间
	private ViewCountDownTime countDownTimer;
	/**
	 * True only while the running timer was resumed from countDownSurplus; onCountDownFinish then
	 * swaps it for a full 60-second timer, so the next request counts the whole minute.
	 */
	private boolean isHasSurplus = false;
	private ContentResolver resolver;
	private SMSObserver smsObserver;
	private String phone;
	private String inviteCode;
	/**
	 * Regex received with a successful verify-code reply; mSmsHandler ignores SMS until it is set.
	 */
	private String templetSmsStr;
	private String psw;

	@Override
	protected int getLayoutId() {
		return R.layout.page_register;
	}

	@SuppressLint("HandlerLeak")
	private Handler mSmsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every match of the template is applied in turn, so the last non-empty group 1 in the
			// SMS body ends up in the code field.
			MessageItem messageItem = (MessageItem) msg.obj;
			if (!TextUtils.isEmpty(templetSmsStr)) {
				Pattern p = Pattern.compile(templetSmsStr);
				Matcher macher = p.matcher(messageItem.getBody());
				while (macher.find()) {
					String key = macher.group(1);
					if (!TextUtils.isEmpty(key)) {
						codeEt.setText(key.trim());
					}
				}
			}
		}
	};

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		togglePswTb.setOnCheckedChangeListener(this);
		if (countDownSurplus > 0) {
			isHasSurplus = true;
			countDownTimer = new ViewCountDownTime(countDownSurplus,
					COUNT_DOWN_INTERVAL, this);
			countDownTimer.start();
		} else {
			countDownTimer = new ViewCountDownTime(MILLIS_IN_FUTURE,
					COUNT_DOWN_INTERVAL, this);
		}
		ViewOperateUtil.hintFocusChangeByEditText(inviteCodeEt);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			pswEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			pswEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Puts the cursor back at the end of the password after the input type changes.
		pswEt.setSelection(pswEt.getText().toString().length());
	}

	/**
	 * @Desc 获取验证码
	 */
	@OnClick(R.id.btn_get_code)
	private void getCodeClick(View v) {
		String phone = userEt.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.alert(this, R.string.tip_err_user1);
		} else {
			// A phone is accepted only if it starts with "1" and has exactly 11 characters; 10
			// characters, for example, shows tip_err_user2.
			if (phone.startsWith("1") && phone.length() == 11) {
				// The countdown starts before the request, so the button stays locked while the
				// request is pending; a failure reply ends it in responseVerifyCode.
				countDownTimer.start();
				gettingVerifyCodeTask = new GettingVerifyCodeTask(handler,
						phone, (byte) 0, this);
				gettingVerifyCodeTask.execute();
			} else {
				ToastUtil.alert(this, R.string.tip_err_user2);
			}
		}
	}

	@Override
	public void onCountDownTick(long millisUntilFinished) {
		getCodeBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_button_f0f0f0_6));
		getCodeBtn.setClickable(false);
		getCodeBtn.setText(String.format(
				getResources().getString(R.string.button_vcode_countdown),
				millisUntilFinished / 1000));
		// Saved on every tick, so a reopened page can resume with the remaining time.
		countDownSurplus = millisUntilFinished;
	}

	@Override
	public void onCountDownFinish() {
		getCodeBtn.setBackgroundResource(R.drawable.selector_orange_ff9900_6);
		getCodeBtn.setText(getResources().getString(R.string.button_get_code));
		getCodeBtn.setClickable(true);
		countDownSurplus = 0;
		// A resumed timer is replaced by a full-length one; otherwise the existing timer is
		// cancelled and kept for the next getCodeClick.
		if (isHasSurplus) {
			countDownTimer = new ViewCountDownTime(MILLIS_IN_FUTURE,
					COUNT_DOWN_INTERVAL, RegisterActivity.this);
		} else {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		}
	}

	/**
	 * @Desc 注册
	 */
	@OnClick(R.id.btn_register)
	private void onRegisterClick(View v) {
		phone = userEt.getText().toString();
		String code = codeEt.getText().toString();
		psw = pswEt.getText().toString();
		inviteCode = inviteCodeEt.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.alert(this, R.string.tip_err_user1);
		} else {
			// Uses the same phone rule as getCodeClick. The code must then be exactly 6 characters
			// and the password non-empty and at least 6 characters; the invite code is not checked
			// and may be empty.
			if (phone.startsWith("1") && phone.length() == 11) {
				if (code.length() != 6) {
					ToastUtil.alert(this, R.string.tip_err_v_code);
				} else {
					if (TextUtils.isEmpty(psw)) {
						ToastUtil.alert(this, R.string.tip_err_psw1);
					} else if (psw.length() < 6) {
						ToastUtil.alert(this, R.string.tip_err_psw2);
					} else {
						registerTask = new RegisterTask(handler, phone, psw,
								code, inviteCode, this);
						registerTask.execute();
					}
				}
			} else {
				ToastUtil.alert(this, R.string.tip_err_user2);
			}
		}
	}

	/**
	 * @param status
	 * @Desc 获取验证码后处理逻辑
	 */
	private void responseVerifyCode(int status, String remark,
			String templetSmsStr) {
		switch (status) {
		case 1: // 失败
			ToastUtil.alert(this, remark);
			// Cleared first, so that onCountDownFinish, if the timer's onFinish reaches it,
			// cancels this timer instead of replacing it.
			isHasSurplus = false;
			if (countDownTimer != null) {
				countDownTimer.onFinish();
			}
			break;
		case 0: // 成功
			ToastUtil.alert(this, R.string.tip_get_code_success);
			this.templetSmsStr = templetSmsStr;
			break;
		}
	}

	/**
	 * @param status
	 * @param remark
	 * @Desc 注册后处理逻辑
	 */
	private void responseRegister(int status, String remark) {
		switch (status) {
		case 1: // 失败
			ToastUtil.alert(this, remark);
			break;
		case 0: // 成功
			ToastUtil.alert(this, R.string.tip_register_success);
			// The first-register flag is set before logging in with the phone and password kept by
			// onRegisterClick.
			SharedPreferencesUtil.getInstance().setFirstRegister(true);
			new LoginTask(handler, phone, psw, this).execute();
			break;
		}
	}

	/**
	 * @param status
	 * @param remark
	 * @Desc 注册后直接登录完成后回调
	 */
	private void responseLogin(int status, String remark) {
		switch (status) {
		case 1: // 失败
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			// On failure the user goes to the login screen and finishAllActivityExceptOne gets
			// null; on success it gets MainTabActivity as the one to keep.
			MyActivityManager.getAppManager().finishAllActivityExceptOne(null);
			break;
		case 0: // 成功
			intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			MyActivityManager.getAppManager().finishAllActivityExceptOne(
					MainTabActivity.class);
			break;
		}
	}

	@Override
	public void processMessage(Message msg) {
		if (msg != null) {
			int what = msg.what;
			Bundle data = msg.getData();
			if (data != null) {
				// In each response method status 1 means failure and 0 success; any other value
				// does nothing.
				int status = data.getInt("status");
				switch (what) {
				case MessageWhats.WHAT_REGISTER:
					responseRegister(status, data.getString("remark"));
					break;

				case MessageWhats.WHAT_GETTING_VERIFY_CODE:
					responseVerifyCode(status, data.getString("remark"),
							data.getString("data"));
					break;

				case MessageWhats.WHAT_LOGIN:
					responseLogin(status, data.getString("remark"));
					break;
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		resolver = getContentResolver();
		// onStart can run many times, so the previous observer is unregistered and only one stays
		// registered.
		if (smsObserver != null) {
			resolver.unregisterContentObserver(smsObserver);
		}
		// The observer gets the current time and posts its messages to mSmsHandler.
		smsObserver = new SMSObserver(resolver, mSmsHandler, 1, new Date()
				.getTime());
		resolver.registerContentObserver(SMS.CONTENT_URI, true, smsObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer is released here rather than in onStop, so SMS are still read while the
		// page is in the background.
		if (resolver != null && smsObserver != null) {
			resolver.unregisterContentObserver(smsObserver);
		}
	}
}
