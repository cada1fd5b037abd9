/*
 * Standalone TextView with the same padding, colour, single-line and text-size styling as the rows
 * built in AddressTextItem, but with no fixed height.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

public class AddressTextView extends TextView {

	public AddressTextView(Context context) {
		// Delegating to the two-argument constructor applies the styling whichever constructor is
		// used.
		this(context, null);
	}
	
	public AddressTextView(Context context, AttributeSet attr) {
		super(context, attr);
		setPadding(
				ViewTransformUtil.layoutWidth(getContext(), 32),
				0,
				ViewTransformUtil.layoutWidth(getContext(), 32),
				0);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(Color.parseColor("#333333"));
		setSingleLine(true);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp16));
	}
	
	

}
