/*
 * Shows a three-second countdown splash, then sends the user on to the next screen. onCreate
 * caches the countdown format string and the theme color, then starts LoadingTime. Each onTick
 * writes the remaining whole seconds into breakTv. onFinish first tries handleHistory_v1, which
 * logs in again from an older stored "current_user" entry and opens the guide itself. Only when
 * that returns false does onFinish pick the main or guide screen from a stored flag and close this
 * screen.
 */
package com.box.yyej.teacher.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.box.yyej.base.YyejApplication;
import com.box.yyej.base.bean.Person;
import com.box.yyej.base.interf.IYyejApiMethod;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.storage.PreferencesUtil;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.utils.Base64;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.databinding.ActivityLoadingBinding;
import com.box.yyej.teacher.utils.IntentControl;
import com.google.gson.JsonObject;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoadingActivity extends BaseActivity {

    /**
     * Bound layout; the inner timer class reads breakTv through it, so it must be set before the
     * timer starts.
     */
    private ActivityLoadingBinding binding;

    String formatBreak;
    @ColorInt int color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loading);
        formatBreak = getString(R.string.text_count_down_break);
        color = ContextCompat.getColor(this,R.color.color_app_theme);
        // Runs 3000 ms in total with a 1000 ms tick interval. It starts only after binding,
        // formatBreak and color are set, because onTick uses all three.
        new LoadingTime(3000,1000).start();
    }

    public class LoadingTime extends CountDownTimer{

        public LoadingTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The text is updated only while breakTv is visible. Seconds are floored, so a tick
            // with 2987 ms left shows 2.
            if(binding.breakTv.getVisibility() == View.VISIBLE)
                binding.breakTv.setText(StringHelper.formatStyle(color, formatBreak, (int)Math.floor(millisUntilFinished/1000f)));
        }

        @Override
        public void onFinish() {
            // When handleHistory_v1 returns true, the login callbacks open the next screen, so
            // nothing more happens here and this activity is not closed.
            if(!handleHistory_v1()){
                if(PreferencesUtil.getBooleanValue("is_guide_v2.3")) {
                    startActivity(IntentControl.toMain(LoadingActivity.this));
                } else {
                    startActivity(IntentControl.toGuide(LoadingActivity.this));
                }

                // Closes the splash so that Back from the next screen does not return here.
                onBackPressed();
            }
        }
    }

    //对登陆历史记录进行兼容
    private boolean handleHistory_v1(){
        // The stored value is Base64 text that is decoded and split on "-". Only the first two
        // pieces are used, and the second is hashed with MD5 before it is sent.
        String user = PreferencesUtil.getValue("current_user");
        if(!TextUtils.isEmpty(user)) {
            try {
                String[] array = new String(Base64.decode(user),"UTF-8").split("-");
                final String username = array[0];
                final String password = StringHelper.toMD5(array[1]);
                final IYyejApiMethod method = YyejApplication.getInstance().getApiMethod();
                // Login runs on the io scheduler and delivers on the main thread. Both outcomes
                // open the guide, clear all preferences and keep only "username", so
                // "current_user" is gone once either callback has run.
                method.login(username,password, YyejApplication.getInstance().getIGeXinClientid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<JsonObject>(){
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ToastUtil.alert(getBaseContext(),e.getMessage());
                                startActivity(IntentControl.toGuide(LoadingActivity.this));

                                PreferencesUtil.clear();
                                PreferencesUtil.putValue("username",username);
                            }

                            @Override
                            public void onNext(JsonObject jsonObject) {
                                super.onNext(jsonObject);
                                Person p = method.jsonToUser(jsonObject.getAsJsonObject());
                                p.password = password;
                                p.loginTime = new Date();
                                method.saveUser(p);

                                startActivity(IntentControl.toGuide(LoadingActivity.this));

                                PreferencesUtil.clear();
                                PreferencesUtil.putValue("username",username);
                            }
                        });
                // Returns true as soon as the request is subscribed, before any result arrives.
                return true;
            }catch (Exception e){
                // Decode failures and an entry without "-" (array[1] out of range) end up here,
                // and the method then falls back to returning false.
                Log.e("LoadingActivity",e.getMessage());
            }
        }
        return false;
    }
}
