/*
 * Shows the success cases as an EditedListActivity list, with SuccessInstanceAdapter drawing the
 * rows and EditSuccessInstanceActivity editing one case.
 */
package com.box.yyej.teacher.activity;

import android.widget.ArrayAdapter;

import com.box.yyej.data.SuccessCase;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.adapter.SuccessInstanceAdapter;

import java.util.ArrayList;

/**
 * 教学案例: the success cases, each edited in EditSuccessInstanceActivity.
 */
public class SuccessInstanceActivity extends EditedListActivity<SuccessCase> {

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_success_instance;
	}

	@Override
	protected ArrayAdapter<SuccessCase> createAdapter(ArrayList<SuccessCase> items) {
		return new SuccessInstanceAdapter(this, items);
	}

	@Override
	protected Class<?> editor() {
		return EditSuccessInstanceActivity.class;
	}

	@Override
	protected String itemKey() {
		// The editor must return the case under this same key, or the edit is dropped when the
		// result comes back.
		return "success_case";
	}
}
