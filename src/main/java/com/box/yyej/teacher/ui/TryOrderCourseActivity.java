/*
 * Shows two tabbed pages, trial-class messages and order-course history, in a ViewPager linked to
 * a tab strip. The starting page can be chosen with an int "tab" extra in the launching intent.
 */
package com.box.yyej.teacher.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.smarttablayout.SmartTabLayout;
import com.box.yyej.base.ui.view.viewpager.FragmentPagerItem;
import com.box.yyej.base.ui.view.viewpager.FragmentPagerItemAdapter;
import com.box.yyej.base.ui.view.viewpager.FragmentPagerItems;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.fragment.OrderCourseHistoryFragment;
import com.box.yyej.teacher.ui.fragment.TryClassFragment;

/**
 * 试课订课
 *
 */
public class TryOrderCourseActivity extends BaseActivity {

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_order_course);

        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The order of these adds fixes the page indices that the "tab" extra refers to: 0 is
        // TryClassFragment and 1 is OrderCourseHistoryFragment.
        FragmentPagerItems pagers = new FragmentPagerItems(this);
        pagers.add(FragmentPagerItem.of(getResources().getString(R.string.text_try_course_msg), TryClassFragment.class));
        pagers.add(FragmentPagerItem.of(getResources().getString(R.string.text_order_course_history), OrderCourseHistoryFragment.class));

        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagers);
        viewPager.setAdapter(adapter);
        if (getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without "tab" open the first
            // page.
            int tab = getIntent().getExtras().getInt("tab");
            viewPager.setCurrentItem(tab);
        }

        // The tab strip is attached after the pager has its adapter and current page, so it is
        // linked to the fully set-up pager.
        tabLayout.setViewPager(viewPager);
    }

}
