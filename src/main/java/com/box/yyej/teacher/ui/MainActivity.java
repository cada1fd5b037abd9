package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.box.yyej.base.YyejApplication;
import com.box.yyej.base.bean.AppVersion;
import com.box.yyej.base.bean.Notice;
import com.box.yyej.base.databinding.ActivityMainBinding;
import com.box.yyej.base.rx.rxbus.MainEvent;
import com.box.yyej.base.rx.rxbus.MessageEvent;
import com.box.yyej.base.rx.subscriber.AppVersionSubscriber;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.MainTabView;
import com.box.yyej.base.ui.view.RedTipTextView;
import com.box.yyej.base.ui.view.TabFragmentTabHost;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.box.yyej.teacher.ui.fragment.DiscoveryFragment;
import com.box.yyej.teacher.ui.fragment.MeFragment;
import com.box.yyej.teacher.ui.fragment.MessageFragment;
import com.box.yyej.teacher.ui.fragment.StudentFragment;
import com.box.yyej.teacher.ui.view.IncompleteDataPanel;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.trello.rxlifecycle.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    private ActivityMainBinding binding;

    final Object[] STUDENT = {R.string.tab_course, R.drawable.selector_main_tab_student
            , StudentFragment.class};
    final Object[] MESSAGE = {R.string.tab_message, R.drawable.selector_main_tab_msg
            , MessageFragment.class};
    final Object[] DISCOVERY = {R.string.tab_discovery, R.drawable.selector_main_tab_discover
            , DiscoveryFragment.class};
    final Object[] ME = {R.string.tab_me, R.drawable.selector_main_tab_me, MeFragment.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.tabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        binding.tabhost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);

        createTabSpec(STUDENT);
        createTabSpec(MESSAGE);
        createTabSpec(DISCOVERY);
        createTabSpec(ME);
        if(!TeacherApplication.getInstance().isAppLogined())binding.tabhost.setCurrentTab(2);

        binding.tabhost.setOnMyFragmentTabListener(new TabFragmentTabHost.OnMyFragmentTabListener() {
            @Override
            public boolean isAllowCutover(String tag) {
                return true;
            }
        });

        TeacherService.getInstance().createService().getAppVersion()
                .compose(this.<AppVersion>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppVersionSubscriber(){
                    @Override
                    public void onNext(AppVersion appVersion) {
                        super.onNext(appVersion);
                        downDialog = DialogHelp.createDownloadDialog(MainActivity.this, appVersion, true);
                        if(downDialog != null)downDialog.show();
                    }
                });
        rxBus.toObserverable()
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object val) {
                        if (val instanceof MessageEvent) {
                            if (((MessageEvent) val).type == 0 && ((MessageEvent)val).size == 0)
                                MainActivity.this.markTabRed(false);
                        }else if(val instanceof MainEvent){
                            if(((MainEvent)val).tab >= 0){
                                MainActivity.this.binding.tabhost.setCurrentTab(((MainEvent)val).tab);
                            }
                        }
                    }
                });
        if(TeacherApplication.getInstance().isAppLogined()){
            saveCookie();
        }
    }

    private void createTabSpec(Object[] object) {
        TabHost.TabSpec tab = binding.tabhost.newTabSpec(object[0].toString());
        MainTabView tv = new MainTabView(this, 108);
        tv.setText(Integer.valueOf(object[0].toString()));
        tv.setTextAppearance(this, R.style.Font_Small);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_main_tab_icon));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, Integer.valueOf(object[1].toString()), 0, 0);
        tv.setCompoundDrawablePadding(4);
        int padding = AutoUtils.getPercentWidthSize(14);
        tv.setDrawRedTipX(AutoUtils.getPercentWidthSize(110));
        tv.setDrawRedTipY(AutoUtils.getPercentHeightSize(8));
        tv.setPadding(padding, 0, padding, 0);

        tab.setIndicator(tv);
        binding.tabhost.addTab(tab, (Class) object[2], null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(binding.tabhost.getCurrentTabTag());
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(YyejApplication.getInstance().isAppLogined()) {
            getNotice();
            TeacherDbHelper.getInstance().queryMessageUnreadCount()
                    .compose(MainActivity.this.<Long>bindToLifecycle())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long count) {
                            markTabRed(count > 0);
                        }
                    });
            YyejApplication.getInstance().loginHx();
            if(dialog == null) {
                dialog = IncompleteDataPanel.createDialog(this);
                if(dialog != null)dialog.show();
            }
        }else{
            markTabRed(false);
        }
        int tab = getIntent().getIntExtra("tab",-1);
        if(tab>= 0){
            binding.tabhost.setCurrentTab(tab);
            getIntent().putExtra("tab",-1);
        }
    }

    private void getNotice(){
        TeacherService.getInstance().createService().getNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(MainActivity.this.<List<Notice>>bindToLifecycle())
                .subscribe(new BaseSubscriber<List<Notice>>(){
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<Notice> notices) {
                        super.onNext(notices);
                        if(notices != null && notices.size() != 0){
                            createNoticeDialog(notices.get(0));
                        }
                    }
                });
    }
    private void createNoticeDialog(final Notice notice){
        if(noticeDialog == null) {
            noticeDialog =  DialogHelp.createNoticeDialog(MainActivity.this, notice.title, notice.message
                    , notice.button, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MainActivity.this, SimpleWebActivity.class);
                            intent.putExtra("url", notice.url);
                            MainActivity.this.startActivity(intent);
                        }
                    });
        }
        noticeDialog.show();
    }
    private Dialog dialog;
    private Dialog downDialog;
    private Dialog noticeDialog;
    private void markTabRed(boolean isMark){
        if(binding.tabhost.getTabWidget().getChildCount()>1){
            RedTipTextView rttv = (RedTipTextView)binding.tabhost.getTabWidget().getChildAt(1);
            // RedTipTextView's own tip states: 1 shows the tip, 2 hides it
            rttv.setTipVisibility(isMark?1:2);
        }
    }

    private String lastTag;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog != null)
            dialog.dismiss();
        if(downDialog != null)
            downDialog.dismiss();
    }

    private void saveCookie(){
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        StringBuilder value = new StringBuilder();
        value.append(YyejApplication.getInstance().getApiMethod().getCookieName())
                .append("=")
                .append(YyejApplication.getInstance().getApiMethod().getUser().accessToken)
                .append(";")
                .append("Domain=")
                .append(YyejApplication.getInstance().getApiMethod().getDomain())
                .append(";path=/");
        cookieManager.setCookie(YyejApplication.getInstance().getApiMethod().getWebHost(), value.toString());
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onBackPressed() {
        exitBy2Click();
    }
}
