/*
 * A list footer whose one-argument constructor inflates the footer layout and lets the annotation
 * give its parent row a height of 80.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DisListFooter extends LinearLayout {
	@ViewInject(id= R.id.parentRL, height=80)
	private RelativeLayout parentRL;
	
	public DisListFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		}

	public DisListFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		}


	/**
	 * Only this constructor inflates and injects. The other two leave the layout empty and
	 * parentRL unset.
	 */
	public DisListFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_dis_footer, this);
		ViewUtils.inject(this);
		
	}


}
