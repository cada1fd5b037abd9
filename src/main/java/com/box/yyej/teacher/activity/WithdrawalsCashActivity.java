/*
 * Runs a cash withdrawal form. It shows the balance passed in the launching Intent, requests an
 * SMS verification code, and submits the amount, payout account, real name and code through
 * WithdrawingCashTask. Both tasks report back through the inherited handler into processMessage,
 * where a status of 1 means failure and anything else means success. A successful code request
 * stores a regex template, which mSmsHandler applies to each SMS change reported by the observer
 * registered in onStart to fill in the code field. A 60 second ViewCountDownTime locks the code
 * button, and its remaining time is kept in a static field so a later instance of this page
 * resumes the lock instead of allowing an immediate resend.
 */
package com.box.yyej.teacher.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.StringHelper;
import com.box.base.utils.ViewCountDownTime;
import com.box.base.utils.sms.MessageItem;
import com.box.base.utils.sms.SMS;
import com.box.base.utils.sms.SMSObserver;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingVerifyCodeTask;
import com.box.yyej.teacher.task.WithdrawingCashTask;
import com.box.yyej.ui.KeyTextView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提现页面
 */
public class WithdrawalsCashActivity extends BaseActivity implements ViewCountDownTime.CountDown {
    /**
     * Raw balance string from the Intent extra; it is shown as is, and parsed with a default of 0
     * when the requested amount is checked.
     */
    String                balance;
    /**
     * Intent extra "type", default 0; the value 1 switches the balance title to the bonus text,
     * and the value is passed unchanged to WithdrawingCashTask.
     */
    int                   type;
    private ContentResolver resolver;
    private SMSObserver     smsObserver;
    /**
     * Regex returned by a successful code request; its first capture group is taken as the code.
     * It stays empty until then, so SMS changes reported earlier are ignored.
     */
    private String          templetSmsStr;

    private GettingVerifyCodeTask gettingVerifyCodeTask;

    private Teacher user;

    private ViewCountDownTime countDownTimer;
    /**
     * Full lock of 60 s, ticking once per second with the interval below.
     */
    private final long    MILLIS_IN_FUTURE       = 60 * 1000;
    private final long    COUNT_DOWN_INTERVAL    = 1000;
    /**
     * Static, so it outlives this activity instance: each tick writes the remaining milliseconds
     * here and finishing resets it to 0, which lets initData of the next instance resume the lock.
     */
    public static long    countDownSurplus       = 0;//倒计时剩余时间
    /**
     * True when this instance started with a resumed, shorter countdown; onCountDownFinish then
     * swaps in a fresh full length timer.
     */
    private boolean       isHasSurplus           = false;//是否还有剩余时间

    @Override
    protected int getLayoutId() {
        return R.layout.page_withdrawals_cash;
    }

    @Override
    public void initView() {

    }

    /**
     * Runs on the main thread for each message from the SMS observer; every match of the template
     * overwrites the code field, so with several matches the last one wins.
     */
    @SuppressLint("HandlerLeak")
    private Handler mSmsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);// 此处可以说是一个观察者设计模式，有变化（此处是短信变化），就会有相应的变化通知你
            MessageItem message = (MessageItem) msg.obj;
            if (!TextUtils.isEmpty(templetSmsStr)) {
                Pattern CODE_PATTERN = Pattern.compile(templetSmsStr);
                Matcher macher = CODE_PATTERN.matcher(message.getBody());
                while (macher.find()) {// 取出短信模板中匹配到的验证码
                    String code = macher.group(1);
                    if (!TextUtils.isEmpty(code))
                        codeEt.setText(code.trim());
                }
            }
        }
    };

    @Override
    public void initData() {
        init();
        // Example: leaving the page 18 s after requesting a code leaves countDownSurplus near
        // 42000, so the new instance starts a 42 s timer at once and the button stays locked.
        if(countDownSurplus>0){//还有剩余倒计时
            isHasSurplus=true;
            countDownTimer = new ViewCountDownTime(countDownSurplus, COUNT_DOWN_INTERVAL, this);
            countDownTimer.start();
        }else{
            // No pending lock: build the full 60 s timer but leave it stopped until the code
            // button is clicked.
            countDownTimer = new ViewCountDownTime(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL,
                    this);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        user = UserManager.getInstance().getUser();
        Intent intent = getIntent();
        balance = intent.getStringExtra("account_balance");//账户余额
        type = intent.getIntExtra("type", 0);
        if (type == 1) {
            mBalanceTitleTextView.setText(getString(R.string.text_tv_can_mention_bonus));
        }
        mBalanceTextView.setText(balance);
    }

    @OnClick(R.id.btn_get_code)
    private void getCodeClick(View view) {
        // The code is requested for the account of the logged in user; only 11 character strings
        // that start with 1 pass this check.
        String phone = UserManager.getInstance().getUser().getAccount();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.alert(this, R.string.tip_err_user1);
        } else if (!phone.startsWith("1") || phone.length() != 11) {
            ToastUtil.alert(this, R.string.tip_err_user2);
        } else {
            // The countdown starts before the request returns; a failed request ends it early from
            // processMessage.
            countDownTimer.start();
            gettingVerifyCodeTask = new GettingVerifyCodeTask(handler, phone, (byte) 2, this);
            gettingVerifyCodeTask.execute();
        }
    }

    @Override
    public void onCountDownTick(long millisUntilFinished) {
        getCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_f0f0f0_6));
        getCodeBtn.setClickable(false);
        getCodeBtn.setText(String.format(
                getResources().getString(R.string.button_vcode_countdown),
                millisUntilFinished / 1000));

        // Saved on every tick so the remaining lock survives this activity; for example,
        // millisUntilFinished of 42000 shows 42 on the button.
        countDownSurplus=millisUntilFinished;

    }

    @Override
    public void onCountDownFinish() {
        // 按钮恢复
        getCodeBtn.setBackgroundResource(R.drawable.selector_orange_ff9900_6);
        getCodeBtn.setText(R.string.button_get_code);
        getCodeBtn.setClickable(true);

        countDownSurplus=0;
        // The resumed timer ran with a shortened duration, so it is replaced with a full 60 s
        // timer for the next click.
        if(isHasSurplus){
            countDownTimer = new ViewCountDownTime(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL,
                   this);
        }else if(countDownTimer!=null){
            countDownTimer.cancel();
        }

    }

    /**
     * 提现事件
     */
    @OnClick(R.id.submitBtn)
    private void onWithdrawalClick(View view) {
        // An unparsable balance counts as 0, so any positive amount is then rejected as larger
        // than the balance.
        float myCash = StringHelper.toFloat(balance, 0f);
        String cash = mWithdrawalsCashMoneyEditText.getText().toString();
        String aliPayAccount = mPaypalAccountEditText.getText().toString();
        String aliPayName = mRealNameEditText.getText().toString();
        String code = codeEt.getText().toString();
        float cashInput = StringHelper.toFloat(cash, 0f);

        // Checks run in order and stop at the first failure. An empty amount, one starting with a
        // dot, or one that parses to 0 (unparsable text included, through the 0 default) is
        // invalid. Example: "12.5" against a balance of "10" fails at the balance check.
        if (TextUtils.isEmpty(cash) || cash.startsWith(".")) {
            ToastUtil.alert(this, R.string.tip_invalid_cash);
        } else if (cashInput == 0f) {
            ToastUtil.alert(this, R.string.tip_invalid_cash);
        } else if (cashInput > myCash) {
            //提现金额大于账户余额
            ToastUtil.alert(this, R.string.tip_cash_not_enough);
        } else if (TextUtils.isEmpty(aliPayAccount)) {
            ToastUtil.alert(this, R.string.tip_invalid_account);
        } else if (TextUtils.isEmpty(aliPayName)) {
            ToastUtil.alert(this, R.string.tip_invalid_name);
        } else if (code.length() != 6) {
            ToastUtil.alert(this, R.string.tip_err_v_code);
        } else {
            // The amount is sent as the parsed float, together with the type taken from the
            // Intent.
            new WithdrawingCashTask(handler, cashInput, aliPayName, aliPayAccount, code, type, this).execute();
        }
    }

    private void responseWithdrawingCash() {
        ToastUtil.alert(this, R.string.tip_withdraw_ok);
        // RESULT_OK tells the calling screen that the withdrawal went through before this page
        // closes.
        setResult(RESULT_OK);
        onBackPressed();
    }

    /**
     * 收到验证码的事件
     *
     * @param templetSmsStr
     */
    private void responseVerifyCode(String templetSmsStr) {
        ToastUtil.alert(this, R.string.tip_get_code_success);
        this.templetSmsStr = templetSmsStr;
    }

    @Override
    public void processMessage(Message msg) {
        if (msg != null) {
            int what = msg.what;
            Bundle data = msg.getData();
            if (data != null) {
                // A missing status reads as 0 and is treated as success; only 1 takes the failure
                // branch.
                int status = data.getInt("status");
                String remark = data.getString("remark", null);
                if (status == 1) {
                    ToastUtil.alert(this, remark);

                    if (what == MessageWhats.WHAT_GETTING_VERIFY_CODE) {
                        //获取验证码失败，结束倒计时
                        isHasSurplus=false;
                        if(countDownTimer!=null){
                            // onFinish is called directly so the button resets at once; with
                            // isHasSurplus cleared, it cancels the timer instead of replacing it.
                            countDownTimer.onFinish();
                        }

                    }

                } else {
                    switch (what) {
                        case MessageWhats.WHAT_GETTING_VERIFY_CODE://获取验证码接口成功
                            String templetSmsStr = data
                                    .getString("data");
                            responseVerifyCode(templetSmsStr);
                            break;
                        case MessageWhats.WHAT_WITHDRAWING_CASH://提现成功的事件
                            responseWithdrawingCash();
                            break;
                    }

                }

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 动态注册一个短信变化的观察者，用于监听短信变化，自动填充短信验证码
        resolver = getContentResolver();
        // Drops the observer from an earlier onStart, so coming back to the page never leaves two
        // observers feeding the handler.
        if (null != smsObserver)
            resolver.unregisterContentObserver(smsObserver);
        smsObserver = new SMSObserver(resolver, mSmsHandler, 1, new Date()
                .getTime());
        resolver.registerContentObserver(SMS.CONTENT_URI, true, smsObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because the observer is only created in onStart.
        if (null != resolver && null != smsObserver)
            resolver.unregisterContentObserver(smsObserver);
    }

    @ImgViewInject(id = R.id.card_imageView, src = R.drawable.me_tx_icon_money)
    private ImageView mCardImageView;
    @ViewInject(id = R.id.line_view)
    private View mLineView;

    @MarginsInject(left = 20)
    @ViewInject(id = R.id.balance_title_textview)
    private TextView mBalanceTitleTextView;

    @ViewInject(id = R.id.balance_unit_textview)
    private TextView mBalanceUnitTextView;

    @MarginsInject(left = 20)
    @ViewInject(id = R.id.balance_textview)
    private TextView mBalanceTextView;

    @ViewInject(id = R.id.withdrawals_cash_explain_textview)
    private TextView mWithdrawalsCashExplainTextview;

    @ViewInject(height = 160, id = R.id.withdrawals_cash_relativeLayout)
    private RelativeLayout mWithdrawalsCashRelativeLayout;

    @ViewInject(height = 68, id = R.id.withdrawals_cash_money_edittext)
    private EditText mWithdrawalsCashMoneyEditText;

    @ViewInject(height = 68, id = R.id.paypal_account_edittext)
    private EditText mPaypalAccountEditText;

    @ViewInject(height = 68, id = R.id.real_name_edittext)
    private EditText mRealNameEditText;
    @ViewInject(height = 68, id = R.id.et_input_code)
    private EditText codeEt;
    @ViewInject(height = 68, id = R.id.btn_get_code)
    private Button getCodeBtn;

    @ViewInject(id = R.id.ktv_withdrawals_money)
    private KeyTextView withdrawalsMoneyKtv;
    @MarginsInject(top = 20)
    @ViewInject(id = R.id.ktv_alipay_account)
    private KeyTextView alipayAccountKtv;
    @MarginsInject(top = 20)
    @ViewInject(id = R.id.ktv_real_name)
    private KeyTextView realNameKtv;

    @MarginsInject(top = 20)
    @ViewInject(id = R.id.ktv_input_code)
    private KeyTextView inputCodeKtv;

    /**
     * 标题
     */
    @ViewInject(id = R.id.withdrawals_titlebar)
    private Titlebar mWithdrawalsTitlebar;

    @ViewInject(id = R.id.withdrawals_cash_unit_textview)
    private TextView mWithdrawalsCashUnitTextview;

    //提现按钮
    @ViewInject(height = 90, id = R.id.submitBtn)
    private Button submitBtn;

}
