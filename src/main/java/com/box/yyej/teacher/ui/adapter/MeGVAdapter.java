/*
 * Supplies grid cells for SimpleGVItem entries; each cell is a MeGVItem given its item and its
 * position.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.SimpleGVItem;
import com.box.yyej.teacher.ui.MeGVItem;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class MeGVAdapter extends ArrayAdapter<SimpleGVItem>{

	public MeGVAdapter(Context context,List<SimpleGVItem> objects) {
		super(context, R.layout.item_me_gv,objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeGVItem item = (MeGVItem) convertView;
		
		if(convertView==null){
			item = new MeGVItem(getContext());
			// The size is set only at creation, as full cell width and a height of 215 scaled by
			// ViewTransformUtil, so recycled cells keep it.
			item.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					ViewTransformUtil.layoutHeigt(getContext(), 215))
				);
		}
		
		item.setMeGVInfo(getItem(position),position);
		
		return item;
	}

}
