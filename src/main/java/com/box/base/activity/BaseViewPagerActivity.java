package com.box.base.activity;

import android.support.v4.view.ViewPager;

import com.box.yyej.R;
import com.box.yyej.ui.PagerSlidingTabStrip;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.adapter.ViewPageFragmentAdapter;

/**
 * Screen with a title bar, a row of tab titles and a pager of fragments that the subclass adds in
 * {@link #onSetupTabAdapter(ViewPageFragmentAdapter)}.
 */
public abstract class BaseViewPagerActivity extends BaseActivity {

	protected Titlebar titlebar;
	protected PagerSlidingTabStrip mTabStrip;
	protected ViewPager mViewPager;

	@Override
	protected int getLayoutId() {
		return R.layout.base_view_pager;
	}

	@Override
	public void initView() {
		titlebar = (Titlebar) findViewById(R.id.titlebar);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		titlebar.setTitle(getTitle());
		ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getSupportFragmentManager(),
				mTabStrip, mViewPager);
		onSetupTabAdapter(adapter);
		setScreenPageLimit();
	}

	@Override
	public void initData() {
	}

	/** Adds the tabs. */
	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

	/** How many pages beside the shown one stay alive; the pager's default unless overridden. */
	protected void setScreenPageLimit() {
	}
}
