package com.box.yyej.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.sqlite.db.Subject;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

/**
 * Subject chips of the course preview, one of them marked as chosen. Each position keeps its own
 * chip, so {@link #setChecked(int)} can mark a chip at once without a redraw of the grid.
 */
public class ApplySubjectAdapter extends ArrayAdapter<Subject> {

	private final SparseArray<TextView> items = new SparseArray<TextView>();
	private int selection = -1;

	public ApplySubjectAdapter(Context context, List<Subject> subjects) {
		super(context, 0, subjects);
	}

	/** Chooses the chip at position; it shows on the next redraw. */
	public void setSelection(int position) {
		selection = position;
	}

	/** Chooses the chip at position and marks the chips already shown right away. */
	public void setChecked(int position) {
		selection = position;
		for (int i = 0; i < items.size(); i++) {
			showChecked(items.valueAt(i), items.keyAt(i) == selection);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = items.get(position);
		if (item == null) {
			item = new TextView(getContext());
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					ViewTransformUtil.layoutHeigt(getContext(), 68)));
			item.setGravity(Gravity.CENTER);
			item.setSingleLine(true);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp14));
			items.put(position, item);
		}
		Subject subject = getItem(position);
		item.setText(subject == null ? "" : subject.getName());
		showChecked(item, position == selection);
		return item;
	}

	private void showChecked(TextView item, boolean checked) {
		item.setBackgroundResource(checked ? R.drawable.course_btn_bg_selected : R.drawable.course_btn_bg_normal);
		item.setTextColor(Color.parseColor(checked ? "#ffffff" : "#333333"));
	}
}
