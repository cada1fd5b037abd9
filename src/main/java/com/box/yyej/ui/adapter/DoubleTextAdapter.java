package com.box.yyej.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.box.yyej.R;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

/**
 * Chips of the course preview for codes, one of them marked as chosen. Type 0 shows level codes
 * (-1 sparring, 0 junior, 1 middle, 2 senior); type 1 shows course type codes as their two parts,
 * e.g. "学生上门" over "一对一".
 */
public class DoubleTextAdapter extends ArrayAdapter<Integer> {

	private final byte type;
	private int selection = 0;

	public DoubleTextAdapter(Context context, List<Integer> values, byte type) {
		super(context, 0, values);
		this.type = type;
	}

	/** Chooses the chip at position; it shows on the next redraw. */
	public void setSelection(int position) {
		selection = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = (TextView) convertView;
		if (item == null) {
			item = new TextView(getContext());
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					ViewTransformUtil.layoutHeigt(getContext(), 116)));
			item.setGravity(Gravity.CENTER);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp14));
		}
		item.setText(getText(getItem(position)));
		boolean checked = position == selection;
		item.setBackgroundResource(checked ? R.drawable.course_btn_bg_selected : R.drawable.course_btn_bg_normal);
		item.setTextColor(Color.parseColor(checked ? "#ffffff" : "#333333"));
		return item;
	}

	private String getText(Integer value) {
		if (value == null) {
			return "";
		}
		String[] names;
		int index;
		if (type == 0) {
			names = getContext().getResources().getStringArray(R.array.lib_list_levels);
			index = value + 1;
		} else {
			names = getContext().getResources().getStringArray(R.array.course_type);
			index = value;
		}
		if (index < 0 || index >= names.length) {
			return String.valueOf(value);
		}
		// "学生上门 一对一" is shown on two lines.
		return names[index].trim().replace(' ', '\n');
	}
}
