package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.SuccessCase;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.adapter.SuccessInstanceAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * 教学案例: the success cases of the intent's "data" extra. A tap edits one in
 * EditSuccessInstanceActivity, the add row adds one; the changed list goes back to the caller
 * as the result's "data". With no case yet the editor opens at once, and leaving it
 * without saving ("no_content") closes this screen too.
 */
public class SuccessInstanceActivity extends BaseActivity {

	private static final int REQUEST_EDIT = 1;

	@ViewInject(id = R.id.lv_case)
	private ListView caseLv;

	private ArrayList<SuccessCase> successCases;

	private SuccessInstanceAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_success_instance;
	}

	@Override
	public void initData() {
		successCases = getIntent().getParcelableArrayListExtra("data");
		if (successCases == null) {
			successCases = new ArrayList<SuccessCase>();
		}
		adapter = new SuccessInstanceAdapter(this, successCases);
		caseLv.setAdapter(adapter);
		if (successCases.isEmpty()) {
			toEdit(0, null, true);
		}
	}

	@OnItemClick(R.id.lv_case)
	private void onCaseItemClick(AdapterView<?> parent, View view, int position, long id) {
		toEdit(position, successCases.get(position), false);
	}

	@OnClick(R.id.item_add)
	private void onAddClick(View view) {
		toEdit(successCases.size(), null, false);
	}

	/** Opens the editor for the case at position (position == size adds one). */
	private void toEdit(int position, SuccessCase successCase, boolean noContent) {
		Intent intent = new Intent(this, EditSuccessInstanceActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("success_case", successCase);
		intent.putExtra("no_content", noContent);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_EDIT || resultCode != RESULT_OK || data == null) {
			return;
		}
		SuccessCase successCase = data.getParcelableExtra("success_case");
		if (successCase == null) {
			if (data.getBooleanExtra("no_content", false)) {
				finish();
			}
			return;
		}
		int position = data.getIntExtra("position", successCases.size());
		if (position < successCases.size()) {
			successCases.set(position, successCase);
		} else {
			successCases.add(successCase);
		}
		adapter.notifyDataSetChanged();
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", successCases));
	}
}
