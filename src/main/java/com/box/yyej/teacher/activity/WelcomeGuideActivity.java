/*
 * Shows a three-page first-launch guide in a full-screen ViewPager. When the activity is
 * destroyed, it records in shared preferences that the guide has been seen.
 */
package com.box.yyej.teacher.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.ui.GuideOneView;
import com.box.yyej.teacher.ui.GuideThreeView;
import com.box.yyej.teacher.ui.GuideTwoView;
import com.box.yyej.ui.adapter.GuidViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity {

	/* 用来切换的view pager */
	private ViewPager mViewPager;
	/* 数据源 */
	private List<View> mViews = new ArrayList<View>();
	/* Adapter */
	private GuidViewPagerAdapter mAdapter;

	@Override
	protected void onBeforeSetContentLayout() {
		super.onBeforeSetContentLayout();
		// The full-screen flag is set in this hook, before the content layout is applied.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.page_guide);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_guide;
	}

	@Override
	public void initView() {
		// The order of insertion is the page order, so GuideOneView is the first page shown.
		mViews.add(new GuideOneView(this, null));
		mViews.add(new GuideTwoView(this, null));
		mViews.add(new GuideThreeView(this, null));

		mAdapter = new GuidViewPagerAdapter(mViews, this);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		// Recorded on destroy, so the guide counts as seen however the user leaves it, including
		// with the back button.
		SharedPreferencesUtil.getInstance().setGuide(true);
		super.onDestroy();
	}
}
