package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.Experience;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.adapter.TeachExpAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * 授课经历: the teaching experiences of the intent's "data" extra. A tap edits one in
 * EditTeachExperienceActivity, the add row adds one; the changed list goes back to the caller
 * as the result's "data". With no experience yet the editor opens at once, and leaving it
 * without saving ("no_content") closes this screen too.
 */
public class TeachExperienceActivity extends BaseActivity {

	private static final int REQUEST_EDIT = 1;

	@ViewInject(id = R.id.lv_experience)
	private ListView experienceLv;

	private ArrayList<Experience> experiences;

	private TeachExpAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_teach_experience;
	}

	@Override
	public void initData() {
		experiences = getIntent().getParcelableArrayListExtra("data");
		if (experiences == null) {
			experiences = new ArrayList<Experience>();
		}
		adapter = new TeachExpAdapter(this, experiences);
		experienceLv.setAdapter(adapter);
		if (experiences.isEmpty()) {
			toEdit(0, null, true);
		}
	}

	@OnItemClick(R.id.lv_experience)
	private void onExperienceItemClick(AdapterView<?> parent, View view, int position, long id) {
		toEdit(position, experiences.get(position), false);
	}

	@OnClick(R.id.item_add)
	private void onAddClick(View view) {
		toEdit(experiences.size(), null, false);
	}

	/** Opens the editor for the experience at position (position == size adds one). */
	private void toEdit(int position, Experience experience, boolean noContent) {
		Intent intent = new Intent(this, EditTeachExperienceActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("teach_experience", experience);
		intent.putExtra("no_content", noContent);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_EDIT || resultCode != RESULT_OK || data == null) {
			return;
		}
		Experience experience = data.getParcelableExtra("teach_experience");
		if (experience == null) {
			if (data.getBooleanExtra("no_content", false)) {
				finish();
			}
			return;
		}
		int position = data.getIntExtra("position", experiences.size());
		if (position < experiences.size()) {
			experiences.set(position, experience);
		} else {
			experiences.add(experience);
		}
		adapter.notifyDataSetChanged();
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", experiences));
	}
}
