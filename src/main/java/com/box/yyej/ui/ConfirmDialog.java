/*
 * Builds a confirmation dialog entirely in code, with no layout file. Builder only records texts,
 * listeners and which buttons exist; create() then builds a new ConfirmDialog, stacks title,
 * message, a divider and the button row in a vertical LinearLayout, and hands it to
 * setCardContent. The static helpers and colour constants are package-visible so that other
 * dialogs can build cards the same way. Each create() call makes a fresh dialog, so setter calls
 * made after create() do not change a dialog already built.
 */
package com.box.yyej.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Question dialog: a title, a message and up to two buttons (negative on the left, positive on the
 * right) on a white rounded card. A button calls its listener, then closes the dialog if the
 * listener left it open. Built through {@link Builder}.
 */
public class ConfirmDialog extends Dialog {

	static final String COLOR_TITLE = "#333333";
	static final String COLOR_TEXT = "#666666";
	static final String COLOR_LINE = "#dddddd";
	static final String COLOR_THEME = "#3cbed7";

	ConfirmDialog(Context context) {
		super(context);
		// The no-title feature must be requested before any content is set, and setCardContent
		// sets the content later, from create().
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Shows content on a white rounded card 600 design px wide, in the middle of a transparent
	 * window.
	 */
	static void setCardContent(Dialog dialog, LinearLayout content) {
		Context context = dialog.getContext();
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(ViewTransformUtil.layoutWidth(context, 12));
		content.setBackgroundDrawable(background);
		// The card is 600 design px wide and as tall as its content; the window is then sized to
		// wrap the card.
		dialog.setContentView(content, new ViewGroup.LayoutParams(
				ViewTransformUtil.layoutWidth(context, 600), ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window background leaves only the rounded card visible, without the
			// default dialog frame around its corners.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/** A text of the card, size in design px. */
	static TextView createText(Context context, CharSequence text, int size, String color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, size));
		tv.setTextColor(Color.parseColor(color));
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/** A horizontal line across the card. */
	static View createLine(Context context) {
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor(COLOR_LINE));
		// The line is 1 real pixel high and is not scaled through ViewTransformUtil.
		line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return line;
	}

	/**
	 * A button of the card's bottom row: it calls listener with which, then dismisses the dialog if
	 * it still shows.
	 */
	static TextView createButton(final Dialog dialog, CharSequence text, String color,
			final DialogInterface.OnClickListener listener, final int which) {
		Context context = dialog.getContext();
		TextView button = createText(context, text, 32, color);
		// Width 0 with weight 1 makes the buttons share the row equally: a single button spans the
		// whole card, and two buttons split it on either side of the 1 px divider.
		button.setLayoutParams(new LinearLayout.LayoutParams(0,
				ViewTransformUtil.layoutHeigt(context, 90), 1));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				// The listener may already have closed the dialog itself, for example with
				// cancel(), so dismiss is only called while it still shows.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		return button;
	}

	public static class Builder {
		private Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * These flags decide whether a button exists, so a button set with null text or a null
		 * listener still appears; with a null listener it only closes the dialog.
		 */
		private boolean hasPositive;
		private boolean hasNegative;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int resId) {
			return setTitle(context.getText(resId));
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int resId) {
			return setMessage(context.getText(resId));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(textId), listener);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			this.hasPositive = true;
			return this;
		}

		/** Positive button with the text 确定. */
		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			return setPositiveButton(R.string.lib_ok, listener);
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			this.hasNegative = true;
			return this;
		}

		/** Negative button with the text 取消. */
		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			return setNegativeButton(R.string.lib_cancel, listener);
		}

		public ConfirmDialog create() {
			// The dialog is created before its content because each button keeps it in order to
			// dismiss it.
			ConfirmDialog dialog = new ConfirmDialog(context);
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);

			int padding = ViewTransformUtil.layoutWidth(context, 40);
			if (title != null) {
				TextView titleTv = createText(context, title, 34, COLOR_TITLE);
				titleTv.setTypeface(Typeface.DEFAULT_BOLD);
				// The title's bottom padding is 40 only when no message follows; otherwise the
				// message's top padding provides the gap.
				titleTv.setPadding(padding, padding, padding, message == null ? padding : 0);
				content.addView(titleTv);
			}
			if (message != null) {
				TextView messageTv = createText(context, message, 30, COLOR_TEXT);
				// The message's top padding is 40 when it opens the card and 24 below a title.
				// With both present, the gap is 40 above the title, 0 between title and padding,
				// 24 above the message and 40 below it.
				messageTv.setPadding(padding, ViewTransformUtil.layoutHeigt(context, title == null ? 40 : 24),
						padding, padding);
				messageTv.setLineSpacing(0, 1.2f);
				content.addView(messageTv);
			}

			// With no button set, neither the divider nor the button row is added.
			if (hasPositive || hasNegative) {
				content.addView(createLine(context));
				LinearLayout buttons = new LinearLayout(context);
				buttons.setOrientation(LinearLayout.HORIZONTAL);
				// The negative button is added first, so it sits on the left.
				if (hasNegative) {
					buttons.addView(createButton(dialog, negativeText, COLOR_TEXT, negativeListener,
							DialogInterface.BUTTON_NEGATIVE));
				}
				// The vertical divider is added only between two buttons.
				if (hasNegative && hasPositive) {
					View line = new View(context);
					line.setBackgroundColor(Color.parseColor(COLOR_LINE));
					buttons.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				if (hasPositive) {
					buttons.addView(createButton(dialog, positiveText, COLOR_THEME, positiveListener,
							DialogInterface.BUTTON_POSITIVE));
				}
				content.addView(buttons);
			}
			setCardContent(dialog, content);
			return dialog;
		}
	}
}
