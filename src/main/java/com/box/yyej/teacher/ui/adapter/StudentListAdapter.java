/*
 * Shows lessons as StudentListItem rows, one per RichLesson, reusing recycled rows when the list
 * offers them.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.StudentListItem;

import java.util.List;

public class StudentListAdapter extends ArrayAdapter<RichLesson>{

	public StudentListAdapter(Context context, List<RichLesson> data) {
		super(context, R.layout.item_lv_student, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentListItem item = (StudentListItem) convertView;
		if (item == null) {
			item = new StudentListItem(getContext(), null);
		}
		// Any exception from setData is logged, and a fresh empty item is returned in place of
		// the recycled one.
		try {
			// The log line includes the position, so the lesson that could not be bound can be
			// traced.
			item.setData(getItem(position));
		} catch (Exception e) {
			Log.e("StudentListAdapter", "Failed to bind lesson at position " + position, e);
			// The fresh item is never given data, so that position shows a blank row until it is
			// drawn again.
			item = new StudentListItem(getContext(), null);
		}
		return item;
	}
}
