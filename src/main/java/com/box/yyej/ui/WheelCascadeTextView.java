package com.box.yyej.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.R;

/**
 * Text view that opens a dialog of two linked wheels on tap: turning the left wheel asks the
 * {@link OnCascadeListener} for the right wheel's entries (setRightArray), which start again at
 * the first one. The text shows the right entry, or the left one when the right entry is empty.
 * 完成 shows the choice and closes the dialog.
 */
public class WheelCascadeTextView extends TextView implements View.OnClickListener {

	private String[] leftArray;
	private String[] rightArray;
	private int positionLeft;
	private int positionRight;

	private OnCascadeListener cascadeListener;
	private WheelDialog dialog;
	private WheelView leftWheel;
	private WheelView rightWheel;

	public WheelCascadeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** Sets both wheels' entries and positions; the text does not change. */
	public void setArray(String[] left, String[] right, int positionLeft, int positionRight) {
		this.leftArray = left;
		this.rightArray = right;
		this.positionLeft = clamp(positionLeft, left);
		this.positionRight = clamp(positionRight, right);
	}

	/** Replaces the right wheel's entries, also in the open dialog, starting at the first. */
	public void setRightArray(String[] right) {
		this.rightArray = right;
		this.positionRight = 0;
		if (dialog != null && dialog.isShowing()) {
			rightWheel.setValue(rightArray, 0);
		}
	}

	public void setCascadeListener(OnCascadeListener cascadeListener) {
		this.cascadeListener = cascadeListener;
	}

	public int getPositionLeft() {
		return positionLeft;
	}

	public int getPositionRight() {
		return positionRight;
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
		if (isEmpty(leftArray) || isEmpty(rightArray)) {
			return;
		}
		dialog = new WheelDialog(getContext(), 1);
		leftWheel = dialog.addWheel(leftArray, positionLeft);
		rightWheel = dialog.addWheel(rightArray, positionRight);
		leftWheel.setOnSelectedListener(new WheelView.OnSelectedListener() {
			@Override
			public void onSelected(int selectedIndex) {
				int left = clamp(leftWheel.getCurrentItem(), leftArray);
				if (left != positionLeft) {
					positionLeft = left;
					positionRight = 0;
					if (cascadeListener != null) {
						cascadeListener.onCascade(positionLeft);
					}
				}
				showChoice();
			}
		});
		rightWheel.setOnSelectedListener(new WheelView.OnSelectedListener() {
			@Override
			public void onSelected(int selectedIndex) {
				positionRight = clamp(rightWheel.getCurrentItem(), rightArray);
				showChoice();
			}
		});
		dialog.setPositiveButton(getContext().getText(R.string.lib_done), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				showChoice();
				d.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void showChoice() {
		if (isEmpty(leftArray)) {
			return;
		}
		String right = isEmpty(rightArray) ? null : rightArray[clamp(positionRight, rightArray)];
		setText(TextUtils.isEmpty(right) ? leftArray[positionLeft] : right);
	}

	public interface OnCascadeListener {
		/** The left wheel turned to position. */
		void onCascade(int position);
	}
}
