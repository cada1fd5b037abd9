package com.box.yyej.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Label of a form row (the key of a key/value row): its text sits vertically centred at the left.
 */
public class KeyTextView extends TextView {

	public KeyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
			setGravity((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL);
		}
	}
}
