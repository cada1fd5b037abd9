/*
 * Settings screen that turns taps on its rows into navigation, a server version check, a
 * store-rating link, a terms page and logout. Every row's taps are throttled. onResume refreshes
 * the masked phone number and the version label each time the screen is shown. The version check
 * runs on the IO scheduler and delivers on the main thread. It keeps any download dialog it
 * creates in a field so that onDestroy can dismiss it.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.box.yyej.base.YyejApplication;
import com.box.yyej.base.bean.AppVersion;
import com.box.yyej.base.databinding.ActivitySettingBinding;
import com.box.yyej.base.rx.subscriber.AppVersionSubscriber;
import com.box.yyej.base.storage.PreferencesUtil;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.AppHelper;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {
    /**
     * Assigned in onCreate before any click handler or onResume reads it.
     */
    ActivitySettingBinding binding;
    /**
     * Holds the dialog from the latest version check; it is null until a check runs, and null
     * again after a check that finds no newer version.
     */
    private Dialog downDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // throttleFirst(200 ms) passes the first tap and drops any further taps in the next 200
        // ms, so a double tap opens a single screen.
        RxView.clicks(binding.changePhoneTv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startActivity(IntentControl.toChangePhone(getBaseContext()));
                    }
                });
        RxView.clicks(binding.changePasswordTv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startActivity(IntentControl.toChangePassword(getBaseContext()));
                    }
                });
        RxView.clicks(binding.rlVersion)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        checkVersion();
                    }
                });
        RxView.clicks(binding.toScoreTv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The store page is looked up by this package name, so the literal must
                        // match the app's own package.
                        AppHelper.toMarket(SettingActivity.this, "com.box.yyej.teacher");
                    }
                });
        RxView.clicks(binding.userAgreementTv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startActivity(IntentControl.toWebView(getBaseContext(), TeacherService.getInstance()
                                .getTermsWapUrl()));
                    }
                });
        RxView.clicks(binding.loginOutTv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        YyejApplication.getInstance().loginOut(SettingActivity.this);
                    }
                });
    }

    /**
     * Fetches the server's version info on the IO scheduler and observes on the main thread,
     * because both outcomes change views and show a toast.
     */
    private void checkVersion() {
        YyejApplication.getInstance().getApiMethod().getAppVersion().subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new AppVersionSubscriber() {
            @Override
            public void onNext(AppVersion appVersion) {
                // AppVersionSubscriber gets its own handling of the value before this screen
                // reacts to it.
                super.onNext(appVersion);
                // A null dialog is taken to mean no newer version exists: the label falls back to
                // the installed version name, a "newest version" toast is shown and the
                // new-version marker is hidden.
                downDialog = DialogHelp.createDownloadDialog(SettingActivity.this, appVersion, false);
                if (downDialog != null) {
                    downDialog.show();
                    binding.tvNewVersion.setVisibility(View.VISIBLE);
                } else {
                    binding.toUpdateTv.setText(AppHelper.getVersion(SettingActivity.this, YyejApplication.getInstance()
                            .getCurrentPackageName()));
                    ToastUtil.alert(SettingActivity.this, R.string.text_newest_version);
                    binding.tvNewVersion.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The exception's message is shown to the user as it stands.
                ToastUtil.alert(SettingActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume rather than once in onCreate, so a phone number changed on the
        // change-phone screen is shown masked on return.
        binding.changePhoneTv.setText(getString(R.string.txt_format_change_phone, StringHelper.anonymousPhone
                (TeacherDbHelper.getInstance().getUser().phone)));
        // The update prompt is shown when the installed version code is at or below the stored
        // "version_code". For example, installed 12 with stored 13 prompts, and so does 12 with
        // 12; installed 14 with stored 13 shows the version name instead.
        if (AppHelper.getVersionCode(getBaseContext(), YyejApplication.getInstance().getCurrentPackageName()) <=
                PreferencesUtil.getIntValue("version_code")) {
            binding.toUpdateTv.setText(R.string.txt_version_to_update);
            binding.tvNewVersion.setVisibility(View.VISIBLE);
        } else {
            binding.toUpdateTv.setText(AppHelper.getVersion(this, YyejApplication.getInstance()
                    .getCurrentPackageName()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the screen is destroyed, so it does not outlive
        // its window.
        if (downDialog != null) {
            downDialog.dismiss();
        }
    }
}
