/*
 * Splash screen that shows a banner or a default image for a fixed time and then routes the user
 * on. initView picks the image, the countdown length and the optional skip text from ACache.
 * initData starts the banner, location and login tasks, initialises the push service, and then
 * either opens the welcome guide or starts LoadingTime. Skip taps, banner taps and the timer's end
 * all lead to breakToIntent, and the isBreaked flag lets it act only once.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.application.BoxApplication;
import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingStartOnBannerListTask;
import com.box.yyej.teacher.task.LoginTask;
import com.box.yyej.teacher.task.local.GettingCurrentLatLngTask;
import com.box.yyej.teacher.utils.CommonTools;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ACache;
import com.pluck.library.utils.MyActivityManager;
import com.squareup.picasso.Picasso;

public class LoadingActivity extends BaseActivity {

    protected TextView breakTv;

    @Override
    protected int getLayoutId() {
        return R.layout.page_loading;
    }

    @Override
    public void initView() {
        // The launch data string, if any, becomes the candidate target; breakToIntent only uses
        // whether it is null when choosing between the login and find-student screens.
        intent = CommonTools.getIntentByUrl(this, getIntent().getDataString());
        ImageView loaddingIv = (ImageView) findViewById(R.id.loaddingIv);
        ImageView copyrightIv = (ImageView) findViewById(R.id.copyrightIv);
        breakTv = (TextView) findViewById(R.id.breakTv);
        breakTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                breakToIntent();
            }
        });
        Picasso.with(this).load(R.drawable.copyright).fit().into(copyrightIv);

        // A non-empty cached banner URL switches to advert mode: banner image, 4000 ms countdown,
        // visible skip text, and a banner tap that targets the cached action URL.
        String asString = ACache.get(this).getAsString("cacha_loading_pic");
        if (!TextUtils.isEmpty(asString)) {
            Picasso.with(this).load(asString).fit().into(loaddingIv);
            loaddingTime = 4000;
            formatBreak = getResources().getString(R.string.text_count_down_break);
            colorf16637 = getResources().getColor(R.color.color_f16637);
            breakTv.setVisibility(View.VISIBLE);
            loaddingIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action = ACache.get(getBaseContext()).getAsString("cacha_action_str");
                    intent = CommonTools.getIntentByUrl(getBaseContext(), action);
                    breakToIntent();
                }
            });
        } else {
            Picasso.with(this).load(R.drawable.loadding).fit().into(loaddingIv);
        }

    }


    protected Intent intent;
    private int colorf16637;
    private String formatBreak;
    /**
     * Countdown length in ms; stays 1000 unless initView found a cached banner and raised it to
     * 4000.
     */
    private int loaddingTime = 1000;

    // 跳转到下一个界面
    public void breakToIntent() {
        // Guards against navigating twice when a tap and the timer's end both fire.
        if (!isBreaked) {
            isBreaked = true;
            // Routing is checked in order: not logged in with a target goes to LoginActivity;
            // logged in goes to MainTabActivity and drops any target; not logged in with no target
            // goes to FindStudentActivity. A logged-out launch with no data gives a null intent
            // and lands on FindStudentActivity.
            if (intent != null && !BoxApplication.getInstance().isLogin()) {
                intent = new Intent(LoadingActivity.this, LoginActivity.class);
            } else if (BoxApplication.getInstance().isLogin()) {
                intent = new Intent(LoadingActivity.this, MainTabActivity.class);
            } else if (intent == null) {
                intent = new Intent(LoadingActivity.this, FindStudentActivity.class);
            }
            startActivity(intent);
            MyActivityManager.getAppManager().finishAllActivityExceptOne(MainTabActivity.class);
        }
    }

    @Override
    public void initData() {
        // 获取广告图片
        new GettingStartOnBannerListTask(handler, this).execute();
        // 获取当前位置经纬度
        new GettingCurrentLatLngTask(handler, this).execute();
        // 第三方的服务绑定PushManager初始化
        PushManager.getInstance().initialize(this.getApplicationContext());
        // 判断是否进入引导界面
        if (!SharedPreferencesUtil.getInstance().isGuide()) {
            // Until the guide has been seen, the welcome guide opens instead, no countdown starts,
            // and the other activities are finished.
            startActivity(new Intent(this, WelcomeGuideActivity.class));
            MyActivityManager.getAppManager().finishAllActivityExceptOne(null);
        } else {
            // 自动登录
            Person person = SharedPreferencesUtil.getInstance().getCurrentUser();
            // Auto-login runs only when a stored user exists and the local database also has that
            // user; it does not wait for the countdown.
            if (person != null && UserManager.getInstance().isDbHasCurrentUser()) {
                new LoginTask(handler, person.getAccount(), person.getPassword(), null).execute();
            }
            // Ticks once per second for loaddingTime ms, using whatever value loaddingTime holds
            // when this line runs.
            new LoadingTime(loaddingTime, 1000).start();
        }
    }

    @Override
    public void processMessage(Message msg) {
        // Task replies are unpacked here, but no message id leads to any action.
        if (msg != null) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            if (bundle != null) {
                int status = bundle.getInt("status");
                switch (what) {
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 记时器
     */
    public class LoadingTime extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to
         *                          {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LoadingTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Only advert mode shows the skip text, so ticks change nothing otherwise.
            if (breakTv.getVisibility() == View.VISIBLE) {
                // Seconds left are floored: 3500 ms remaining shows 3, and 999 ms shows 0.
                breakTv.setText(StringHelper.formatStyle(colorf16637, formatBreak,
                        (int) Math.floor(millisUntilFinished / 1000f)));
            }
        }

        @Override
        public void onFinish() {
            // Navigates unless a tap has already done so.
            breakToIntent();
        }
    }

    /**
     * Set by the first breakToIntent call and never reset, so this activity navigates at most
     * once.
     */
    private boolean isBreaked = false;


}
