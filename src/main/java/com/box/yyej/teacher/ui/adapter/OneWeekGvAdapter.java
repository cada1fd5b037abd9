/*
 * Turns a list of strings into plain, centered text cells for a grid.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class OneWeekGvAdapter extends ArrayAdapter<String>{
	
	public OneWeekGvAdapter(Context context, List<String> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = (TextView) convertView;
		if (item == null) {
			item = new TextView(getContext());
		}
		// Size, color, gravity and text size are applied on every call, recycled cells included,
		// so every cell looks the same; the 88 by 74 size is scaled by ViewTransformUtil.
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(
				ViewTransformUtil.layoutWidth(getContext(),88),
				ViewTransformUtil.layoutHeigt(getContext(),74));
		item.setLayoutParams(params);
		item.setTextColor(Color.parseColor("#666666"));
		item.setGravity(Gravity.CENTER);
		// The dimension is read as pixels, so it is passed with COMPLEX_UNIT_PX to avoid scaling
		// it a second time.
		item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp12));
		item.setText(getItem(position));
		return item;
	}

}
