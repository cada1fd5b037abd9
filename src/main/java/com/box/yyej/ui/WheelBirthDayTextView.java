package com.box.yyej.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.R;

/**
 * Text view that opens a dialog of three wheels, year, month and day, on tap. Each turn of a wheel
 * shows the three entries joined, e.g. "2016年" "09月" "05日" gives "2016年09月05日". A turn of the
 * year or month wheel is first reported to {@link OnDateSelected}, so the owner can give the month
 * and day lists that fit (setArray(months, days)). 完成 shows the date and closes the dialog.
 */
public class WheelBirthDayTextView extends TextView implements View.OnClickListener {

	private String[] yearArray;
	private String[] monthArray;
	private String[] dayArray;
	private int yearPosition;
	private int monthPosition;
	private int dayPosition;
	private int viewType;
	private boolean clickAble = true;

	private OnDateSelected onDateSelected;
	private WheelDialog dialog;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	public WheelBirthDayTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * Sets the three wheels' entries and positions for the next time the dialog opens; viewType
	 * places the dialog as WheelDialog does (1 at the bottom, others in the middle). The text does
	 * not change.
	 */
	public void setArray(String[] years, String[] months, String[] days, int yearPosition, int monthPosition,
			int dayPosition, int viewType) {
		this.yearArray = years;
		this.yearPosition = clamp(yearPosition, years);
		this.viewType = viewType;
		this.monthArray = months;
		this.monthPosition = clamp(monthPosition, months);
		this.dayArray = days;
		this.dayPosition = clamp(dayPosition, days);
	}

	/**
	 * Replaces the month and day lists, also in the open dialog. Positions past the end of a new
	 * list move to its last entry.
	 */
	public void setArray(String[] months, String[] days) {
		this.monthArray = months;
		this.monthPosition = clamp(monthPosition, months);
		this.dayArray = days;
		this.dayPosition = clamp(dayPosition, days);
		if (dialog != null && dialog.isShowing()) {
			monthWheel.setValue(monthArray, monthPosition);
			dayWheel.setValue(dayArray, dayPosition);
		}
	}

	/** false stops taps from opening the dialog. */
	public void setClickAble(boolean clickAble) {
		this.clickAble = clickAble;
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

	private static boolean isEmpty(String[] array) {
		return array == null || array.length == 0;
	}

	@Override
	public void onClick(View v) {
		if (!clickAble || isEmpty(yearArray) || isEmpty(monthArray) || isEmpty(dayArray)) {
			return;
		}
		dialog = new WheelDialog(getContext(), viewType);
		yearWheel = dialog.addWheel(yearArray, yearPosition);
		monthWheel = dialog.addWheel(monthArray, monthPosition);
		dayWheel = dialog.addWheel(dayArray, dayPosition);
		WheelView.OnSelectedListener monthListener = new WheelView.OnSelectedListener() {
			@Override
			public void onSelected(int selectedIndex) {
				readWheels();
				if (onDateSelected != null) {
					onDateSelected.onDateSelected(yearArray[yearPosition], monthArray[monthPosition],
							yearPosition, monthPosition);
				}
				showDate();
			}
		};
		yearWheel.setOnSelectedListener(monthListener);
		monthWheel.setOnSelectedListener(monthListener);
		dayWheel.setOnSelectedListener(new WheelView.OnSelectedListener() {
			@Override
			public void onSelected(int selectedIndex) {
				readWheels();
				showDate();
			}
		});
		dialog.setPositiveButton(getContext().getText(R.string.lib_done), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				readWheels();
				showDate();
				d.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void readWheels() {
		yearPosition = clamp(yearWheel.getCurrentItem(), yearArray);
		monthPosition = clamp(monthWheel.getCurrentItem(), monthArray);
		dayPosition = clamp(dayWheel.getCurrentItem(), dayArray);
	}

	private void showDate() {
		setText(yearArray[yearPosition] + monthArray[monthPosition] + dayArray[dayPosition]);
	}

	public interface OnDateSelected {
		/** The year and month now chosen, as shown and as positions in their lists. */
		void onDateSelected(String year, String month, int yearPosition, int monthPosition);
	}
}
