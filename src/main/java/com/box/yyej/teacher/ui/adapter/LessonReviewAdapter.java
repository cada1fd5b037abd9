/*
 * Shows one LessonReviewItem per lesson review, reusing a recycled row when the list offers one
 * and building a new one otherwise; each call pushes the review for that position into the row.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.LessonReview;
import com.box.yyej.teacher.ui.LessonReviewItem;

import java.util.List;

public class LessonReviewAdapter extends ArrayAdapter<LessonReview>{

	public LessonReviewAdapter(Context context, List<LessonReview> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter hands out is a LessonReviewItem.
		LessonReviewItem item = (LessonReviewItem) convertView;
		if (item == null) {
			item = new LessonReviewItem(getContext(), null);
		}
		LessonReview data = getItem(position);
		item.setLessonReview(data);
		
		return item;
	}

}
