package com.box.yyej.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the teacher detail screen: one page per fragment, titled by the title at the same
 * index (the tab row reads the titles through getPageTitle).
 */
public class TeacherDetailPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;
	private final String[] titles;

	public TeacherDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null && position < titles.length ? titles[position] : null;
	}
}
