/*
 * Single page-indicator dot whose background switches between the selected and normal shapes when
 * setDotSelected is called.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class VideoCoverDotItem extends LinearLayout {
	
	@MarginsInject(left = 4, right = 4)
	@ViewInject(id = R.id.ll_dot, width= 15, height = 15)
	private LinearLayout ll_dot;
	
	private boolean dotSelected;
	private Resources res;

	public VideoCoverDotItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_banner_dot, this);
		ViewUtils.inject(this);
		
		res = context.getResources();
	}

	/**
	 * The background is replaced on every call, even when the state does not change; before the
	 * first call the dot keeps whatever item_banner_dot gives it.
	 */
	public void setDotSelected(boolean dotSelected) {
		this.dotSelected = dotSelected;
		
		if (this.dotSelected) {
			ll_dot.setBackgroundDrawable(res.getDrawable(R.drawable.shape_dot_selected));
		} else {
			ll_dot.setBackgroundDrawable(res.getDrawable(R.drawable.shape_dot_normal));
		}
	}

}
