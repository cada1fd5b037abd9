/*
 * Draws a bordered three-cell stepper built in code. Every change to the number, whether from a
 * click or from setValue, goes through setNum, which clamps it into minValue..maxValue.
 * updateViews then refreshes the number's text and each button's enabled state and colour. Until
 * setValue is called, the range is 0..Integer.MAX_VALUE and the number is 0.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pluck.library.utils.ViewTransformUtil;

/**
 * Number stepper: "-", the number, "+". The number stays within the range given to setValue;
 * each button is disabled at its end of the range.
 */
public class AddAndSubView extends LinearLayout implements View.OnClickListener {

	private TextView subTv;
	private TextView numTv;
	private TextView addTv;

	private int minValue = 0;
	private int maxValue = Integer.MAX_VALUE;
	private int num = 0;

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// The border is at least one pixel wide even when the scaled width comes out as 0; the
		// same width is used as padding so the cells sit inside the stroke.
		int line = Math.max(1, ViewTransformUtil.layoutWidth(context, 2));
		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE);
		border.setStroke(line, Color.parseColor("#dddddd"));
		border.setCornerRadius(ViewTransformUtil.layoutWidth(context, 8));
		setBackgroundDrawable(border);
		setPadding(line, line, line, line);

		subTv = createText(context, "-", 1);
		numTv = createText(context, String.valueOf(num), 2);
		addTv = createText(context, "+", 1);
		numTv.setTextColor(Color.parseColor("#333333"));
		numTv.setBackgroundColor(Color.parseColor("#f5f5f5"));
		addView(subTv);
		addView(numTv);
		addView(addTv);
		subTv.setOnClickListener(this);
		addTv.setOnClickListener(this);
		updateViews();
	}

	private TextView createText(Context context, String text, float weight) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 32));
		// Width 0 with a weight shares the row by weight: 1, 2, 1 gives the number half the width.
		tv.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
		return tv;
	}

	/**
	 * Sets the range minValue..maxValue and the number minValue + position, e.g. (1, 50, 0) shows 1.
	 * A number outside the range is brought to its nearest end.
	 */
	public void setValue(int minValue, int maxValue, int position) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		// For example, setValue(1, 5, 9) asks for 10, which setNum clamps to 5, so "+" is
		// disabled.
		setNum(minValue + position);
	}

	public int getNum() {
		return num;
	}

	private void setNum(int value) {
		num = Math.max(minValue, Math.min(maxValue, value));
		updateViews();
	}

	private void updateViews() {
		numTv.setText(String.valueOf(num));
		// A button stays enabled only while a step in its direction would change the number.
		subTv.setEnabled(num > minValue);
		addTv.setEnabled(num < maxValue);
		subTv.setTextColor(Color.parseColor(num > minValue ? "#3cbed7" : "#cccccc"));
		addTv.setTextColor(Color.parseColor(num < maxValue ? "#3cbed7" : "#cccccc"));
	}

	@Override
	public void onClick(View v) {
		// The clicked view is compared by identity to choose the direction; clicks from any other
		// view are ignored.
		if (v == subTv) {
			setNum(num - 1);
		} else if (v == addTv) {
			setNum(num + 1);
		}
	}
}
