/*
 * Builds a vertical box holding a borderless edit field over a grey counter line. setMaxNumber
 * installs a LengthFilter and refreshes the counter. The view listens to its own field's text, so
 * every edit refreshes the counter through updateCount. Until setMaxNumber gets a positive value,
 * the counter is hidden and no length filter is set.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pluck.library.utils.ViewTransformUtil;

/**
 * Text box with a length limit: the public {@link #editText} takes at most the number of
 * characters given to setMaxNumber, and a counter below it shows "typed/limit", e.g. "12/260".
 * The hint comes from android:hint.
 */
public class LimitEditTextView extends LinearLayout implements TextWatcher {

	public EditText editText;
	private TextView countTv;
	/**
	 * Stays 0 until setMaxNumber is called; any value of 0 or less hides the counter.
	 */
	private int maxNumber;

	public LimitEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int padding = ViewTransformUtil.layoutWidth(context, 20);

		editText = new EditText(context);
		editText.setBackgroundDrawable(null);
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
		editText.setTextColor(Color.parseColor("#333333"));
		editText.setHintTextColor(Color.parseColor("#999999"));
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 28));
		editText.setPadding(padding, padding, padding, padding);
		// attrs is null when the view is built in code; only android:hint is read, and the
		// TypedArray is recycled right after.
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
			editText.setHint(ta.getText(0));
			ta.recycle();
		}
		// Height 0 with weight 1 gives the field all the height the counter leaves free.
		addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		countTv = new TextView(context);
		countTv.setGravity(Gravity.RIGHT);
		countTv.setTextColor(Color.parseColor("#999999"));
		countTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 24));
		countTv.setPadding(padding, 0, padding, padding / 2);
		addView(countTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Registered only after countTv exists, because each text change reaches updateCount,
		// which writes to countTv.
		editText.addTextChangedListener(this);
		// maxNumber is still 0 here, so this call hides the counter.
		updateCount();
	}

	/** Limits the text to maxNumber characters; text already longer is cut to it. */
	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
		// setFilters replaces the whole filter array, so any filter set on editText before is
		// dropped.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxNumber) });
		// LengthFilter only limits new input, so text that is already longer is cut by hand: 300
		// characters with a limit of 260 keep the first 260. The setText call also triggers
		// afterTextChanged.
		if (editText.length() > maxNumber) {
			editText.setText(editText.getText().subSequence(0, maxNumber));
		}
		updateCount();
	}

	public int getMaxNumber() {
		return maxNumber;
	}

	private void updateCount() {
		if (maxNumber > 0) {
			// For example, 12 characters with a limit of 260 give "12/260".
			countTv.setText(editText.length() + "/" + maxNumber);
			countTv.setVisibility(VISIBLE);
		} else {
			countTv.setVisibility(GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateCount();
	}
}
