/*
 * Shows the teaching experiences as an EditedListActivity list, with TeachExpAdapter drawing the
 * rows and EditTeachExperienceActivity editing one entry.
 */
package com.box.yyej.teacher.activity;

import android.widget.ArrayAdapter;

import com.box.yyej.data.Experience;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.adapter.TeachExpAdapter;

import java.util.ArrayList;

/**
 * 授课经历: the teaching experiences, each edited in EditTeachExperienceActivity.
 */
public class TeachExperienceActivity extends EditedListActivity<Experience> {

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_teach_experience;
	}

	@Override
	protected ArrayAdapter<Experience> createAdapter(ArrayList<Experience> items) {
		return new TeachExpAdapter(this, items);
	}

	@Override
	protected Class<?> editor() {
		return EditTeachExperienceActivity.class;
	}

	@Override
	protected String itemKey() {
		// The editor must return the entry under this same key, or the edit is dropped when the
		// result comes back.
		return "teach_experience";
	}
}
