/*
 * Shows the teacher's cash balance and bonus, and moves money between them. initData starts
 * GettingMyBalanceTask, and processMessage, keyed on the message what, fills the two amount labels
 * and keeps the returned Teacher in mTeacher. A successful transfer through ToBalanceTask, or a
 * withdrawal screen that returns RESULT_OK, starts the same fetch again, so the labels are
 * refreshed after each change. The withdrawal and transfer buttons open one withdrawal screen with
 * either the cash or the reward, while the labels, icons and arrows open history or help pages in
 * a web view.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingMyBalanceTask;
import com.box.yyej.teacher.task.ToBalanceTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.CustomDialog;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

/**
 * 我的佣金
 * 
 * @className AccountActivity
 */
public class AccountActivity extends BaseLayoutActivity {
	@MarginsInject(left = 12, top = 38)
	@ViewInject(id = R.id.balance)
	private TextView mBalance;

	@PaddingInject(left = 580)
	@MarginsInject(top = 70)
	@ImgViewInject(id = R.id.iv_arrow1, src = R.drawable.btn_arrow_right)
	private ImageView arrow1Iv;

	@PaddingInject(left = 580)
	@MarginsInject(top = 70)
	@ImgViewInject(id = R.id.iv_arrow2, src = R.drawable.btn_arrow_right)
	private ImageView arrow2Iv;

	@MarginsInject(left = 34, top = 38)
	@ImgViewInject(id = R.id.iv_icon1, src = R.drawable.account_icon_balance)
	private ImageView icon1Iv;

	@MarginsInject(left = 34, top = 38)
	@ImgViewInject(id = R.id.iv_icon2, src = R.drawable.account_icon_bonus)
	private ImageView icon2Iv;

	@MarginsInject(left = 34, top = 70)
	@ViewInject(id = R.id.text_style_balance)
	private TextView mTextStyleBalance;

	@MarginsInject(left = 34, top = 70)
	@ViewInject(id = R.id.text_style_bonus)
	private TextView mTextStyleBonus;

	@ViewInject(id = R.id.line_view4)
	private View line_view4;

	@ViewInject(height = 260, id = R.id.bonus)
	private RelativeLayout bonus;
	
	@ViewInject(height = 260, id = R.id.account_balance)
	private RelativeLayout accountBalance;

	@MarginsInject(left = 12, top = 38)
	@ViewInject(id = R.id.text_my_bonus)
	private TextView mTextMyBonus;

	/**
	 * 提现Btn
	 */
	@MarginsInject(right = 36, top = 22)
	@ViewInject(height = 68, width = 180, id = R.id.withdrawal)
	private TextView mWithdrawal;

	/**
	 * 转入佣金Btn
	 */
	@MarginsInject(right = 36, top = 22)
	@ViewInject(height = 68, width = 180, id = R.id.transfer_amount)
	private TextView mTransferAmount;

	/**
	 * Teacher returned by the latest successful balance fetch. It stays null until then, which is
	 * why the withdrawal and transfer handlers return early.
	 */
	private Teacher mTeacher;

	@OnClick({ R.id.text_style_balance, R.id.iv_arrow1, R.id.icon1 })
	private void textStyleBalanceClick(View v) {
		startActivity(IntentControl.toWebView(this,
				ServerConfig.getBillHistoryUrl()));
	}

	@OnClick({ R.id.text_style_bonus, R.id.icon2, R.id.iv_arrow2 })
	private void bonusClick(View v) {
		startActivity(IntentControl.toWebView(this,
				ServerConfig.getRewardHistoryUrl()));
	}

	public void showAlertDialog() {
		String buttonText = null;
		// The formatted reward decides the button: a reward that formats to 0.00 gets the
		// instructions label, and any other value, such as 12.50, gets the transfer label.
		if ("0.00".equals(StringHelper.toMoney(mTeacher.getReward()))) {
			buttonText = getResources().getString(R.string.text_instructions);
		} else {
			buttonText = getResources().getString(R.string.transfer_amount);
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(StringHelper.toMoney(mTeacher.getReward()));
		builder.setUnit(getResources().getString(R.string.yuan));
		builder.setTitle(getResources().getString(R.string.convertible_amount));
		builder.setPositiveButton(buttonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The same test is made again when the button is tapped, so a reward of
						// 0.00 opens the reward help page and any other value starts a transfer.
						if ("0.00".equals(StringHelper.toMoney(mTeacher
								.getReward()))) {
							startActivity(IntentControl.toWebView(
									AccountActivity.this,
									ServerConfig.getRewardHelpUrl()));
						} else {
							// Its reply is handled in processMessage under WHAT_TO_BALANCE, which
							// fetches the balance again on success.
							new ToBalanceTask(handler, 0, AccountActivity.this)
									.execute();
						}
					}
				});
		builder.create().show();
	};

	@OnClick(R.id.withdrawal)
	private void withdrawalClick(View v) {
		if (mTeacher == null) {
			return;
		}
		// The third argument tells the withdrawal screen which amount it works on: 0 here with the
		// cash balance, 1 in transferAmountClick with the reward.
		Intent intent = IntentControl
				.toWithdrawalsCash(this, mTeacher.getCash(), 0);
		startActivityForResult(intent, REQUEST_CODE_WITHDRAWWING);
	}

	@OnClick(R.id.transfer_amount)
	private void transferAmountClick(View v) {
		if (mTeacher == null) {
			return;
		}
		Intent intent = IntentControl.toWithdrawalsCash(this,
				mTeacher.getReward(), 1);
		startActivityForResult(intent, REQUEST_CODE_WITHDRAWWING);
	}

	/**
	 * Both the withdrawal and the transfer launches use this code, so onActivityResult cannot tell
	 * them apart and refreshes the balance in either case.
	 */
	public static final int REQUEST_CODE_WITHDRAWWING = 0x01;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for this request code triggers a new fetch; a cancelled screen leaves the
		// labels as they are.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_WITHDRAWWING:
				new GettingMyBalanceTask(handler, this).execute();
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the same reward history page as bonusClick, but with the instructions title and the
	 * reward help address as extra arguments.
	 */
	@OnClick({ R.id.text_style_bonus, R.id.text_my_bonus })
	private void textStyleBonusClick(View v) {

		startActivity(IntentControl.toWebView(this,
				ServerConfig.getRewardHistoryUrl(),
				getResources().getString(R.string.text_instructions),
				ServerConfig.getRewardHelpUrl()));

	}

	@Override
	public void initView() {
		inflateLayout(0, R.layout.title_text, R.layout.page_account);
		titlebar.setBackBtnState(true);
		// Taken from UserManager rather than from the fetch, and read only here; the amounts on
		// screen come from mTeacher instead.
		teacher = UserManager.getInstance().getUser();
		// 教师类型为2时隐藏提现按钮
		if (teacher.getTeacherType() == 2) {
			mWithdrawal.setVisibility(View.GONE);
		}
	}

	private Teacher teacher;

	@Override
	public void initData() {
		titlebar.setTitle(getResources()
				.getString(R.string.text_account));
		// Until this reply arrives, the labels keep their layout text and mTeacher stays null.
		new GettingMyBalanceTask(handler, this).execute();
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (null != msg) {
			Bundle bundle = msg.getData();
			if (null != bundle) {
				// Bundle.getInt returns 0 when the key is absent, so a reply without a status is
				// handled as a success.
				int status = bundle.getInt("status");
				String remark = bundle.getString("remark");
				switch (msg.what) {
				case MessageWhats.WHAT_GETTING_MY_BALANCE:
					if (status == 0) {
						// A reply without a data entry sets mTeacher to null, which leaves the
						// labels unchanged and makes the withdrawal and transfer buttons do
						// nothing.
						mTeacher = (Teacher) bundle
								.get("data");
						if (mTeacher != null) {
							// Each label shows its amount through the coloured "{0}元" pattern at
							// sp26 size. The bonus label uses getHaveReward, while the transfer
							// dialog uses getReward.
							mTextStyleBalance.setText(StringHelper
									.formatStyle(
											Color.parseColor("#ff9900"),
											getResources()
													.getDimensionPixelSize(
															R.dimen.sp26),
											"{0}元",
											StringHelper
													.toMoney1(mTeacher
															.getCash())));
							mTextStyleBonus.setText(StringHelper.formatStyle(
									Color.parseColor("#e7524e"),
									getResources()
											.getDimensionPixelSize(
													R.dimen.sp26), "{0}元",
									StringHelper.toMoney1(mTeacher
											.getHaveReward())));
						}

					} else {
						// An empty remark falls back to the generic network error text.
						if (TextUtils.isEmpty(remark)) {
							ToastUtil
									.alert(this, 
											getResources().getString(R.string.toast_network_error));
						} else {
							ToastUtil.alert(this, remark);
						}
					}
					break;
				case MessageWhats.WHAT_TO_BALANCE:
					if (status == 0) {
						// A successful transfer changes both amounts, so the balance is fetched
						// again rather than updated locally.
						new GettingMyBalanceTask(handler, this).execute();
					} else {
						if (TextUtils.isEmpty(remark)) {
							ToastUtil
									.alert(this,
											getResources().getString(
													R.string.toast_network_error));
						} else {
							ToastUtil.alert(this, remark);
						}
					}
					break;
				}
			}
		}
	}

	@Override
	public void refreshUi() {
	}
}
