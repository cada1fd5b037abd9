package com.box.yyej.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.R;

/**
 * Text view that opens a dialog of two wheels (e.g. hour and minute, or year and month) on tap.
 * Each turn of a wheel shows the pair joined by the separator, e.g. "09" ":" "30" gives "09:30",
 * and reports it to {@link OnDateSelected}; 完成 does the same for the pair shown and closes the
 * dialog.
 * Setting the arrays does not change the text.
 */
public class WheelDateTextView extends TextView implements View.OnClickListener {

	private String[] leftArray;
	private String[] rightArray;
	private int leftPosition;
	private int rightPosition;
	private String separator = "";

	private OnDateSelected onDateSelected;
	private WheelDialog dialog;
	private WheelView leftWheel;
	private WheelView rightWheel;

	public WheelDateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** Sets both wheels' entries and positions, and the text put between the two values. */
	public void setArray(String[] left, String[] right, int leftPosition, int rightPosition, String separator) {
		this.separator = separator == null ? "" : separator;
		setArray(left, right, leftPosition, rightPosition);
	}

	/** Sets both wheels' entries and positions for the next time the dialog opens. */
	public void setArray(String[] left, String[] right, int leftPosition, int rightPosition) {
		this.leftArray = left;
		this.rightArray = right;
		this.leftPosition = clamp(leftPosition, left);
		this.rightPosition = clamp(rightPosition, right);
	}

	/** Like setArray, and also changes the wheels of the open dialog. */
	public void reSetArray(String[] left, String[] right, int leftPosition, int rightPosition) {
		setArray(left, right, leftPosition, rightPosition);
		if (dialog != null && dialog.isShowing()) {
			leftWheel.setValue(leftArray, this.leftPosition);
			rightWheel.setValue(rightArray, this.rightPosition);
		}
	}

	public void setOnDateSelected(OnDateSelected onDateSelected) {
		this.onDateSelected = onDateSelected;
	}

	private static int clamp(int position, String[] array) {
		if (array == null || array.length == 0 || position < 0) {
			return 0;
		}
		return Math.min(position, array.length - 1);
	}

	private boolean hasValues() {
		return leftArray != null && leftArray.length > 0 && rightArray != null && rightArray.length > 0;
	}

	private String currentValue() {
		return leftArray[leftPosition] + separator + rightArray[rightPosition];
	}

	@Override
	public void onClick(View v) {
		if (!hasValues()) {
			return;
		}
		dialog = new WheelDialog(getContext(), 1);
		leftWheel = dialog.addWheel(leftArray, leftPosition);
		rightWheel = dialog.addWheel(rightArray, rightPosition);
		WheelView.OnSelectedListener listener = new WheelView.OnSelectedListener() {
			@Override
			public void onSelected(int selectedIndex) {
				select();
			}
		};
		leftWheel.setOnSelectedListener(listener);
		rightWheel.setOnSelectedListener(listener);
		dialog.setPositiveButton(getContext().getText(R.string.lib_done), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				select();
				d.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** Takes the wheels' entries, shows the pair, then reports it. */
	private void select() {
		leftPosition = clamp(leftWheel.getCurrentItem(), leftArray);
		rightPosition = clamp(rightWheel.getCurrentItem(), rightArray);
		String value = currentValue();
		setText(value);
		if (onDateSelected != null) {
			onDateSelected.onDateSelected(value);
		}
	}

	public interface OnDateSelected {
		/** value is the two wheels' entries joined by the separator. */
		void onDateSelected(String value);
	}
}
