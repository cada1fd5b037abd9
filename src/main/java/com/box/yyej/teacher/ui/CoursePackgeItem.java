/*
 * Draws a square package tile with a centred two-line title and a small delete icon in the
 * top-right corner, all sized through ViewTransformUtil scaling. setValue switches the tile
 * between an "add" look for null and a named package that shows its delete icon. A tap on the
 * delete icon passes the position given to setPosition on to the registered listener. The owner
 * has to keep that position current whenever tiles are reused or reordered.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

public class CoursePackgeItem extends RelativeLayout implements View.OnClickListener {

	private TextView titleTv;
	private ImageView deleteIv;

	private OnDeleteCoursePackageListener listener;
	/**
	 * Not changed by this class, so it stays 0 until setPosition is called.
	 */
	private int position;

	public CoursePackgeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	private void initUI() {
		titleTv = new TextView(getContext());
		titleTv.setMaxLines(2);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		titleTv.setTextColor(Color.parseColor("#ff9900"));
		titleTv.setGravity(Gravity.CENTER);
		// 152 is a design-scale size converted for the current screen, giving a square title area.
		LayoutParams params = new LayoutParams(ViewTransformUtil.layoutWidth(getContext(), 152), ViewTransformUtil.layoutHeigt(getContext(), 152));
		params.addRule(CENTER_IN_PARENT);
		titleTv.setLayoutParams(params);
		this.addView(titleTv);

		deleteIv = new ImageView(getContext());
		// The id matters for the RelativeLayout rules; only this icon registers this class as its
		// click listener.
		deleteIv.setId(R.id.deleteIv);
		deleteIv.setOnClickListener(this);
		// The left and bottom padding enlarges the touch area toward the tile.
		deleteIv.setPadding(ViewTransformUtil.layoutWidth(getContext(), 30), 0, 0, ViewTransformUtil.layoutWidth(getContext(), 30));
		deleteIv.setBackgroundDrawable(ViewTransformUtil.getTransformDrawable(getContext(), R.drawable.course_btn_delete));
		params = new LayoutParams(ViewTransformUtil.layoutWidth(getContext(), 40), ViewTransformUtil.layoutHeigt(getContext(), 40));
		params.addRule(ALIGN_PARENT_RIGHT);
		deleteIv.setLayoutParams(params);
		this.addView(deleteIv);
	}

	public void setValue(String value) {

		if (value == null) {
			// Null is the "add new package" slot: it has no delete icon, and any running animation
			// is cleared.
			titleTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_btn_add_pkg));
			deleteIv.setVisibility(View.GONE);
			this.clearAnimation();
		} else {
			deleteIv.setVisibility(View.VISIBLE);
			titleTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_add_bg_pkg));
		}

		// Null becomes an empty string so the add tile shows no text.
		titleTv.setText(value == null ? "" : value);
	}

	public void hintDeleteIv() {
		if (deleteIv != null) {
			deleteIv.setVisibility(View.GONE);
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public OnDeleteCoursePackageListener getListener() {
		return listener;
	}

	public void setListener(OnDeleteCoursePackageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// A missing listener makes the tap do nothing.
		if (listener != null) {
			listener.onDeleteCoursePackageListener(position);
		}
	}

	public interface OnDeleteCoursePackageListener {
		void onDeleteCoursePackageListener(int position);
	}

}
