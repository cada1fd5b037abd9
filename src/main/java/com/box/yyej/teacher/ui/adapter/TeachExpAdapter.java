/*
 * Maps teaching experiences to TeachExperienceItem rows for a list view, reusing a recycled row
 * when one is passed in.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.Experience;
import com.box.yyej.teacher.ui.TeachExperienceItem;

import java.util.List;

public class TeachExpAdapter extends ArrayAdapter<Experience> {
	public TeachExpAdapter(Context context, List<Experience> data) {
		super(context, 0, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on the list only handing back views this adapter created.
		TeachExperienceItem item = (TeachExperienceItem) convertView;
		if (item == null) {
			item = new TeachExperienceItem(getContext(), null);
		}
		item.setExperience(getItem(position));
		return item;
	}
}
