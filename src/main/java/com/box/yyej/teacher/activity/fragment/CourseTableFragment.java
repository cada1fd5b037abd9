/*
 * Hosts two child pages in a ViewPager, an all-course table at index 0 and a month table at index
 * 1, driven by a CourseTabItem header with tab switches, month arrows and a search box. Pager and
 * adapter are built on the first lazyLoad, and the static curr_page restores the last page across
 * instances. Tab clicks move the pager, swipes update the tab highlight, month arrows write the
 * month page's new date text, and search forwards trimmed text to the all-course page.
 */
package com.box.yyej.teacher.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.CourseTabItem;
import com.box.yyej.ui.adapter.CourseTablePageAdapter;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CourseTableFragment extends BaseFragment implements ViewPager.OnPageChangeListener, CourseTabItem.OnTableChangeListener, TextView.OnEditorActionListener {
    /**
     * Static, so it is shared by every instance and outlives the fragment; 0 is the all-course
     * page, 1 the month page.
     */
    private static int curr_page = 0;

    @ViewInject(id = R.id.tabItem, height = 90)
    private CourseTabItem tabItem;

    @ViewInject(id = R.id.viewpager)
    private ViewPager viewpager;
    @ImgViewInject(id = R.id.iv_refresh, width = 120, height = 96, src = R.drawable.btn_refresh)
    private ImageView refreshIv;

    private List<Fragment> viewData;
    private CourseTablePageAdapter pageAdapter;
    private AllCourseTableFragment allTableFragment;
    private MonthTableFragment monthTableFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_table;
    }

    @Override
    public void initView() {
        tabItem.setOnTableChangeListener(this);
        tabItem.inputEt.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Child fragments and adapter are made once, guarded by pageAdapter; the list order must match
     * the meaning of curr_page.
     */
    private void init() {
        if (pageAdapter == null) {
            viewData = new ArrayList<Fragment>();
            allTableFragment = new AllCourseTableFragment();
            monthTableFragment = new MonthTableFragment();
            viewData.add(allTableFragment);
            viewData.add(monthTableFragment);
            pageAdapter = new CourseTablePageAdapter(this.getChildFragmentManager(), viewData);
        }
        if(curr_page == 0){
            tabItem.allTableChecked();
        } else {
            tabItem.monthTableChecked();
        }
        // The date label is filled from the month page even when the all-course tab is active.
        tabItem.setDate(monthTableFragment.getDate());
        viewpager.setAdapter(pageAdapter);
        viewpager.setOnPageChangeListener(this);
    }

    @OnClick(R.id.iv_refresh)
    private void onRefreshClick(View view) {
        if(curr_page == 0){
            // Calls onResume directly to make the current page reload its data.
            allTableFragment.onResume();
        } else {
            monthTableFragment.onResume();
        }
    }

    @Override
    protected void lazyLoad() {
        // init only runs while no adapter is attached, so repeated lazy loads just reselect the
        // stored page.
        if (viewpager.getAdapter() == null) {
            init();
        }
        viewpager.setCurrentItem(curr_page);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Stored so the refresh button and later instances target this page; unknown indexes
        // highlight the all-course tab.
        curr_page = arg0;
        switch (arg0) {
            case 0:
                tabItem.allTableChecked();
                break;
            case 1:
                tabItem.monthTableChecked();
                break;
            default:
                tabItem.allTableChecked();
                break;
        }
    }

    @Override
    public void onTableChageListener(int whichTable, int backVsGo, TextView dateTv) {
       // backVsGo -1 means a tab switch to whichTable, 0 the next month, any other value the
       // previous month.
       if (backVsGo == -1) {
            if (viewpager != null) {
                viewpager.setCurrentItem(whichTable);
            }
        } else if (backVsGo == 0) {
            dateTv.setText(monthTableFragment.setGoNextMonth());
        } else {
            dateTv.setText(monthTableFragment.setGoPreMonth());
        }
    }


    /**
     * 搜索科目
     *
     * @param subjectName 科目名称
     */
    private void searchSubject(String subjectName) {
        // Null until init has run, in which case the search is dropped.
        if (allTableFragment != null) {
            allTableFragment.searchSubject(subjectName);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false lets other actions take their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索键
            String key = v.getText().toString().trim();
            searchSubject(key);
            return true;
        }
        return false;
    }
}
