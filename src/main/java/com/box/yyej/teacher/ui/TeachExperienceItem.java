/*
 * Shows one teaching experience as a list row. The constructor inflates the row layout and binds
 * the annotated views. setExperience then fills the description and the start and end dates, both
 * formatted with the same year-month pattern string.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pluck.library.utils.TimeUtil;
import com.box.yyej.data.Experience;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TeachExperienceItem extends RelativeLayout{

	@ViewInject(id = R.id.rl_content, height = 120)
	private RelativeLayout contentRl;
	
	@ViewInject(id = R.id.tv_exp, width = 450)
	@MarginsInject(left=34)
	private TextView expTv;
	
	@ViewInject(id = R.id.tv_start_time)
	@MarginsInject(left=34)
	private TextView startTimeTv;
	
	@ViewInject(id = R.id.tv_end_time)
	private TextView endTimeTv;
	
	@ImgViewInject(id = R.id.iv_arrow, src = R.drawable.btn_arrow, width = 50, height = 50)
	@MarginsInject(right=30)
	private ImageView arrowIv;
	
	/**
	 * Inflation has to come before ViewUtils.inject, so the annotated fields resolve against the
	 * row layout's children.
	 */
	public TeachExperienceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_teach_exp, this);
		
		ViewUtils.inject(this);
	}
	
	private Experience experience;

	public Experience getExperience() {
		return experience;
	}

	/**
	 * The experience must be non-null. The start and end dates are each formatted with the
	 * year-month pattern from string resources and shown in separate text views.
	 */
	public void setExperience(Experience experience) {
		this.experience = experience;
		expTv.setText(experience.getContent());
		startTimeTv.setText(TimeUtil.formatDate(experience.getStartDate(), getResources().getString(R.string.text_year_month)));
		endTimeTv.setText(TimeUtil.formatDate(experience.getEndDate(), getResources().getString(R.string.text_year_month)));
	}
	
}
