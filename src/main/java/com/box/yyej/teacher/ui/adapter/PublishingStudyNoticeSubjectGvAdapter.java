/*
 * Shows subjects in a grid and can add an extra add-button cell after them.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.ui.PublishingStudyNoticeSubjectGvItem;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class PublishingStudyNoticeSubjectGvAdapter extends ArrayAdapter<Subject>{
	
	private boolean showAddBtn;
	
	public PublishingStudyNoticeSubjectGvAdapter(Context context, List<Subject> objects,boolean showAddBtn) {
		super(context, 0, objects);
		this.showAddBtn=showAddBtn;
	}
	
	@Override
	public int getCount() {
		// With showAddBtn set, the count is one more than the list size; for example, 3 subjects
		// give 4 cells, and index 3 is the add cell.
		return showAddBtn?super.getCount()+1:super.getCount();
	}
	
	@Override
	public Subject getItem(int position) {
		LogUtils.i(position+"");
		// The add cell has no list entry, so a new empty Subject is made for it on each call.
		if(showAddBtn && position==getCount()-1){
			Subject subject = new Subject();
			return subject;
		}
		return super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PublishingStudyNoticeSubjectGvItem item;
		
		if (convertView==null) {
			item = new PublishingStudyNoticeSubjectGvItem(getContext());
		} else {
			item = (PublishingStudyNoticeSubjectGvItem) convertView;
		}
		// A subject is set when the parent's child count equals `position`, or when a recycled
		// item shows another subject.
		if(parent.getChildCount()==position || item.getSubject()!=getItem(position)){
			// Because getItem builds a new Subject on each call for the add cell, the reference
			// check above never matches there, so that cell is refreshed as an add button every
			// time.
			if(showAddBtn && position==getCount()-1){
				item.setSubject(getItem(position), true);
			}else{
				item.setSubject(getItem(position), false);
			}
			
		}
		
		return item;
	}

}
