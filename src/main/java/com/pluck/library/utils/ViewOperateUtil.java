package com.pluck.library.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Small behaviours added to views: guide overlays, input limits of edit texts.
 */
public class ViewOperateUtil {

	private ViewOperateUtil() {
	}

	/**
	 * Lays the guide view over the view with that id, filling it, in the frame layout that holds
	 * that view (a new frame layout takes the view's place when its parent is none). Returns
	 * that frame layout; removing the guide from it uncovers the view again.
	 */
	public static FrameLayout addGuideView(Activity activity, int id, View guideView) {
		View target = activity.findViewById(id);
		if (target == null) {
			target = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		}
		ViewParent parent = target.getParent();
		FrameLayout frame;
		if (parent instanceof FrameLayout) {
			frame = (FrameLayout) parent;
		} else {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			group.removeView(target);
			frame = new FrameLayout(activity);
			frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			group.addView(frame, index, params);
		}
		if (guideView.getParent() instanceof ViewGroup) {
			((ViewGroup) guideView.getParent()).removeView(guideView);
		}
		frame.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return frame;
	}

	/** Limits the text to maxLength characters; longer input is cut and the message shown. */
	public static void editTextLengthFilter(final Context context, EditText editText, final int maxLength,
			final String message) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				CharSequence result = super.filter(source, start, end, dest, dstart, dend);
				if (result != null) {
					ToastUtil.alert(context, message);
				}
				return result;
			}
		} });
	}

	/** As {@link #editTextLengthFilter}. */
	public static void lengthFilterByEditText(Context context, EditText editText, int maxLength, String message) {
		editTextLengthFilter(context, editText, maxLength, message);
	}

	/**
	 * Limits a price: at most maxDecimals digits after the point (else decimalMessage) and
	 * maxIntegers digits before it (else bigMessage). Input breaking a limit is refused.
	 */
	public static void setPricePoint(final Context context, EditText editText, final int maxDecimals,
			final int maxIntegers, final String decimalMessage, final String bigMessage) {
		editText.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String text = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
						.toString();
				int dot = text.indexOf('.');
				String integers = dot >= 0 ? text.substring(0, dot) : text;
				if (dot >= 0 && (text.length() - dot - 1 > maxDecimals || text.indexOf('.', dot + 1) >= 0)) {
					ToastUtil.alert(context, decimalMessage);
					return dest.subSequence(dstart, dend);
				}
				if (integers.length() > maxIntegers) {
					ToastUtil.alert(context, bigMessage);
					return dest.subSequence(dstart, dend);
				}
				return null;
			}
		} });
	}

	/** Checks the button while the edit text holds text and unchecks it when it is emptied. */
	public static void booleanEtHasContent(EditText editText, final CompoundButton button) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				button.setChecked(!TextUtils.isEmpty(s));
			}
		});
	}

	/** Hides the hint while the edit text has the focus and shows it again when it loses it. */
	public static void hintFocusChangeByEditText(final EditText editText) {
		final CharSequence hint = editText.getHint();
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				editText.setHint(hasFocus ? "" : hint);
			}
		});
	}
}
