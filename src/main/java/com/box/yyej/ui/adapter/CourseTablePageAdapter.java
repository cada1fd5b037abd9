package com.box.yyej.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the course table tab: one page per fragment of the list, in its order. The fragments
 * stay alive when their page is left.
 */
public class CourseTablePageAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public CourseTablePageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
