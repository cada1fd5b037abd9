/*
 * Builds its whole layout in code: a white vertical row holding a one-line title and an
 * introduction of at most two lines, with padding and spacing scaled by ViewTransformUtil. The
 * adapter hands each row its ActivityInfo through setValue, which keeps the item in the public
 * value field and fills both texts.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.sqlite.db.ActivityInfo;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Row of an activity news list: the title over a two-line introduction.
 */
public class ActivityInfoItem extends LinearLayout implements RecyclerViewAdapter.RecyclerViewControl<ActivityInfo> {

	/** The activity shown. */
	public ActivityInfo value;

	private final TextView titleTv;
	private final TextView introTv;

	public ActivityInfoItem(Context context) {
		// Delegates so that rows made in code get the same build as rows made from a layout.
		this(context, null);
	}

	public ActivityInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Padding is 22 on the sides and 24 above and below, each scaled by ViewTransformUtil for
		// this screen.
		setPadding(ViewTransformUtil.layoutWidth(context, 22), ViewTransformUtil.layoutHeigt(context, 24),
				ViewTransformUtil.layoutWidth(context, 22), ViewTransformUtil.layoutHeigt(context, 24));

		titleTv = new TextView(context);
		titleTv.setSingleLine(true);
		titleTv.setTextColor(Color.parseColor("#333333"));
		// getDimension already returns pixels, so the size is given as COMPLEX_UNIT_PX; giving it
		// as sp would scale it twice.
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
		addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		introTv = new TextView(context);
		introTv.setMaxLines(2);
		introTv.setTextColor(Color.parseColor("#999999"));
		introTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp12));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = ViewTransformUtil.layoutHeigt(context, 10);
		addView(introTv, params);
	}

	@Override
	public void setValue(ActivityInfo value) {
		this.value = value;
		// A null value clears both texts, so a reused row shows no old activity.
		titleTv.setText(value == null ? "" : value.getTitle());
		introTv.setText(value == null ? "" : value.getIntro());
	}
}
