/*
 * Login screen that prefills the last account, validates the entered account and password, and
 * runs LoginTask. The task's result comes back through the shared handler into processMessage,
 * which passes WHAT_LOGIN replies to responseLogin. Success opens MainTabActivity, while statuses
 * 1 and 3 show the reply's remark. The toggle button switches the password field between masked
 * and plain text, and two links open the forgot-password and register screens.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.base.activity.BaseActivity;
import com.box.base.application.BoxApplication;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.task.LoginTask;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

/**
 * 登陆窗口
 */
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(id = R.id.rl_login)
    private RelativeLayout loginRl;

    @ViewInject(width = 150, height = 68, id = R.id.tb_psw)
    private ToggleButton togglePswTb;
    @ViewInject(height = 90, id = R.id.et_input_user)
    @PaddingInject(left = 20, right = 20)
    @MarginsInject(top = 90, left = 46, right = 46)
    private EditText userEt;
    @ViewInject(height = 90, id = R.id.et_input_psw)
    @PaddingInject(left = 20, right = 20)
    @MarginsInject(top = 12, left = 46, right = 46, bottom = 20)
    private EditText pswEt;

    @ImgViewInject(height = 46, id = R.id.iv_forget_psw, src = R.drawable.login_icon_help)
    private ImageView forgetImg;
    @ViewInject(height = 46, id = R.id.tv_forget_psw)
    @MarginsInject(right = 46, left = 12)
    private TextView forgetTv;

    @ViewInject(height = 92, id = R.id.btn_login)
    @MarginsInject(top = 46, left = 46, right = 46)
    private Button loginBtn;

    @ViewInject(id = R.id.tv_register)
    @MarginsInject(bottom = 78)
    private TextView registerTv;

    /**
     * Holds only the most recently started task; each tap that passes validation creates a new
     * one.
     */
    private LoginTask loginTask;

    @Override
    protected int getLayoutId() {
        return R.layout.page_login;
    }

    /***
     * 初始化界面
     */
    @Override
    public void initView() {
        // 设置密码开关监听
        togglePswTb.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // 初始化数据，把上次的登录名显示
        Person person = SharedPreferencesUtil.getInstance().getCurrentUser();
        // Only the account is prefilled; the password field stays empty.
        if (person != null) {
            userEt.setText(person.getAccount());
        }
        // 退出环信
        BoxApplication.getInstance().loginOutHx();
    }

    /**
     * 登陆往服务请求数据
     */
    @OnClick(R.id.btn_login)
    protected void loginOnClick(View v) {
        // 获取用户名
        String user = userEt.getText().toString();
        // 获取密码
        String psw = pswEt.getText().toString();
        // Checks run in order and stop at the first failure: empty account, account that is not 11
        // characters starting with "1", empty password, password under 6 characters. A
        // 10-character account fails the second check even with a valid password, while an
        // 11-character account starting with "1" plus a 6-character password passes all four.
        if (TextUtils.isEmpty(user)) {
            ToastUtil.alert(LoginActivity.this, R.string.tip_err_user1);
        } else if (!user.startsWith("1") || user.length() != 11) {
            ToastUtil.alert(LoginActivity.this, R.string.tip_err_user2);
        } else if (TextUtils.isEmpty(psw)) {
            ToastUtil.alert(LoginActivity.this, R.string.tip_err_psw1);
        } else if (psw.length() < 6) {
            ToastUtil.alert(LoginActivity.this, R.string.tip_err_psw2);
        } else {
            // handler delivers the task's WHAT_LOGIN result to processMessage.
            loginTask = new LoginTask(handler, user, psw, this);
            loginTask.execute();
        }
    }

    /**
     * 监听明文暗文
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 判断用户选择的暗文或者明文，还有设置光标放到同一位置
        if (isChecked) {
            // Checked means plain text; unchecked restores masked input.
            pswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character again, so toggling the mask does not move where
        // typing continues.
        pswEt.setSelection(pswEt.getText().toString().length());
    }

    /**
     * 引导到忘记密码界面
     */
    @OnClick(R.id.tv_forget_psw)
    protected void forgetPswOnClick(View v) {
        Intent intent = new Intent(this, ForgettingPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 引导到注册界面
     */
    @OnClick(R.id.tv_register)
    protected void registerOnClick(View v) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * 处理登陆线程结果
     *
     * @param status 状态码，0：登陆成功
     * @param msg    提示信息
     */
    private void responseLogin(int status, String msg) {
        switch (status) {
            case 0:// 登陆成功，进入主页

                // Opens the main tab screen and asks the activity manager to finish all others
                // except MainTabActivity, so back does not return to login.
                Intent mainIntent = new Intent(this, MainTabActivity.class);
                this.startActivity(mainIntent);
                MyActivityManager.getAppManager().finishAllActivityExceptOne(MainTabActivity.class);

                break;
            case 1:
            case 3:// 显示提示信息
                ToastUtil.alert(LoginActivity.this, msg);
                break;
            // Statuses other than 0, 1 and 3 are ignored without any feedback.
            default:
                break;
        }
    }

    /**
     * 各种任务返回处理
     */
    @Override
    public void processMessage(Message msg) {
        if (msg != null) {
            int requestId = msg.what;
            Bundle bundle = msg.getData();
            if (bundle != null) {
                // A missing "status" reads as 0, which responseLogin treats as success.
                int status = bundle.getInt("status");
                switch (requestId) {
                    // Only WHAT_LOGIN is handled; other message ids fall through with no effect.
                    case MessageWhats.WHAT_LOGIN:// 登陆返回处理
                        responseLogin(status, bundle.getString("remark"));
                        break;
                }
            }
        }
    }

}
