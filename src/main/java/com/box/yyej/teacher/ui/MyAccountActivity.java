/*
 * Shows the account balance above two paged record lists and a withdraw button. onCreate builds a
 * ViewPager with two AccountRecordFragment pages that differ only by their "type" argument. It
 * opens the page given by the "tab" extra and wires the button to the withdraw screen. Each
 * onResume fetches the user again and updates the balance text, posting a UiEvent on rxBus when
 * the shown value changed.
 */
package com.box.yyej.teacher.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.box.yyej.base.rx.rxbus.UiEvent;
import com.box.yyej.base.rx.subscriber.UserSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.common.fragment.AccountRecordFragment;
import com.box.yyej.base.ui.view.viewpager.FragmentPagerItemAdapter;
import com.box.yyej.base.ui.view.viewpager.FragmentPagerItems;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.databinding.ActivityMyAccountBinding;
import com.box.yyej.teacher.utils.IntentControl;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * 我的账户的界面
 *
 */
public class MyAccountActivity extends BaseActivity {

    ActivityMyAccountBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_my_account);
        // Index of the page to open; without the extra it is 0, the income page.
        int tab = getIntent().getIntExtra("tab",0);
        // b2 carries type 1 and goes to the second (withdraw) page, while b1 carries type 2 and
        // goes to the first (income) page.
        Bundle b2 = new Bundle();
        b2.putInt("type",1);
        Bundle b1 = new Bundle();
        b1.putInt("type",2);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add(R.string.tab_income_record, AccountRecordFragment.class,b1)
                        .add(R.string.tab_withdraw_record, AccountRecordFragment.class,b2)
                        .create());
        binding.viewpager.setAdapter(adapter);
        binding.viewpager.setCurrentItem(tab);
        binding.viewpagerTab.setViewPager(binding.viewpager);

        // throttleFirst passes the first tap and drops further taps within 200 ms, so a quick
        // double tap opens the withdraw screen only once.
        RxView.clicks(binding.withdrawBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   startActivity(IntentControl.toWithdraw(MyAccountActivity.this.getBaseContext()));
                               }
                           }
                );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // user is a field of UserSubscriber, read here after super.onNext has run.
        Subscriber<JsonObject> subscriber = new UserSubscriber(){
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                // Compares the formatted money text, so the event is sent only when the displayed
                // balance actually changes, not on every resume.
                if(!(binding.myBalanceTv.getText().toString().equals(StringHelper.toMoney(user.balance)))) {
                    binding.myBalanceTv.setText(StringHelper.toMoney(user.balance));
                    rxBus.send(new UiEvent(1));
                }
            }
        };

        // bindToLifecycle unsubscribes according to the activity's lifecycle, so a late reply is
        // not delivered to a finished screen.
        TeacherService.getInstance().createService().user()
                .subscribeOn(Schedulers.io())
                .compose(MyAccountActivity.this.<JsonObject>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


}
