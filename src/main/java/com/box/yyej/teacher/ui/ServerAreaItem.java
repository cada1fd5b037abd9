/*
 * A list row built entirely in code: a grey label on the left and an AnimCheckBox pinned right and
 * centred vertically. The adapter binds a ServerArea through setValue, which shows the area name
 * and sets the box from the model. After that, setChecked changes both the box and the bound
 * ServerArea, keeping model and view in step. The box is not clickable itself, so its state only
 * changes through these two methods.
 */
package com.box.yyej.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.ServerArea;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.AnimCheckBox;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.pluck.library.utils.ViewTransformUtil;

public class ServerAreaItem extends RelativeLayout implements RecyclerViewAdapter.RecyclerViewControl {

	private ServerArea serverArea;

	private TextView textView;
	private AnimCheckBox checkBox;

	public ServerAreaItem(Context context) {
		super(context);

		initUI();
	}

	public ServerAreaItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		initUI();
	}

	/**
	 * Both constructors end here, so every instance gets the same two children in the same order.
	 */
	private void initUI() {
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		textView = new TextView(getContext());
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp16));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(ViewTransformUtil.layoutWidth(getContext(), 22),
				ViewTransformUtil.layoutHeigt(getContext(), 30),
				0,
				ViewTransformUtil.layoutHeigt(getContext(), 30));
		textView.setLayoutParams(params);

		this.addView(textView);

		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, the layout file's own root layout params are dropped, which
		// is why params2 is built and set explicitly below.
		checkBox = (AnimCheckBox) LayoutInflater.from(getContext()).inflate(R.layout.view_anim_checkbox, null);
		LayoutParams params2 = new LayoutParams(ViewTransformUtil.layoutWidth(getContext(), 50),
				ViewTransformUtil.layoutHeigt(getContext(), 50));
		params2.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 22);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		checkBox.setLayoutParams(params2);
		// The box does not take taps itself; its state changes only through setChecked or
		// setValue.
		checkBox.setClickable(false);
		this.addView(checkBox);
	}

	/**
	 * Writes through to the bound ServerArea when there is one; before setValue runs only the box
	 * changes.
	 */
	public void setChecked(boolean isChecked) {
		checkBox.setChecked(isChecked);
		if(serverArea!=null){
			serverArea.setChecked(isChecked);
		}
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	/**
	 * A value that is not a ServerArea throws ClassCastException at the cast, and a null value
	 * throws NullPointerException at getArea.
	 */
	@Override
	public void setValue(Object object) {
		ServerArea serverArea = (ServerArea) object;
		this.serverArea = serverArea;
		textView.setText(serverArea.getArea());
		checkBox.setChecked(serverArea.isChecked(), false);
	}
}
