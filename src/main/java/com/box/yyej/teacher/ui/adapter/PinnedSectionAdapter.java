/*
 * Backs a PinnedSectionListView with a flat list of two kinds of entries, section headers and
 * timetable rows. Each Item carries its type, and getItemViewType passes that type on. The list
 * then recycles headers only as headers and rows only as rows, which keeps the casts in getView
 * valid. isItemViewTypePinned tells the list that header entries stay pinned at the top while
 * scrolling.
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

import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.ClassScheduleItem;
import com.box.yyej.ui.PinnedSectionListView;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;

public class PinnedSectionAdapter extends ArrayAdapter<PinnedSectionAdapter.Item> implements PinnedSectionListView.PinnedSectionListAdapter{
	public PinnedSectionAdapter(Context context, ArrayList<Item> data) {
		super(context, 0, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item data = getItem(position);
		// Header entries are drawn as a styled TextView labeled with the subject name from their
		// timetable entry.
		if(data.type==Item.SECTION){
			TextView item = (TextView) convertView;
			
			if (item == null) {
				item = new TextView(getContext());
			}
			item.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					ViewTransformUtil.layoutHeigt(getContext(), 68))
				);
			item.setBackgroundColor(Color.parseColor("#f0f0f0"));
			item.setPadding(ViewTransformUtil.layoutWidth(getContext(), 22), 0, 0, 0);
			item.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			item.setTextColor(Color.parseColor("#333333"));
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp14));
			item.setText(data.data.getSubjectName());
			return item;
		}else{
			// Row entries get full width and a height of 160 scaled by ViewTransformUtil, set only
			// when the row is first made.
			ClassScheduleItem item = (ClassScheduleItem) convertView;
			
			if(item==null){
				item = new ClassScheduleItem(getContext(), null);
				
				item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, 
						ViewTransformUtil.layoutHeigt(getContext(), 160))
					);
			}
			item.setData(getItem(position).data);
			return item;
		}
		
		
	}
	
	
	public static class Item{
		/**
		 * These two values are the view types. They must stay 0 and 1, because getViewTypeCount
		 * returns 2 and view types have to fall between 0 and that count minus one.
		 */
		public static final int ITEM=0;
		public static final int SECTION=1;
		public final int type;
		
		public int sectionPosition;
		public int listPosition;
		
		public ArrangeTimetable data;

		public Item(int type, ArrangeTimetable data) {
			super();
			this.type = type;
			this.data = data;
		}
		
		
	}


	@Override
	public int getViewTypeCount() {
		return 2;
	}


	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}


	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType==Item.SECTION;
	}
	
}
