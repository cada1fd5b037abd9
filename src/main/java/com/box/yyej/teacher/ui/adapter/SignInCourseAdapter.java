/*
 * Shows lesson tables as SignInCourseListItem rows, reusing recycled rows when the list offers
 * them.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.LessonTable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.SignInCourseListItem;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class SignInCourseAdapter extends ArrayAdapter<LessonTable>{

	public SignInCourseAdapter(Context context, List<LessonTable> objects) {
		super(context, R.layout.item_sign_in_course_list, objects);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignInCourseListItem item = (SignInCourseListItem) convertView;
		
		if(item==null){
			
			item = new SignInCourseListItem(getContext());
			
		}
		
		// A failure while filling the row is only logged, and the row is still returned to the
		// list.
		try {
			item.setValue(
					getItem(position)
					);
		}catch (Exception ex){
			LogUtils.e(ex.getMessage(),ex);
		}
		return item;
	}

}
