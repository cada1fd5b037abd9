package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * A list of the items of the intent's "data" extra, each edited in an editor screen: a tap edits
 * one, the add row adds one, and the changed list goes back to the caller as the result's "data".
 * With no item yet the editor opens at once, and leaving it without saving ("no_content") closes
 * this screen too. The editor gets and returns "position", the item under {@link #itemKey()} and
 * "no_content".
 */
public abstract class EditedListActivity<T extends Parcelable> extends BaseActivity {

	private static final int REQUEST_EDIT = 1;

	@ViewInject(id = R.id.lv_items)
	private ListView itemsLv;

	private ArrayList<T> items;

	private ArrayAdapter<T> adapter;

	/** The list row views of the items. */
	protected abstract ArrayAdapter<T> createAdapter(ArrayList<T> items);

	/** The screen that edits one item. */
	protected abstract Class<?> editor();

	/** The extra that carries the item to and from the editor. */
	protected abstract String itemKey();

	@Override
	public void initData() {
		items = getIntent().getParcelableArrayListExtra("data");
		if (items == null) {
			items = new ArrayList<T>();
		}
		adapter = createAdapter(items);
		itemsLv.setAdapter(adapter);
		if (items.isEmpty()) {
			toEdit(0, null, true);
		}
	}

	@OnItemClick(R.id.lv_items)
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		toEdit(position, items.get(position), false);
	}

	@OnClick(R.id.item_add)
	private void onAddClick(View view) {
		toEdit(items.size(), null, false);
	}

	/** Opens the editor for the item at position (position == size adds one). */
	private void toEdit(int position, T item, boolean noContent) {
		Intent intent = new Intent(this, editor());
		intent.putExtra("position", position);
		intent.putExtra(itemKey(), item);
		intent.putExtra("no_content", noContent);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_EDIT || resultCode != RESULT_OK || data == null) {
			return;
		}
		T item = data.getParcelableExtra(itemKey());
		if (item == null) {
			if (data.getBooleanExtra("no_content", false)) {
				finish();
			}
			return;
		}
		int position = data.getIntExtra("position", items.size());
		if (position < items.size()) {
			items.set(position, item);
		} else {
			items.add(item);
		}
		adapter.notifyDataSetChanged();
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", items));
	}
}
