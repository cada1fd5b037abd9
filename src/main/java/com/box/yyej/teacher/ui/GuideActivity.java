/*
 * Shows a three-page onboarding banner and then opens the main screen. There are three ways out:
 * the skip view, dragging on the last page, and tapping the last page. Each one starts the main
 * activity, stores true under the guide-seen key and closes this screen. Looping is turned off, so
 * the last page, index 2, is a real end.
 */
package com.box.yyej.teacher.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.box.yyej.base.storage.PreferencesUtil;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.banner.GuideHolderCreator;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // From API 23 the layout is drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        banner = (ConvenientBanner) findViewById(R.id.guideBanner);
        RxView.clicks(findViewById(R.id.breakTv))
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startActivity(IntentControl.toMain(GuideActivity.this.getBaseContext()));
                        PreferencesUtil.putBooleanValue("is_guide_v2.3", true);
                        GuideActivity.this.onBackPressed();

                    }
                });
        banner.setPages(new GuideHolderCreator(), Arrays.asList(resImg))
                .setPageIndicator(new int[]{R.drawable.dot_normal_t, R.drawable.dot_active_t})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(false);

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the position from the previous scroll callback; two scroll events in a row at
            // index 2 mean the user is dragging on the last page, which counts as finishing the
            // guide.
            int	lastPosition;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (lastPosition == 2 && position == 2) {
                    startActivity(IntentControl.toMain(GuideActivity.this.getBaseContext()));
                    PreferencesUtil.putBooleanValue("is_guide_v2.3", true);
                    GuideActivity.this.onBackPressed();
                }
                lastPosition =  position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only a tap on the last page, index 2, leaves the guide; taps on earlier pages do
                // nothing.
                if (position == 2) {
                    startActivity(IntentControl.toMain(GuideActivity.this.getBaseContext()));
                    PreferencesUtil.putBooleanValue("is_guide_v2.3", true);
                    GuideActivity.this.onBackPressed();
                }
            }
        });
        // The banner always opens on the first page.
        banner.setcurrentitem(0);
    }



    /**
     * Page images in display order; there are three of them, which makes 2 the last index that the
     * listeners above check.
     */
    Integer[] resImg = {R.drawable.guide_1,R.drawable.guide_2,R.drawable.guide_3};
    ConvenientBanner banner;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
