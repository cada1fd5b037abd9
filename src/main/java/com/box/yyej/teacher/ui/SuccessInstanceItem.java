/*
 * Shows one success case as a list row. The constructor inflates the row layout and binds the
 * annotated views. setSuccessCase then fills the content text and its date, formatted with the
 * year-month pattern string.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pluck.library.utils.TimeUtil;
import com.box.yyej.data.SuccessCase;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SuccessInstanceItem extends RelativeLayout{
	
	@ViewInject(id = R.id.rl_content, height = 120)
	private RelativeLayout contentRl;
	
	@ViewInject(id = R.id.tv_successCase, width = 450)
	@MarginsInject(left=34)
	private TextView caseTv;
	
	@ViewInject(id = R.id.tv_time)
	@MarginsInject(left=34)
	private TextView timeTv;
	
	@ImgViewInject(id = R.id.iv_arrow, src = R.drawable.btn_arrow, width = 50, height = 50)
	@MarginsInject(right=30)
	private ImageView arrowIv;
	
	/**
	 * Inflation has to come before ViewUtils.inject, so the annotated fields resolve against the
	 * row layout's children.
	 */
	public SuccessInstanceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_success_instance, this);
		
		ViewUtils.inject(this);
	}
	
	private SuccessCase successCase;

	public SuccessCase getSuccessCase() {
		return successCase;
	}

	/**
	 * The case must be non-null, since its content and date are read directly. The date is
	 * formatted with a pattern taken from string resources.
	 */
	public void setSuccessCase(SuccessCase successCase) {
		this.successCase = successCase;
		caseTv.setText(successCase.getContent());
		timeTv.setText(TimeUtil.formatDate(successCase.getDate(), getResources().getString(R.string.text_year_month)));
	}
	
}
