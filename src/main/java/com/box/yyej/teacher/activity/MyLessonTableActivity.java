/*
 * Lesson timetable screen with three swipeable tabs: waiting-to-sign lessons, all courses and a
 * monthly table. The tab titles come, in order, from the my_lesson_table_array resource.
 */
package com.box.yyej.teacher.activity;

import com.box.base.activity.BaseViewPagerActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.fragment.AllCourseTableFragment;
import com.box.yyej.teacher.activity.fragment.MonthTableFragment;
import com.box.yyej.teacher.activity.fragment.WaitSignFragment;
import com.box.yyej.ui.adapter.ViewPageFragmentAdapter;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * 我的课表
 */
public class MyLessonTableActivity extends BaseViewPagerActivity {

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		String[] title = getResources().getStringArray(R.array.my_lesson_table_array);
		// Each title doubles as the tab's tag. The array needs at least three entries, or the
		// indexing throws.
		adapter.addTab(title[0], title[0],
				WaitSignFragment.class, null);
		adapter.addTab(title[1], title[1],
				AllCourseTableFragment.class, null);
		adapter.addTab(title[2], title[2],
				MonthTableFragment.class, null);
		mTabStrip.setSlidingBlockMargin(ViewTransformUtil.layoutWidth(this, 45));
	}

	@Override
	protected void setScreenPageLimit() {
		// A limit of 2 with three pages keeps all three fragments alive, so switching tabs never
		// recreates them.
		mViewPager.setOffscreenPageLimit(2);
	}

}
