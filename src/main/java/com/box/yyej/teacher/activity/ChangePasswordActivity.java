/*
 * Lets the signed-in teacher change their password. A toggle shows or masks both new-password
 * fields. The submit handler checks the three inputs locally and only then starts a
 * ChangingPasswordTask that reports back through the activity's handler. processMessage handles
 * the result: on status 0 it opens LoginActivity and asks MyActivityManager to finish all other
 * activities, and on status 1 it shows the server's remark. Sizes, paddings and margins of the
 * fields come from the xutils injection annotations, not from code.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.ChangingPasswordTask;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

public class ChangePasswordActivity extends BaseActivity {
	@PaddingInject(left = 20)
	@ViewInject(id = R.id.current_password_edittext, height = 100, width = 660)
	@MarginsInject(top = 40)
	private EditText mCurrentPasswordEditText;

	/**
	 * Second entry of the new password, read as newPass2; it must equal newPasswordEt's text
	 * before anything is sent.
	 */
	@PaddingInject(left = 20)
	@ViewInject(id = R.id.new_password_edittext, height = 88)
	private EditText mNewPasswordEditText;


	/**
	 * This one toggle switches both new-password fields; the current-password field always stays
	 * masked.
	 */
	@ViewInject(id = R.id.new_password_togglebutton, width = 158, height = 68)
	@MarginsInject(right = 16)
	private ToggleButton mNewPasswordToggleButton;

	/**
	 * First entry of the new password (newPass1); this is the value sent to the server as the new
	 * password.
	 */
	@ViewInject(id = R.id.et_new_password, width = 660, height = 100)
	@PaddingInject(left = 20)
	@MarginsInject(top = 40)
	private EditText newPasswordEt;

	@ViewInject(id = R.id.change_password_titlebar)
	private Titlebar mChangePasswordTitleBar;

	@ViewInject(height = 100, width = 660, id = R.id.new_password_relativeLayout)
	@MarginsInject(top = 20)
	private RelativeLayout mNewPasswordLinearLayout;

	@PaddingInject(right = 34)
	@ViewInject(id = R.id.saveTV)
	private TextView saveTV;

	@Override
	protected int getLayoutId() {
		return R.layout.page_change_password;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

		// 明文显示和覆文显示事件设定
		mNewPasswordToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				// Both new-password fields are switched together so they never differ in
				// visibility: checked shows plain text, unchecked masks it again.
				if (isChecked == true) {
					newPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mNewPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

				} else {
					newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mNewPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

	}

	@Override
	public void processMessage(final Message msg) {

		super.processMessage(msg);
		switch (msg.what) {
		case MessageWhats.WHAT_CHANGING_PASSWORD:
			final Bundle bundle = msg.getData();
			// Only 0 (success) and 1 (failure with a "remark" string) are handled; any other
			// status gives the user no feedback.
			final int statu = bundle.getInt("status");
			switch (statu) {
			case 0:
				ToastUtil.alert(this, getResources().getString(R.string.text_change_pwd_success));
				ToastUtil.alert(this, R.string.alter_changepass_success);
				final Intent intent = new Intent();
				intent.setClass(ChangePasswordActivity.this, LoginActivity.class);
				startActivity(intent);
				// The login screen is started first and the activity stack is cleared afterwards,
				// so the user ends up on the login screen after a successful change.
				MyActivityManager.getAppManager().finishAllActivityExceptOne(null);
				break;
			case 1:
				ToastUtil.alert(this, bundle.getString("remark"));
				break;
			}
			break;
		}

	}

	@OnClick(R.id.btn_submit)
	private void onSubmitClick(final View view) {

		final Teacher teacher = UserManager.getInstance().getUser();
		// 输入的字符串类型的转化
		final String currentPass = mCurrentPasswordEditText.getText().toString();
		final String newPass1 = newPasswordEt.getText().toString();
		final String newPass2 = mNewPasswordEditText.getText().toString();
		// The checks run in a fixed order and stop at the first failure with one short toast:
		// current password empty, either new entry empty, either new entry shorter than 6
		// characters, entries differ, new equals current. Example: current "abc123" with entries
		// "abc123"/"abc123" passes the first four checks and fails the last.
		if (TextUtils.isEmpty(currentPass)) {
			ToastUtil.alertShort(this, R.string.alert_input_current_pass);
			return;
		}
		if (TextUtils.isEmpty(newPass1) || TextUtils.isEmpty(newPass2)) {
			ToastUtil.alertShort(this, R.string.alert_input_new_pass);
			return;
		}
		if (newPass1.length() < 6 || newPass2.length() < 6) {
			ToastUtil.alertShort(this, R.string.tip_err_psw2);
			return;
		}
		if (!newPass1.equals(newPass2)) {
			ToastUtil.alertShort(this, R.string.tip_err_psw4);
			return;
		}
		if (currentPass.equals(newPass1)) {
			ToastUtil.alertShort(this, R.string.tip_err_psw5);
			return;
		}
		/*
		 * 判断当前对象是否为空
		 */
		if (teacher != null) {
			// The account comes from the stored teacher, and the current password is read again
			// from its field. If no teacher is stored, nothing is sent and no toast appears.
			new ChangingPasswordTask(handler, teacher.getAccount(), newPass1, mCurrentPasswordEditText.getText().toString(), (byte) 1, this).execute();
		}
	}
}
