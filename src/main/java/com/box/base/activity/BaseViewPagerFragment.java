package com.box.base.activity;

import android.support.v4.view.ViewPager;

import com.box.yyej.R;
import com.box.yyej.ui.PagerSlidingTabStrip;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.adapter.ViewPageFragmentAdapter;
import com.box.yyej.widget.BadgeView;

/**
 * Fragment with a title bar, a row of tab titles and a pager of child fragments that the subclass
 * adds in {@link #onSetupTabAdapter(ViewPageFragmentAdapter)}.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

	protected Titlebar titlebar;
	protected PagerSlidingTabStrip mTabStrip;
	protected ViewPager mViewPager;

	@Override
	protected int getLayoutId() {
		return R.layout.base_view_pager;
	}

	@Override
	public void initView() {
		titlebar = (Titlebar) rootView.findViewById(R.id.titlebar);
		mTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tabstrip);
		mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
		ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getChildFragmentManager(),
				mTabStrip, mViewPager);
		onSetupTabAdapter(adapter);
	}

	@Override
	public void initData() {
	}

	/** Adds the tabs. */
	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

	/** Shows the count on the badge, or hides the badge when there is nothing. */
	protected void changeTip(BadgeView badge, int count) {
		if (badge == null) {
			return;
		}
		if (count > 0) {
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			badge.show();
		} else {
			badge.hide();
		}
	}

	/** The pages' data changed; subclasses refresh what they show about them. */
	public void notifyDataSetChanged() {
	}
}
