/*
 * Lists subjects as text rows and highlights the one whose ID matches selectedSubjectId with an
 * orange bold label and a leading icon. The highlight changes in two ways. setSelectedSubjectId
 * only stores the ID, which takes effect as rows are drawn. setSelectedView restyles two on-screen
 * rows at once and also stores the ID. Both drawables are loaded once in the constructor and
 * shared by all rows.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class SubjectAdapter extends ArrayAdapter<Subject>{

	private String selectedSubjectId="";
	
	private Drawable selectDrawable,unSelectDrawable;
	
	public SubjectAdapter(Context context, List<Subject> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
		selectDrawable=ViewTransformUtil.getTransformDrawable(context,R.drawable.filter_icon_slected);
		unSelectDrawable=ViewTransformUtil.getTransformDrawable(context,R.drawable.blank);
	}
	
	public void setSelectedSubjectId(String selectedSubjectId) {
		this.selectedSubjectId = selectedSubjectId;
	}


	/**
	 * Either view may be null, and a null view is skipped. The unselected view is styled first, so
	 * passing the same view twice leaves it selected. Returns the selected view, or null. Storing
	 * subjectId here keeps later getView calls in step with the restyled views.
	 */
	public View setSelectedView(View viewSelected,View viewUnSelected,String subjectId){
		TextView itemSelected=(TextView) viewSelected;
		TextView itemUnSelected = (TextView) viewUnSelected;
		if(itemUnSelected!=null){
			itemUnSelected.setTextColor(Color.parseColor("#666666"));
			itemUnSelected.getPaint().setFakeBoldText(false);
			itemUnSelected.setCompoundDrawablesWithIntrinsicBounds(unSelectDrawable,null,null,null);
			
		}
		if(itemSelected!=null){
			itemSelected.setTextColor(Color.parseColor("#ff9900"));
			itemSelected.getPaint().setFakeBoldText(true);
			itemSelected.setCompoundDrawablesWithIntrinsicBounds(selectDrawable,null,null,null);
		}
		selectedSubjectId=subjectId;
		return itemSelected;
		
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Subject subject = getItem(position);
		
		TextView item;

		// Layout, padding, text size and background are set only when a row is created, since they
		// are the same for every subject.
		if (convertView == null) {
			item = new TextView(getContext());
			
			item.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					ViewTransformUtil.layoutHeigt(getContext(), 90))
				);

			item.setPadding(ViewTransformUtil.layoutWidth(getContext(), 30), 0, 0, 0);
			item.setGravity(Gravity.CENTER_VERTICAL);

			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp16));
			
			item.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(getContext(), 20));
			item.setBackgroundColor(Color.parseColor("#f5f5f5"));

		} else {
			item = (TextView) convertView;
		}
		
		// Color, bold and icon are set on every call, because a recycled row may still show the
		// other state.
		boolean isSelected=selectedSubjectId.equals(subject.getID());
		
		if(isSelected){
			item.setTextColor(Color.parseColor("#ff9900"));
			item.getPaint().setFakeBoldText(true);
		}else{
			item.setTextColor(Color.parseColor("#666666"));
			item.getPaint().setFakeBoldText(false);
		}
		
		item.setCompoundDrawablesWithIntrinsicBounds(isSelected?selectDrawable:unSelectDrawable,null,null,null);
		
		item.setText(
				subject.getName()
				);
		
		
		return item;
	}
	
	
	
}
