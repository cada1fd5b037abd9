/*
 * A withdrawal form whose panel is seeded with the stored user's balance. The submit button's look
 * and clickability follow the panel's validity callback, and a valid form is sent to the server as
 * a withdrawal application. Pressing back asks for confirmation while the panel holds input.
 * isBackPrompt is cleared after a successful submit or a confirmed discard, so that the next
 * onBackPressed call really leaves the screen.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;

import com.box.yyej.base.bean.WithdrawApply;
import com.box.yyej.base.databinding.ActivityWithdrawBinding;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.WithdrawPanel;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 提现。
 */
public class WithdrawActivity extends BaseActivity {

    ActivityWithdrawBinding binding;
    Dialog backDialog;
    /**
     * Starts true and is only ever set to false, after a successful withdrawal or a confirmed
     * discard.
     */
    private boolean isBackPrompt = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_withdraw);

        // 为提现面板设置余额
        binding.withdrawPanel.setWithdrawMoney(TeacherDbHelper.getInstance().getUser().balance);
        // 设置回调接口
        binding.withdrawPanel.setOnWithdrawPanelListener(new WithdrawPanel.OnWithdrawPanelListener() {
            @Override
            public void onAllowSubmit(boolean isAllow) {
                // Acts only when the allowed state changes, judged by the button's current
                // clickability. Repeated callbacks with the same value leave the background and
                // text colour alone.
                if (isAllow && !binding.submitBtn.isClickable()) {
                    binding.submitBtn.setClickable(true);
                    binding.submitBtn.setBackgroundResource(R.drawable.selector_click_oval_theme);
                    binding.submitBtn.setTextColor(0xffffffff);
                } else if (!isAllow && binding.submitBtn.isClickable()) {
                    binding.submitBtn.setClickable(false);
                    binding.submitBtn.setBackgroundResource(R.drawable.shape_click_oval_theme_disable);
                    binding.submitBtn.setTextColor(Color.parseColor("#bbbbbb"));
                }
            }
        });

        RxView.clicks(binding.submitBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Nothing is sent unless the panel's verifyForm passes.
                        if (binding.withdrawPanel.verifyForm()) {
                            // Disabled before the request so further taps cannot submit again
                            // while it is pending; it is re-enabled only on error, since success
                            // closes the screen.
                            binding.submitBtn.setEnabled(false);
                            TeacherService.getInstance().createService()
                                    .withdrawApplies(
                                            binding.withdrawPanel.getMoney(),
                                            binding.withdrawPanel.getWithdrawWay(),
                                            binding.withdrawPanel.getAccount(),
                                            binding.withdrawPanel.getName(),
                                            binding.withdrawPanel.getVeriCode()
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<WithdrawApply>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            binding.submitBtn.setEnabled(true);
                                            ToastUtil.alert(getBaseContext(), e.getMessage());
                                        }

                                        @Override
                                        public void onNext(WithdrawApply withdrawApply) {
                                            super.onNext(withdrawApply);
                                            ToastUtil.alert(getBaseContext(), R.string.alert_withdraw_success);

                                            // The flag is cleared before onBackPressed so the
                                            // prompt check is skipped and the screen closes even
                                            // though the panel still holds input.
                                            isBackPrompt = false;
                                            onBackPressed();
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The prompt needs both conditions; for example, an empty panel closes straight away.
        if (isBackPrompt && binding.withdrawPanel.hasInputContent()) {
            backDialog = DialogHelp.createAlertDialog(this, "确认要放弃此次编辑？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != backDialog) {
                        backDialog.dismiss();
                    }
                    // After the flag is cleared, calling onBackPressed again re-enters this method
                    // and takes the super branch.
                    isBackPrompt = false;
                    onBackPressed();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != backDialog) {
                        backDialog.dismiss();
                    }
                }
            });
            backDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a discard prompt that may still be open, so it does not outlive the activity.
        if (null != backDialog) {
            backDialog.dismiss();
        }
    }
}
