/*
 * Builds square tiles for a grid of lesson packages and tracks which tile is checked. getView
 * keeps one tile per position in sp and reuses that tile instead of the recycled convertView, so
 * each position always gets the same view instance. setSelection stores the checked index. The
 * next getView for that index marks its tile checked and copies the index into position, which
 * getPosition then reports.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.box.yyej.data.LessonPackage;
import com.box.yyej.teacher.ui.CoursePreviewPackgeItem;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class CoursePreviewPackageAdapter extends ArrayAdapter<LessonPackage> {
	private CoursePreviewPackgeItem.OnDeleteCoursePackageListener listener;
	private List<LessonPackage> data;
	/**
	 * Index of the checked tile; it starts at 0, so the first package shows checked until
	 * setSelection changes it.
	 */
	private int clickTemp = 0;
	/**
	 * Tiles keyed by list position; an entry is created the first time a position is drawn and is
	 * kept after that.
	 */
	public SparseArray<CoursePreviewPackgeItem> sp = new SparseArray<CoursePreviewPackgeItem>();
	private int position;
	public CoursePreviewPackageAdapter(Context context, List<LessonPackage> objects,CoursePreviewPackgeItem.OnDeleteCoursePackageListener listener) {
		super(context, 0, objects);
		this.listener=listener;
		this.data = objects;
	}

	public void setSelection(int position) {
		this.clickTemp = position;
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoursePreviewPackgeItem item = sp.get(position);
		if (item == null) {
			item = new CoursePreviewPackgeItem(getContext(), null);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewTransformUtil.layoutWidth(getContext(), 172),
					ViewTransformUtil.layoutHeigt(getContext(), 172));
			item.setLayoutParams(params);
			sp.put(position, item);
		}
		// Shows the promotion name when it is non-null and non-empty, and the plain name
		// otherwise.
		item.setValue(
				data.get(position).getPromotionName()!=null&&!data.get(position).getPromotionName().equals("")? data.get(position).getPromotionName()
                        :data.get(position).getName()
		);
		item.setChecked(clickTemp == position);
		if(clickTemp == position){
			setPosition(position);
		}
		item.setListener(listener);
		
		return item;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
