package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Empty state: the empty-box picture over a line of text ("暂无内容" unless set). On its own it has
 * a white background, so laid over a page it hides what is under it; it takes no touches, so they
 * still reach the views below.
 */
public class NoContentView extends LinearLayout {

	private final TextView textTv;

	public NoContentView(Context context) {
		this(context, null);
	}

	public NoContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.WHITE);

		ImageView iconIv = new ImageView(context);
		iconIv.setImageBitmap(ViewTransformUtil.getTransformBitmap(context, R.drawable.zige_icon_empty));
		addView(iconIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		textTv = new TextView(context);
		textTv.setGravity(Gravity.CENTER);
		textTv.setTextColor(Color.parseColor("#999999"));
		textTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		textTv.setText(R.string.text_no_content);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = ViewTransformUtil.layoutHeigt(context, 30);
		addView(textTv, params);
	}

	public void setText(int resId) {
		textTv.setText(resId);
	}
}
