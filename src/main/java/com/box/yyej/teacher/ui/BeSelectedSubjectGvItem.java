/*
 * Grid item that shows one Subject's name in an AutoFitTextView and carries a category id
 * alongside it for the caller to read back.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.AutoFitTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BeSelectedSubjectGvItem extends LinearLayout{

	@ViewInject(id=R.id.textView, height=66, width=150) 
	@PaddingInject(left=64/4, top=32/4, right=64/4, bottom=32/4) 
	private AutoFitTextView textView;

	private String categoryId;
	private Subject subject;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public Subject getSubject() {
		return subject;
	}

	public void setSubject(Subject subject) {
		// A null subject is ignored, so the previous subject and text stay in place.
		if (subject!=null) {
			this.subject = subject;
			textView.setText(subject.getName());
		}
	}

	//必须有的三种构造方法
	public BeSelectedSubjectGvItem(Context context, AttributeSet attrs) {
		// The two- and three-argument constructors neither inflate nor inject, so textView is
		// filled only when the item is built with the one-argument constructor.
		super(context, attrs);
	}

	public BeSelectedSubjectGvItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public BeSelectedSubjectGvItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_be_selected_subject_gv_item, this);
		ViewUtils.inject(this);
	}
}
