/*
 * Resets a password from a phone number, an SMS verification code and a new password, with both
 * actions sent as tasks whose results come back through handler to processMessage. Asking for a
 * code starts a 60 s countdown that locks the button; the remaining time is kept in the static
 * countDownSurplus so that a new instance resumes the lock. A successful code request stores the
 * returned text as a regex, and an SMS observer registered in onStart applies that regex to
 * incoming message bodies to fill the code field.
 */
package com.box.yyej.teacher.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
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
import com.box.yyej.teacher.task.ChangingPasswordTask;
import com.box.yyej.teacher.task.GettingVerifyCodeTask;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgettingPasswordActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, ViewCountDownTime.CountDown {

	@ViewInject(id = R.id.tb_psw, width = 150, height = 68)
	private ToggleButton togglePswTb;
	@MarginsInject(left = 31, right = 20, top = 40, bottom = 20)
	@PaddingInject(left = 20)
	@ViewInject(id = R.id.et_input_user, width = 388, height = 88)
	private EditText userEt;
	@MarginsInject(left = 31, right = 31, bottom = 20)
	@PaddingInject(left = 20)
	@ViewInject(id = R.id.et_input_code, height = 88)
	private EditText codeEt;
	@MarginsInject(top = 40)
	@ViewInject(id = R.id.btn_get_code, width = 250, height = 90)
	private Button getCodeBtn;
	@MarginsInject(left = 31, right = 31, bottom = 20)
	@PaddingInject(left = 20)
	@ViewInject(id = R.id.et_input_psw, height = 88)
	private EditText pswEt;
	@MarginsInject(left = 31, right = 31, top = 50)
	@ViewInject(id = R.id.btn_sure, height = 90)
	private Button sureBtn;

	private ChangingPasswordTask changingPasswordTask;
	private GettingVerifyCodeTask gettingVerifyCodeTask;
	private ViewCountDownTime countDownTimer;
	/**
	 * Static so the remaining lock time survives leaving and reopening this screen; 0 means no
	 * countdown is running.
	 */
	public static long countDownSurplus = 0;
	private final long MILLIS_IN_FUTURE = 60000;
	private final long COUNT_DOWN_INTERVAL = 1000;
	/**
	 * True when this instance started with a leftover countdown, so its timer is shorter than 60 s
	 * and must be replaced after it ends.
	 */
	private boolean isHasSurplus = false;

	@Override
	protected int getLayoutId() {
		return R.layout.page_forget_psw;
	}

	@Override
	public void initView() {
		togglePswTb.setOnCheckedChangeListener(this);
		if (countDownSurplus > 0) {
			isHasSurplus = true;
			// Resumes the leftover lock at once, e.g. 23000 ms left shows about 23 more ticks
			// before the button unlocks.
			countDownTimer = new ViewCountDownTime(countDownSurplus,
					COUNT_DOWN_INTERVAL, this);
			countDownTimer.start();
		} else {
			countDownTimer = new ViewCountDownTime(MILLIS_IN_FUTURE,
					COUNT_DOWN_INTERVAL, this);
		}
	}

	@Override
	public void initData() {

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
		// Keeps the cursor at the end of the text after the input type change.
		pswEt.setSelection(pswEt.getText().toString().length());

	}

	@OnClick({ R.id.btn_get_code })
	private void getCodeClick(View view) {
		String userStr = userEt.getText().toString();
		if (TextUtils.isEmpty(userStr)) {
			ToastUtil.alert(this, R.string.tip_err_user1);
		} else if (!userStr.startsWith("1") || userStr.length() != 11) {
			ToastUtil.alert(this, R.string.tip_err_user2);
		} else {
			// The lock starts before the reply arrives; a failed reply ends it through
			// responseVerifyCode.
			countDownTimer.start();
			gettingVerifyCodeTask = new GettingVerifyCodeTask(handler, userStr,
					(byte) 1, this);
			gettingVerifyCodeTask.execute();
		}

	}

	@Override
	public void onCountDownTick(long millisUntilFinished) {
		getCodeBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_button_f0f0f0_6));
		getCodeBtn.setClickable(false);
		// Shows whole seconds left, e.g. 45300 ms formats as 45.
		getCodeBtn.setText(String
				.format(getResources().getString(
						R.string.button_vcode_countdown),
						millisUntilFinished / 1000));
		countDownSurplus = millisUntilFinished;
	}

	@Override
	public void onCountDownFinish() {
		getCodeBtn.setBackgroundResource(R.drawable.selector_orange_ff9900_6);
		getCodeBtn.setText(R.string.button_get_code);
		getCodeBtn.setClickable(true);
		countDownSurplus = 0;
		// A resumed shorter timer is swapped for a fresh 60 s one so the next code request gets
		// the full period; otherwise the current timer is cancelled and reused.
		if (isHasSurplus) {
			countDownTimer = new ViewCountDownTime(MILLIS_IN_FUTURE,
					COUNT_DOWN_INTERVAL, this);
		} else if (null != countDownTimer) {
			countDownTimer.cancel();
		}
	}

	@OnClick({ R.id.btn_sure })
	private void getForgettingPasswordClick(View view) {
		String userStr = userEt.getText().toString();
		String codeStr = codeEt.getText().toString();
		String pswStr = pswEt.getText().toString();
		if (TextUtils.isEmpty(userStr)) {
			ToastUtil.alert(this, R.string.tip_err_user1);
		} else if (!userStr.startsWith("1") || userStr.length() != 11) {
			ToastUtil.alert(this, R.string.tip_err_user2);
		} else if (codeStr.length() != 6) {
			ToastUtil.alert(this, R.string.tip_err_v_code);
		} else if (TextUtils.isEmpty(pswStr)) {
			ToastUtil.alert(this, R.string.tip_err_psw1);
		} else if (pswStr.length() < 6) {
			ToastUtil.alert(this, R.string.tip_err_psw2);
		} else {
			changingPasswordTask = new ChangingPasswordTask(handler, userStr,
					pswStr, codeStr, (byte) 0, this);
			changingPasswordTask.execute();
		}
	}

	private void responseVerifyCode(int status, String remark, String data) {
		switch (status) {
		case 0:
			ToastUtil.alert(this, R.string.tip_get_code_success);
			// The returned text is the regex later used by mSmsHandler to pull the code out of an
			// incoming SMS.
			this.templetSmsStr = data;
			break;
		case 1:
			ToastUtil.alert(this, remark);
			// Cleared first so that the finish path cancels the current timer instead of replacing
			// it.
			isHasSurplus = false;
			if (countDownTimer != null) {
				countDownTimer.onFinish();
			}
			break;
		default:
			break;
		}
	}

	private void responseForgettingPassword(int status, String remark) {
		switch (status) {
		case 0:
			ToastUtil.alert(this, R.string.tip_forget_psw_success);
			// On success the screen closes.
			this.onBackPressed();
			break;
		case 1:
			ToastUtil.alert(this, remark);
			break;
		default:
			break;
		}
	}

	@Override
	public void processMessage(Message msg) {
		int what = 0;
		Bundle data = null;
		int status = 1;
		if (null != msg) {
			what = msg.what;
			data = msg.getData();
			if (null != data) {
				// Bundle.getInt returns 0 for a missing key, so a reply without a status is
				// handled as success.
				status = data.getInt("status");
				switch (what) {
				case MessageWhats.WHAT_GETTING_VERIFY_CODE:
					// 获取验证码
					responseVerifyCode(status, data.getString("remark"),
							data.getString("data"));
					break;
				case MessageWhats.WHAT_CHANGING_PASSWORD:
					// 修改密码
					responseForgettingPassword(status, data
							.getString("remark"));
					break;
				default:
					break;
				}
			}
		}
	}

	private String templetSmsStr;
	@SuppressLint("HandlerLeak")
	private Handler mSmsHandler = new Handler() {
		// process incoming messages here
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MessageItem messageItem = (MessageItem) msg.obj;
			// Does nothing until a code request has succeeded; group 1 of each match is trimmed
			// into the code field, so with several matches the last one wins.
			if (!TextUtils.isEmpty(templetSmsStr)) {
				Pattern p = Pattern
						.compile(templetSmsStr);
				Matcher macher = p.matcher(messageItem.getBody());
				while (macher.find()) {
					String code = macher.group(1);
					if (!TextUtils.isEmpty(code)) {
						codeEt.setText(code.trim());
					}
				}
			}
		}
	};
	private ContentResolver resolver;
	private SMSObserver smsObserver;

	@Override
	protected void onStart() {
		super.onStart();
		// Removes the observer from a previous start so restarts never register two observers at
		// once.
		if (null != resolver && null != smsObserver)
			resolver.unregisterContentObserver(smsObserver);
		resolver = getContentResolver();
		// The observer is built with the current time in milliseconds and reports messages through
		// mSmsHandler.
		smsObserver = new SMSObserver(resolver, mSmsHandler, 1, new Date()
				.getTime());
		resolver.registerContentObserver(SMS.CONTENT_URI, true, smsObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters after super so the observer stops delivering to a destroyed screen.
		if (null != resolver && null != smsObserver)
			resolver.unregisterContentObserver(smsObserver);
	}
}
