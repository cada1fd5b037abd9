/*
 * Builds a tab screen inside a fragment: a top area the subclass fills, a radio row of tab titles
 * from loadFrameData, and a ViewPager of the tabs' fragments. The title row and the pager drive
 * each other. Checking a title moves the pager, selecting a page checks its title, and scroll
 * offsets slide bottomSlider under the titles. Button ids are the tab index plus one, so id 1 is
 * the first tab.
 */
package com.box.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.box.yyej.R;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

/**
 * Fragment with a top part of its own, a row of tab titles with a slider under the checked one, and
 * a pager of the tabs' fragments.
 */
public abstract class TitleTabFragment extends BaseFragment implements FragmentDataProvider,
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	/** The bar under the checked tab title. */
	protected View bottomSlider;
	protected List<FragmentData> fragments;
	private RadioGroup tabsRg;
	private ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.base_title_tab, container, false);
		// The top area is filled before injection, so views the subclass inflates from the stub
		// are injected too.
		initTopLayout(rootView, (ViewStub) rootView.findViewById(R.id.vs_top));
		ViewUtils.inject(this, rootView);
		bottomSlider = rootView.findViewById(R.id.v_bottom_slider);
		tabsRg = (RadioGroup) rootView.findViewById(R.id.rg_tabs);
		pager = (ViewPager) rootView.findViewById(R.id.vp_content);
		fragments = loadFrameData();
		for (int i = 0; i < fragments.size(); i++) {
			FragmentData data = fragments.get(i);
			RadioButton rb = new RadioButton(getActivity());
			rb.setId(i + 1);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setGravity(Gravity.CENTER);
			rb.setText(data.getTitle());
			if (data.getTextColor() != null) {
				rb.setTextColor(data.getTextColor());
			}
			// A resource id is used over a drawable when both are given.
			if (data.getIconResId() != 0) {
				rb.setCompoundDrawablesWithIntrinsicBounds(0, data.getIconResId(), 0, 0);
			} else if (data.getIcon() != null) {
				rb.setCompoundDrawablesWithIntrinsicBounds(null, data.getIcon(), null, null);
			}
			tabsRg.addView(rb, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Pages live in the child fragment manager, so they belong to this fragment.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position).getFragment();
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		// Both listeners are set before check(1), so the first check already moves the pager to
		// page 0 and places the slider.
		pager.addOnPageChangeListener(this);
		tabsRg.setOnCheckedChangeListener(this);
		tabsRg.check(1);
		initView();
		initData();
		return rootView;
	}

	/** Fills the top part of the fragment, above the tab titles. */
	public abstract void initTopLayout(View container, ViewStub vsTop);

	@Override
	public void notifyFragmentResume() {
		// The pager is null until the view is created; only a current page whose view exists hears
		// the notice.
		if (pager != null && !fragments.isEmpty()) {
			BaseFragment current = fragments.get(pager.getCurrentItem()).getFragment();
			if (current.getView() != null) {
				current.notifyFragmentResume();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		pager.setCurrentItem(checkedId - 1);
		moveSlider(checkedId - 1, 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		moveSlider(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Checking the id that is already checked does nothing, and setting the current page again
		// selects nothing new, so the two listeners do not call each other in a loop.
		tabsRg.check(position + 1);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void moveSlider(int position, float offset) {
		int count = fragments.size();
		// Before the first layout the row has no width yet, so the screen width is used instead.
		int width = tabsRg.getWidth() > 0 ? tabsRg.getWidth() : getResources().getDisplayMetrics().widthPixels;
		// Checked before the division below.
		if (count == 0) {
			return;
		}
		int tab = width / count;
		ViewGroup.LayoutParams lp = bottomSlider.getLayoutParams();
		if (lp.width != tab) {
			lp.width = tab;
			bottomSlider.setLayoutParams(lp);
		}
		// Example: 1080 px over 3 tabs gives 360 px per tab; page 1 scrolled halfway (offset 0.5)
		// puts the slider at 540.
		bottomSlider.setTranslationX(tab * (position + offset));
	}
}
