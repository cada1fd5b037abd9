package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of subjects on the subject picker page; it is as tall as all its rows, so the page scrolls
 * instead of the grid.
 */
public class SubjectGridView extends GridView {

	public SubjectGridView(Context context) {
		super(context);
	}

	public SubjectGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
