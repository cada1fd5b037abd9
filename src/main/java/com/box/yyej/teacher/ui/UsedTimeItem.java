/*
 * Row describing one booked time slot: setTimeArranged fills in the student, the subject and a
 * start–end range formatted through the text_duration_time string.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.TimeArranged;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UsedTimeItem extends LinearLayout {

	@ViewInject(id = R.id.rl_used_time, height = 78)
	private RelativeLayout rl_used_time;
	@MarginsInject(left = 35)
	@ViewInject(id = R.id.tv_stu_name)
	private TextView tv_stu_name;
	@MarginsInject(left = 35)
	@ViewInject(id = R.id.tv_subject)
	private TextView subjectTv;
	@MarginsInject(left = 35)
	@ViewInject(id = R.id.tv_time)
	private TextView tv_time_type;
	@MarginsInject(left = 20)
	@ViewInject(id = R.id.divider, height = 1)
	private View divider;
	
	private Resources res;

	private TimeArranged timeArranged;


	public UsedTimeItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_used_time, this);
		ViewUtils.inject(this);
		// Resources are cached for the format string used in setTimeArranged.
		res = context.getResources();
	}


	public TimeArranged getTimeArranged() {
		return timeArranged;
	}

	public void setTimeArranged(TimeArranged timeArranged) {
		this.timeArranged = timeArranged;

		// A null student or subject leaves that text view as it was rather than clearing it.
		if (timeArranged.getStudent() != null) {
			tv_stu_name.setText(timeArranged.getStudent());
		}
		if (timeArranged.getSubject() != null) {
			subjectTv.setText(timeArranged.getSubject());
		}
		String start = "";
		if (timeArranged.getStartTime() != null) {
			// Characters 11 to 15 are the HH:mm part of a yyyy-MM-dd HH:mm:ss style string; a
			// non-null value shorter than 16 characters throws StringIndexOutOfBoundsException.
			start = timeArranged.getStartTime().substring(11, 16);
		}
		String end = "";
		if (timeArranged.getEndTime() != null) {
			end = timeArranged.getEndTime().substring(11, 16);
		}
		// A missing time stays an empty string, so the format still runs with a blank start or
		// end.
		tv_time_type.setText(String.format(res.getString(R.string.text_duration_time), start, end));
	}
}
