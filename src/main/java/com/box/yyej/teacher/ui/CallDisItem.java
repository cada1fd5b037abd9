/*
 * List row that shows one CounselTime as its start and end joined by a hyphen, with a delete
 * button. A tap on the delete button passes the row's stored CounselTime to the
 * OnCounselTimeListener, if one is set.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.CounselTime;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CallDisItem extends RelativeLayout {
	@ViewInject(id = R.id.msgSetTV)
	@PaddingInject(left = 34)
	private TextView msgSetTV;
	@ViewInject(id = R.id.tv_delete, width = 120, height = 64)
	@MarginsInject(right = 24)
	private TextView deleteTv;

	@ViewInject(id = R.id.line, height = 1)
	@MarginsInject(left = 24)
	private View line;

	private CounselTime counselTime;
	@ViewInject(id = R.id.parentRL, height = 120)
	private RelativeLayout parentRL;
	private OnCounselTimeListener onCounselTimeListener;

	public CallDisItem(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item_call_dis_list, this);
		// Injection after the inflate also binds the @OnClick method below to tv_delete.
		ViewUtils.inject(this);
	}

	public void setInterval(CounselTime counselTime, final int position, boolean isLastItem) {
		// A null value returns early, keeping the previous text and stored CounselTime.
		if (counselTime == null) {
			return;
		}
		this.counselTime = counselTime;
		msgSetTV.setText(counselTime.getStartTime() + "-" + counselTime.getEndTime());
	}

	@OnClick(R.id.tv_delete)
	protected void onArrowClick(View v) {
		// Reports the last non-null CounselTime given to setInterval, or null if none was given;
		// without a listener the tap does nothing.
		if (onCounselTimeListener != null) {
			onCounselTimeListener.onDeleteClick(counselTime);
		}
	}

	public void setOnCounselTimeListener(OnCounselTimeListener onCounselTimeListener) {
		this.onCounselTimeListener = onCounselTimeListener;
	}

	public static interface OnCounselTimeListener {
		public void onDeleteClick(CounselTime counselTime);
	}
}
