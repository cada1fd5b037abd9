/*
 * Maps success cases to SuccessInstanceItem rows for a list view, reusing a recycled row when one
 * is passed in.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.SuccessCase;
import com.box.yyej.teacher.ui.SuccessInstanceItem;

import java.util.List;

public class SuccessInstanceAdapter extends ArrayAdapter<SuccessCase> {
	public SuccessInstanceAdapter(Context context, List<SuccessCase> data) {
		super(context, 0, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on the list only handing back views this adapter created.
		SuccessInstanceItem item = (SuccessInstanceItem) convertView;
		if (item == null) {
			item = new SuccessInstanceItem(getContext(), null);
		}
		item.setSuccessCase(getItem(position));
		return item;
	}
}
