/*
 * Shows students as MyStudentListItem rows, reusing recycled rows and pushing each student into
 * its row.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.MyStudentListItem;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class MyStudentListAdapter extends ArrayAdapter<Student>{

	public MyStudentListAdapter(Context context,List<Student> objects) {
		super(context,  R.layout.item_my_student_list,objects);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyStudentListItem item = (MyStudentListItem) convertView;
		
		if(item==null){
			
			item = new MyStudentListItem(getContext());
			
		}
		
		// Errors thrown while filling a row are logged with their message, and the row is returned
		// anyway, so getView still completes for that position.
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
