/*
 * Builds the row in code rather than from a layout file: a horizontal, vertically centred
 * LinearLayout with the title TextView first and the EditText second. The constructor reads the
 * XML attributes once, and later calls reach only the EditText.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pluck.library.utils.ViewTransformUtil;

/**
 * One form row: a title on the left (android:text) and a one-line text box filling the rest
 * (hint from android:hint).
 */
public class TitleEditTextView extends LinearLayout {

	private TextView titleTv;
	private EditText contentEt;

	public TitleEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		CharSequence title = null;
		CharSequence hint = null;
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					new int[] { android.R.attr.text, android.R.attr.hint });
			// Indexes follow the order of the int array above: 0 is android:text and 1 is
			// android:hint. A missing attribute, or null attrs, leaves the value null.
			title = ta.getText(0);
			hint = ta.getText(1);
			// The reads happen before recycle because a TypedArray must not be used after it is
			// recycled.
			ta.recycle();
		}

		titleTv = new TextView(context);
		titleTv.setText(title);
		titleTv.setTextColor(Color.parseColor("#333333"));
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 30));
		titleTv.setPadding(0, 0, ViewTransformUtil.layoutWidth(context, 20), 0);
		addView(titleTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		contentEt = new EditText(context);
		// A null background drops the EditText's default frame, so it lines up flush with the
		// title.
		contentEt.setBackgroundDrawable(null);
		contentEt.setSingleLine(true);
		contentEt.setHint(hint);
		contentEt.setTextColor(Color.parseColor("#333333"));
		contentEt.setHintTextColor(Color.parseColor("#999999"));
		contentEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 30));
		contentEt.setPadding(0, 0, 0, 0);
		// A width of 0 with weight 1 gives the EditText all the width left after the wrap-content
		// title.
		addView(contentEt, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	public void setContent(String content) {
		contentEt.setText(content);
		if (content != null) {
			// Puts the cursor after the new text. Null skips this step, and setText(null) leaves
			// the field empty.
			contentEt.setSelection(contentEt.length());
		}
	}

	/** The typed text, as typed. */
	public String getContent() {
		return contentEt.getText().toString();
	}

	/** false makes the text read-only. */
	public void editAble(boolean editable) {
		contentEt.setEnabled(editable);
		contentEt.setFocusable(editable);
		// Focus is turned off along with enabled, so a read-only row cannot take focus or open the
		// keyboard. Passing true turns it back on.
		contentEt.setFocusableInTouchMode(editable);
	}
}
