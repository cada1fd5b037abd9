package com.box.yyej.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Dialog of wheels side by side under a bar with a left button (取消) and a right button (确定 or
 * 完成). View type 1 puts it across the bottom of the screen; other types show it in the middle.
 * The single-wheel dialog is built through {@link Builder}; the wheel text views of this package
 * build theirs with {@link #addWheel}.
 */
public class WheelDialog extends Dialog {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private LinearLayout wheelsLayout;
	private TextView negativeTv;
	private TextView positiveTv;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;

	WheelDialog(Context context, int viewType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		RelativeLayout bar = new RelativeLayout(context);
		bar.setBackgroundColor(Color.parseColor("#f5f5f5"));
		int padding = ViewTransformUtil.layoutWidth(context, 34);
		negativeTv = createBarButton(context, "#666666", padding);
		RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bar.addView(negativeTv, left);
		positiveTv = createBarButton(context, "#3cbed7", padding);
		RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bar.addView(positiveTv, right);
		content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewTransformUtil.layoutHeigt(context, 88)));

		wheelsLayout = new LinearLayout(context);
		wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
		content.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		boolean bottom = viewType == 1;
		setContentView(content, new ViewGroup.LayoutParams(bottom ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewTransformUtil.layoutWidth(context, 600), ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
			window.setLayout(bottom ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private static TextView createBarButton(Context context, String color, int padding) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor(color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 30));
		tv.setPadding(padding, 0, padding, 0);
		tv.setVisibility(View.GONE);
		return tv;
	}

	/** Adds a wheel showing array, turned to position, after the wheels already there. */
	WheelView addWheel(String[] array, int position) {
		WheelView wheel = new WheelView(getContext());
		wheel.setVisibleItems(visibleItems);
		wheel.setValue(array, position);
		wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, wheel.getmViewHeight(), 1));
		return wheel;
	}

	/** Number of rows each wheel shows; the wheels' height follows. */
	void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
		for (int i = 0; i < wheelsLayout.getChildCount(); i++) {
			WheelView wheel = (WheelView) wheelsLayout.getChildAt(i);
			wheel.setVisibleItems(visibleItems);
			wheel.getLayoutParams().height = wheel.getmViewHeight();
			wheel.requestLayout();
		}
	}

	/** Shows the left button; a null listener makes it cancel the dialog. */
	void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setBarButton(negativeTv, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	/** Shows the right button; a null listener makes it cancel the dialog. */
	void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setBarButton(positiveTv, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	private void setBarButton(TextView button, CharSequence text, final DialogInterface.OnClickListener listener,
			final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(WheelDialog.this, which);
				} else {
					cancel();
				}
			}
		});
	}

	/**
	 * Builds the dialog of one wheel: 取消 runs the negative listener, 确定 reports the wheel's item
	 * to the OnSelectedListener and cancels the dialog.
	 */
	public static class Builder {
		private Context context;
		private String[] array;
		private int position;
		private int viewType = 1;
		private int visibleItems;
		private DialogInterface.OnClickListener negativeListener;
		private WheelView.OnSelectedListener onSelectedListener;

		public Builder(Context context) {
			this.context = context;
		}

		/** The entries and the one the wheel starts on. */
		public Builder setArray(String[] array, int position) {
			this.array = array;
			this.position = position;
			return this;
		}

		/** 1 shows the dialog across the bottom, other values in the middle. */
		public Builder setViewType(int viewType) {
			this.viewType = viewType;
			return this;
		}

		public Builder setVisibleItems(int visibleItems) {
			this.visibleItems = visibleItems;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}

		public Builder setOnSelectedListener(WheelView.OnSelectedListener listener) {
			this.onSelectedListener = listener;
			return this;
		}

		public WheelDialog create() {
			final WheelDialog dialog = new WheelDialog(context, viewType);
			final WheelView wheel = dialog.addWheel(array,
					array != null && position >= 0 && position < array.length ? position : 0);
			if (visibleItems > 0) {
				dialog.setVisibleItems(visibleItems);
			}
			dialog.setNegativeButton(context.getText(R.string.lib_cancel), negativeListener);
			dialog.setPositiveButton(context.getText(R.string.lib_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (onSelectedListener != null) {
						onSelectedListener.onSelected(wheel.getCurrentItem());
					}
					dialog.cancel();
				}
			});
			return dialog;
		}
	}
}
