/*
 * Holds the layout and check state shared by the delete-list rows. Subclasses implement setValue
 * and pass their value, checked flag and texts to show(). Outside code listens through
 * setOnCheckedChangeListener and reads or changes the state through isChecked and setChecked.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.ui.adapter.RecyclerAdapter;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Row of a delete list: a check box, a title and a text below it. Binding a value sets the box
 * from it without telling the listener; checking the box afterwards (by tap or
 * {@link #setChecked(boolean)}) tells it.
 */
public abstract class DeleteNoticeItem<T> extends LinearLayout implements RecyclerAdapter.ViewValueControl<T> {

	/** The value shown. */
	public T value;

	/**
	 * The box never receives the outside listener directly. The listener is kept in
	 * onCheckedChangeListener below, so show() can mute it by swapping that field.
	 */
	private final CheckBox checkBox;
	protected final TextView titleTv;
	protected final TextView contentTv;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	public DeleteNoticeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = ViewTransformUtil.layoutWidth(context, 22);
		setPadding(padding, ViewTransformUtil.layoutHeigt(context, 24), padding, ViewTransformUtil.layoutHeigt(context, 24));

		checkBox = new CheckBox(context);
		checkBox.setButtonDrawable(ViewTransformUtil.getStateImg(context, R.drawable.checkbox_duo,
				R.drawable.checkbox_duo_selected, R.drawable.checkbox_duo_selected));
		// This wrapper stays on the box for good and reads the field on every change. Replacing or
		// nulling the field therefore takes effect at once, without registering anything on the
		// box again.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
				}
			}
		});
		addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout textLl = new LinearLayout(context);
		textLl.setOrientation(VERTICAL);
		// Zero width with weight 1 lets the text column take all the width the check box leaves,
		// and long titles are cut off at the end rather than pushing the row wider.
		LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		textParams.leftMargin = padding;
		addView(textLl, textParams);

		titleTv = new TextView(context);
		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setTextColor(Color.parseColor("#333333"));
		// getDimension returns pixels, so the size is set in pixel units to avoid scaling twice.
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
		textLl.addView(titleTv);

		contentTv = new TextView(context);
		contentTv.setEllipsize(TextUtils.TruncateAt.END);
		contentTv.setTextColor(Color.parseColor("#999999"));
		contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp12));
		LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.topMargin = ViewTransformUtil.layoutHeigt(context, 10);
		textLl.addView(contentTv, contentParams);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	/**
	 * Unlike show(), this path goes through the wrapper, so the listener hears the change.
	 * CompoundButton only calls the listener when the state actually changes.
	 */
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	/** Shows the value, its box checked or not, without telling the listener. */
	protected void show(T value, boolean checked, CharSequence title, CharSequence content) {
		// The value is stored before the box changes, so anything reading value afterwards sees
		// the new item.
		this.value = value;
		CompoundButton.OnCheckedChangeListener listener = onCheckedChangeListener;
		// Muting the listener keeps binding from looking like a user action. When a recycled row
		// that was unchecked now shows a checked item, the box flips without the listener
		// recording a change. Restoring the listener straight after means later taps are reported
		// again.
		onCheckedChangeListener = null;
		checkBox.setChecked(checked);
		onCheckedChangeListener = listener;
		titleTv.setText(title);
		contentTv.setText(content);
	}
}
