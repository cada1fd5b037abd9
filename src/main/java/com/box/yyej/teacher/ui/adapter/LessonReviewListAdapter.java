/*
 * Binds lesson reviews to rows that can reply, passing each row both its review and its position
 * in the list.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.LessonReview;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.LessonReviewListItem;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class LessonReviewListAdapter extends ArrayAdapter<LessonReview>{

	private LessonReviewListItem.OnReplyListener listener;
	
	public LessonReviewListAdapter(Context context,List<LessonReview> objects,LessonReviewListItem.OnReplyListener listener) {
		super(context, R.layout.item_lesson_review, objects);
		this.listener=listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LessonReviewListItem item = (LessonReviewListItem) convertView;
		// The reply listener is attached only when a row is created; recycled rows keep the one
		// they already hold, which is the same listener for the whole adapter.
		if(convertView==null){
			item = new LessonReviewListItem(getContext());
			item.setOnReplyListener(listener);
		}
		
		// A failure while binding is logged, and the row is still returned, possibly showing what
		// it was bound to before.
		try {
		item.setValue(
				getItem(position),
				position
				);
		}catch (Exception ex){
			LogUtils.e(ex.getMessage(),ex);
		}
		return item;
	}

	
}
