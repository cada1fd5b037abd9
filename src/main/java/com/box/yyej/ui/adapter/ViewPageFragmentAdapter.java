package com.box.yyej.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.box.yyej.ui.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Tabbed pager of fragments. It becomes the pager's adapter and links the tab row to the pager
 * when it is made; each {@link #addTab} adds a page whose fragment is made from its class and
 * arguments on first show. Fragments stay alive when their page is left.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

	private final PagerSlidingTabStrip tabStrip;
	private final ViewPager viewPager;
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	/** The pages the pager knows of: the tabs up to the last notifying add. */
	private int count;

	public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager viewPager) {
		super(fm);
		this.tabStrip = tabStrip;
		this.viewPager = viewPager;
		viewPager.setAdapter(this);
		tabStrip.setViewPager(viewPager);
	}

	/**
	 * Adds a page and shows its title in the tab row at once.
	 *
	 * @param title title of the tab
	 * @param tag   name of the page (for the caller; pages are kept by position)
	 * @param clss  class of the page's fragment
	 * @param args  arguments of the fragment, may be null
	 */
	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		addTab(title, tag, clss, args, true);
	}

	/**
	 * Adds a page; with notify false the pager and tab row take it in on the next notifying add,
	 * so a run of tabs is shown together.
	 */
	public void addTab(String title, String tag, Class<?> clss, Bundle args, boolean notify) {
		tabs.add(new TabInfo(title, clss, args));
		if (notify) {
			count = tabs.size();
			notifyDataSetChanged();
			tabStrip.notifyDataSetChanged();
		}
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = tabs.get(position);
		return Fragment.instantiate(viewPager.getContext(), info.clss.getName(), info.args);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}

	private static class TabInfo {
		final String title;
		final Class<?> clss;
		final Bundle args;

		TabInfo(String title, Class<?> clss, Bundle args) {
			this.title = title;
			this.clss = clss;
			this.args = args;
		}
	}
}
