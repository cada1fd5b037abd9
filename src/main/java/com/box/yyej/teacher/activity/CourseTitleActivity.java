/*
 * Shows a course-title text field with a suggestion list under it. initHistory builds ten sample
 * titles once. Each edit of the field filters them by substring, keeps at most five matches, binds
 * a fresh adapter to the list and resizes it. The footer is visible only while there are matches.
 * initData runs after the annotated views are injected, because it uses the list and the field
 * directly.
 */
package com.box.yyej.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.ListViewUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.adapter.CourseTitleAdapter;
import com.box.yyej.teacher.ui.adapter.HistoryFooterView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课题选择界面
 *
 */
public class CourseTitleActivity extends BaseActivity implements View.OnTouchListener {

	/**
	 * Footer row added once to the history list; onTextChanged shows it only when the filtered
	 * list has at least one entry.
	 */
	private HistoryFooterView footer;
	private CourseTitleAdapter titleAdapter;
	/**
	 * Current matches shown in the list. It may be replaced by a subList view of itself when more
	 * than five titles match.
	 */
	private List<String> data;
	/**
	 * Full candidate list, filled once by initHistory and only read afterwards.
	 */
	private List<String> titleList;

	@Override
	protected int getLayoutId() {
		return R.layout.page_course_title;
	}

	@ViewInject(id = R.id.titlebar, width = 720)
	private Titlebar titlebar;
	@ViewInject(height = 68, width = 506, id = R.id.et_course_title)
	@MarginsInject(left = 89)
	@PaddingInject(left = 10, right = 10)
	private EditText et_course_title;
	@ViewInject(id = R.id.lv_title_history)
	private ListView lv_title_history;
	@ViewInject(id = R.id.tv_save, width = 124)
	private TextView tv_save;

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		footer = new HistoryFooterView(this, null);
		lv_title_history.addFooterView(footer);
		data = new ArrayList<String>();
		titleList = new ArrayList<String>();
		// initHistory fills titleList and registers the watcher that writes data, so both lists
		// must exist before this call.
		initHistory();
		lv_title_history.setOnTouchListener(this);
	}

	private void initHistory() {
		for (int i = 0; i < 10; i++) {
			String title;
			// Even indices give piano titles and odd ones give guitar titles, each numbered i + 1.
			// So i = 0 gives lesson 1 and i = 1 gives lesson 2.
			if (i % 2 == 0) {
				title = "钢琴 第" + (i + 1) + "节课时";
			} else {
				title = "吉他第" + (i + 1) + "节课时";
			}
			titleList.add(title);
		}

		et_course_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				data.clear();
				for (int i = 0; i < titleList.size(); i++) {
					// String.contains with an empty string is true, so clearing the field matches
					// all ten titles, which are then cut to the first five.
					if (titleList.get(i).contains(cs.toString())) {
						data.add(titleList.get(i));
					}
				}
				LogUtils.i(cs.toString());
				// Caps the suggestions at five. Typing a character common to every title matches
				// 10, and only indices 0 to 4 are kept.
				if (data.size() > 5) {
					data = data.subList(0, 5);
				}
				// A new adapter is built on every keystroke rather than updating the old one, so
				// the list always reflects the latest data reference.
				titleAdapter = new CourseTitleAdapter(CourseTitleActivity.this,
						data);
				lv_title_history.setAdapter(titleAdapter);
				if (data.size() == 0) {
					footer.setVisibility(View.GONE);
				} else {
					footer.setVisibility(View.VISIBLE);
				}
				// Recomputes the list height from its current rows, so the view grows or shrinks
				// with the number of matches and the footer.
				ListViewUtil.setListViewHeightBaseOnChildren(lv_title_history);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {

			}
		});
	}

	/**
	 * Returning false leaves the touch unconsumed, so the list still scrolls and handles clicks
	 * normally.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		
		return false;
	}

}
