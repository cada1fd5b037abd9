/*
 * Shows the teacher's settings page, where tapping a row opens the change-password screen, the
 * version-check web page, the help screen or the phone dialer, and the exit button asks for
 * confirmation before logging out. The toggle sends the teacher's status to the server through
 * SettingMyStatusTask. initData loads the current user's status into oldStatus and the toggle.
 * processMessage then either keeps the new value or puts the toggle back. oldStatus and
 * rollingBack are shared by the listener and processMessage so a failed change restores the last
 * accepted state without sending another request.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.base.activity.BaseActivity;
import com.box.base.application.BoxApplication;
import com.box.base.utils.PhoneHelper;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.SettingMyStatusTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.IntentUtil;
import com.pluck.library.utils.ToastUtil;

public class SettingActivity extends BaseActivity {

    /**
     * Each arrow row pairs a label with a left margin of 34, a row container of height 100 and an
     * arrow image with a right margin of 34, all applied by the injection annotations.
     */
    @ViewInject(id = R.id.help_textview)
    @MarginsInject(left = 34)
    private TextView helpTv;

    @ViewInject(id = R.id.help_relativelayout,height = 100)
    private RelativeLayout helpRelativelayout;

    @ImgViewInject(id = R.id.help_imgageview, src = R.drawable.btn_arrow)
    @MarginsInject(right = 34)
    private ImageView helpIv;

    @ViewInject(id = R.id.change_password_textview)
    @MarginsInject(left = 34)
    private TextView mChangePasswordTextView;

    @ViewInject(id = R.id.change_password_relativelayout,height = 100)
    private RelativeLayout mChangePasswordRelativelayout;

    @ImgViewInject(id = R.id.change_password_imgageview, src = R.drawable.btn_arrow)
    @MarginsInject(right = 34)
    private ImageView mChangePasswordImageView;

    @ViewInject(id = R.id.check_version_textview)
    @MarginsInject(left = 34)
    private TextView mCheckVersionTextView;

    @ViewInject(id = R.id.check_version_relativelayout,height = 100)
    private RelativeLayout mCheckVersionRelativelayout;

    @ImgViewInject(id = R.id.check_version_imgageview, src = R.drawable.btn_arrow)
    @MarginsInject(right = 34)
    private ImageView mCheckVersionImageView;

    @ViewInject(id = R.id.invisible_setting_textview)
    @MarginsInject(left = 34)
    private TextView mInvisibleSettingTextView;

    /**
     * The status row is a little taller (110) because it holds a 64 by 120 toggle instead of an
     * arrow.
     */
    @ViewInject(id = R.id.invisible_setting_relativelayout,height = 110)
    private RelativeLayout mInvisibleSettingRelativelayout;

    @ViewInject(id = R.id.invisible_setting_togglebutton,height = 64,width = 120)
    @MarginsInject(right = 30)
    private ToggleButton mInvisibleSettingTogglebutton;

    @ViewInject(id = R.id.exit_button,height = 90,width = 660)
    @MarginsInject(top = 40)
    private Button mExitButton;

    @ViewInject(id = R.id.setting_titlebar)
    private Titlebar mSettiingTitleBar;

    @ViewInject(id = R.id.tv_kf_phone)
    @MarginsInject(left = 34)
    private TextView kfPhoneTv;

    @ViewInject(id = R.id.rl_kf_phone,height = 100)
    private RelativeLayout mKfPhoneRl;

    @ViewInject(id = R.id.iv_kf_phone)
    @MarginsInject(right = 34)
    private ImageView mKfPhoneView;

    /**
     * Current user, read once in initData; only its status is used here.
     */
    private Teacher teacher;
    /**
     * Last status the server accepted, or the loaded one at start; true means status 1, and it is
     * what the toggle returns to when a change cannot be made.
     */
    private boolean oldStatus;
    /**
     * True only while processMessage resets the toggle, so the change listener ignores that change
     * made by the code.
     */
    private boolean rollingBack;
    @Override
    protected int getLayoutId() {
        return R.layout.page_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        teacher=UserManager.getInstance().getUser();
        // Only status 1 counts as checked; any other value, 0 included, shows the toggle off.
        oldStatus=teacher.getStatus()==1;
        // The toggle is set before the listener is attached, so showing the loaded state does not
        // send a request.
        mInvisibleSettingTogglebutton.setChecked(oldStatus);
        mInvisibleSettingTogglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without this early return, the rollback in processMessage would send the old
                // status back to the server as a new request.
                if (rollingBack) {
                    return;
                }
                byte status = 0;
                status = isChecked ? (byte)1 : (byte)0;
                if (PhoneHelper.networkIsAvailable(SettingActivity.this)) {
                    // oldStatus is left unchanged here; it is updated only when the reply reports
                    // success.
                    new SettingMyStatusTask(handler, status, SettingActivity.this).execute();
                } else {
                    ToastUtil.alert(SettingActivity.this, R.string.text_uncontect_net);
                    // With no network, the toggle goes straight back to the last accepted status
                    // and no request is made.
                    buttonView.setChecked(oldStatus);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 修改密码
     * @param view
     */
    @OnClick(R.id.change_password_relativelayout)
    private void changePassword(View view){
        startActivity(new Intent(SettingActivity.this, ChangePasswordActivity.class));
    }

    /**
     * 检查版本
     * @param view
     */
    @OnClick(R.id.check_version_relativelayout)
    private void checkVersion(View view){
        // Version checking is done by opening a web page at the server's check-version URL, not by
        // a check inside the app.
        startActivity(IntentControl.toWebView(SettingActivity.this, ServerConfig.getCheckVersionUrl()));
    }

    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        // For status replies, 0 means success and 1 means failure with a remark; any other status
        // is ignored.
        if (msg.what==MessageWhats.WHAT_SETTING_MY_STATUS){
            Bundle bundle=msg.getData();
            int statu=bundle.getInt("status");
            switch(statu)
            {
                case 0:
                    // The accepted status comes from the "data" byte in the reply. For example,
                    // switching the toggle on sends 1, and a reply carrying data 1 makes oldStatus
                    // true.
                    oldStatus = bundle.getByte("data") == 1;
                    ToastUtil.alert(this, R.string.alter_setting_success);
                    break;
                case 1:
                    // setChecked calls the listener at once when the state changes, so the flag
                    // must be set before the call and cleared after it to stop a new request.
                    rollingBack = true;
                    mInvisibleSettingTogglebutton.setChecked(oldStatus);
                    rollingBack = false;
                    ToastUtil.alert(this, bundle.getString("remark"));
                    break;
                default:
                    break;
            }
        } else if (msg.what == MessageWhats.WHAT_CHECKING_VERSION) {
            Bundle bundle = msg.getData();
            int statu = bundle.getInt("status");
            switch (statu) {
                case 1:
                    ToastUtil.alert(this, bundle.getString("remark"));
                    break;
                default:
                    break;

            }

        }
    }
    @OnClick(R.id.rl_kf_phone)
    private void onKfPhoneClick(View view){
        // Opens the phone app with the service number taken from the string resources.
        IntentUtil.toPhoneApp(this,getResources().getString(R.string.text_help_nmber));
    }

    @OnClick(R.id.help_relativelayout)
    private void onHelpClick(View view){
        startActivity(new Intent(SettingActivity.this,HelpActivity.class));
    }

    @OnClick(R.id.exit_button)
    private void onExitLoginClick(View view){
        // The positive button logs out through the application instance, and the negative button
        // only dismisses the dialog.
        ConfirmDialog.Builder builder=new ConfirmDialog.Builder(this);
        builder.setTitle(R.string.text_login_out);
        builder.setMessage(R.string.tip_login_out);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TeacherApplication)BoxApplication.getInstance()).loginOut(SettingActivity.this);
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();


    }
}
