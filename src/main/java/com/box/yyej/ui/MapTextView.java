/*
 * Lays out a horizontal, vertically centred row: a grey key label read from android:text, then a
 * darker value label that takes the remaining width. After construction, only the value changes,
 * through setValue or the TextView returned by getValueTextView.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Key/value line of a detail form: the key (android:text of the layout, left out when not given)
 * and the value after it, set with {@link #setValue(CharSequence)}.
 */
public class MapTextView extends LinearLayout {

	private final TextView keyTv;
	private final TextView valueTv;

	public MapTextView(Context context) {
		this(context, null);
	}

	public MapTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Stays null when the view is built in code or the attribute is absent; this hides the key
		// label.
		CharSequence key = null;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
			key = a.getText(0);
			a.recycle();
		}

		keyTv = new TextView(context);
		keyTv.setTextColor(Color.parseColor("#999999"));
		keyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		keyTv.setText(key);
		// GONE rather than INVISIBLE, so a missing key takes no space, and its right margin is
		// skipped too.
		keyTv.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
		LayoutParams keyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		keyParams.rightMargin = ViewTransformUtil.layoutWidth(context, 20);
		addView(keyTv, keyParams);

		valueTv = new TextView(context);
		valueTv.setTextColor(Color.parseColor("#333333"));
		valueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		// Width 0 with weight 1 gives the value all the width left after the key and its margin;
		// long text wraps inside that width.
		addView(valueTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setValue(CharSequence value) {
		valueTv.setText(value);
	}

	/** The value's text view, for styling it. */
	public TextView getValueTextView() {
		return valueTv;
	}
}
