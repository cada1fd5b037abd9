/*
 * Appends one styled single-line address row to this layout on every setData call, so repeated
 * calls stack rows rather than replace them.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

public class AddressTextItem extends LinearLayout {

	public AddressTextItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(String address) {
		TextView view = new TextView(getContext());
		// 32 is passed through ViewTransformUtil.layoutWidth to give horizontal padding that
		// scales with the screen. 134 below goes through layoutHeigt to give a scaled row height.
		view.setPadding(ViewTransformUtil.layoutWidth(getContext(), 32), 0,
				ViewTransformUtil.layoutWidth(getContext(), 32), 0);
		// a freshly created view has no layout params yet
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		view.getLayoutParams().height = ViewTransformUtil.layoutHeigt(
				getContext(), 134);
		view.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextColor(Color.parseColor("#333333"));
		view.setSingleLine(true);
		// getDimension already returns pixels, so the size is set in PX units to avoid scaling it
		// a second time.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
				.getDimension(R.dimen.sp16));
		view.setText(address);
		addView(view);
	}

}
