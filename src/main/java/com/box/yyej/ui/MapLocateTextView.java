/*
 * Builds a vertical, horizontally centred stack: a single-line label in a thin grey frame, with a
 * pointer image under it. After construction, only the label's text and text colour can be
 * changed.
 */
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
 * Map marker made of a bordered one-line label with a pointer under it that marks the spot.
 */
public class MapLocateTextView extends LinearLayout {

	private final TextView textTv;

	public MapLocateTextView(Context context) {
		this(context, null);
	}

	public MapLocateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		textTv = new TextView(context);
		textTv.setGravity(Gravity.CENTER);
		textTv.setSingleLine(true);
		// getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling it a
		// second time.
		textTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp12));
		textTv.setTextColor(getResources().getColor(R.color.color_app_theme));
		textTv.setBackgroundColor(Color.WHITE);
		int padding = ViewTransformUtil.layoutWidth(context, 12);
		textTv.setPadding(padding, ViewTransformUtil.layoutHeigt(context, 4), padding, ViewTransformUtil.layoutHeigt(context, 4));

		// A grey frame one pixel wide around the label.
		LinearLayout frameLl = new LinearLayout(context);
		frameLl.setBackgroundColor(Color.parseColor("#cccccc"));
		// The frame's grey shows only in this 1-pixel padding, because the label's white
		// background covers the rest of it.
		frameLl.setPadding(1, 1, 1, 1);
		frameLl.addView(textTv);
		addView(frameLl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		ImageView pointerIv = new ImageView(context);
		// The pointer bitmap comes from ViewTransformUtil.getTransformBitmap, not from the
		// drawable directly.
		pointerIv.setImageBitmap(ViewTransformUtil.getTransformBitmap(context, R.drawable.map_pop_bg_s));
		addView(pointerIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Both the frame and the label wrap their content, so the marker resizes to the new text.
	 */
	public void setText(CharSequence text) {
		textTv.setText(text);
	}

	/** Colour of the label's text. */
	public void setTxTextColor(int color) {
		// Overrides the theme colour set in the constructor.
		textTv.setTextColor(color);
	}
}
