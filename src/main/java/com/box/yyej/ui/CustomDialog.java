/*
 * Builds a one-button amount dialog. The Builder only stores the values passed to its setters, and
 * create() turns them into a vertical layout of title, amount and button row, drawing on
 * ConfirmDialog's helpers for the text views, the divider, the button and the card. Each call to
 * create() makes a new dialog and new views from the stored values.
 */
package com.box.yyej.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pluck.library.utils.ViewTransformUtil;

/**
 * Amount dialog: a title, an amount in large type followed by its unit, and one button. The button
 * calls its listener, then closes the dialog if the listener left it open.
 */
public class CustomDialog extends Dialog {

	/**
	 * Package-private, so outside this package the dialog comes only from Builder.create(). The
	 * no-title feature has to be requested here, before create() installs any content, because
	 * Android rejects feature requests once content is set.
	 */
	CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String unit;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/** The amount, shown large. */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** The unit written small after the amount, e.g. 元. */
		public Builder setUnit(String unit) {
			this.unit = unit;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			// One padding value serves both sides of the title and amount, the top of the title
			// and the bottom of the amount.
			int padding = ViewTransformUtil.layoutWidth(context, 40);

			// Without a title no view is added, so the amount becomes the first line.
			if (title != null) {
				TextView titleTv = ConfirmDialog.createText(context, title, 32, ConfirmDialog.COLOR_TEXT);
				titleTv.setPadding(padding, padding, padding, 0);
				content.addView(titleTv);
			}

			// A null amount becomes an empty string, so the unit span still starts at a valid
			// index. For amount "100" with unit "元", start is 3 and the size-30 span covers only
			// index 3, leaving "100" at the size given to createText.
			SpannableStringBuilder amount = new SpannableStringBuilder(message == null ? "" : message);
			if (unit != null) {
				int start = amount.length();
				amount.append(unit);
				amount.setSpan(new AbsoluteSizeSpan(ViewTransformUtil.layoutWidth(context, 30)), start,
						amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			TextView amountTv = ConfirmDialog.createText(context, amount, 64, "#f16637");
			// The top padding is smaller than the sides because the title above already has a zero
			// bottom padding.
			amountTv.setPadding(padding, ViewTransformUtil.layoutHeigt(context, 20), padding, padding);
			content.addView(amountTv);

			// Without button text there is no divider and no button, and the stored listener is
			// never used.
			if (positiveText != null) {
				content.addView(ConfirmDialog.createLine(context));
				LinearLayout buttons = new LinearLayout(context);
				buttons.addView(ConfirmDialog.createButton(dialog, positiveText, ConfirmDialog.COLOR_THEME,
						positiveListener, DialogInterface.BUTTON_POSITIVE));
				content.addView(buttons);
			}
			ConfirmDialog.setCardContent(dialog, content);
			return dialog;
		}
	}
}
