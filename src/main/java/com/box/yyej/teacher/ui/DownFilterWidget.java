/*
 * A drop-down filter. The widget shows the current choice with an arrow and a divider line, and
 * initPopItem() builds a full-screen popup holding one radio button per option. Tapping the widget
 * toggles isOpen, flips the arrow, and either shows the popup below the widget or dismisses it;
 * tapping the space below the list goes through the same toggle. Checking an option writes its
 * text into the label and reports its index to the listener. initPopItem() must run with a
 * non-null array before the widget is clicked, because it is what creates the popup.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

public class DownFilterWidget extends LinearLayout implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private TextView tv;
	private View emptyView;
	private Drawable arrowClose, arrowOpen;
	private PopupWindow popupWindow;
	/**
	 * Tracks whether the popup is showing. onClick() and dismiss() keep it in step with the arrow
	 * drawable.
	 */
	private boolean isOpen;
	/**
	 * The options passed to initPopItem(). Each radio button's tag is an index into this array.
	 */
	private String[] array;
	private Drawable openDrawable, closeDrawable;
	private OnDownFilterCheckedListener listener;

	public OnDownFilterCheckedListener getListener() {
		return listener;
	}

	public void setListener(OnDownFilterCheckedListener listener) {
		this.listener = listener;
	}

	public DownFilterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		// The widget itself is the click target that opens and closes the popup.
		setOnClickListener(this);
		initUI();
	}

	private void initUI() {
		openDrawable = ViewTransformUtil.getTransformDrawable(getContext(),
				R.drawable.course_icon_on);
		closeDrawable = ViewTransformUtil.getTransformDrawable(getContext(),
				R.drawable.blank);

		arrowClose = ViewTransformUtil.getTransformDrawable(getContext(),
				R.drawable.filter_arrow_down);
		arrowOpen = ViewTransformUtil.getTransformDrawable(getContext(),
				R.drawable.filter_arrow_up);
		tv = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ViewTransformUtil.layoutHeigt(getContext(), 79));
		tv.setLayoutParams(lp);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.sp14));
		tv.setTextColor(Color.parseColor("#3cbed7"));
		tv.setGravity(Gravity.CENTER);
		tv.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(
				getContext(), 10));
		// Starts with the closed arrow, since the popup is not showing yet.
		tv.setCompoundDrawables(null, null, arrowClose, null);
		addView(tv);

		View line = new View(getContext());
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		line.setBackgroundColor(Color.parseColor("#dddddd"));
		line.setLayoutParams(lp1);
		addView(line);

	}

	/**
	 * postion picks the label shown at first and must be a valid index into array; only the label
	 * is set, and no radio button is checked. A null array leaves the widget without a popup.
	 */
	public void initPopItem(String[] array, int postion) {
		if (array != null) {
			this.array = array;
			tv.setText(array[postion]);
			LinearLayout linearLayout = new LinearLayout(getContext());
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayout.setLayoutParams(lp);
			linearLayout.setBackgroundColor(getResources().getColor(
					R.color.color_b5555555));
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			RadioGroup radioGroup = new RadioGroup(getContext());
			radioGroup.setOrientation(LinearLayout.VERTICAL);
			radioGroup.setOnCheckedChangeListener(this);
			ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			radioGroup.setPadding(
					ViewTransformUtil.layoutWidth(getContext(), 24), 0,
					ViewTransformUtil.layoutWidth(getContext(), 24), 0);
			radioGroup.setLayoutParams(lp1);
			radioGroup.setBackgroundColor(Color.parseColor("#ffffff"));

			linearLayout.addView(radioGroup);
			for (int i = 0; i < array.length; i++) {
				RadioButton rb = new RadioButton(getContext());
				rb.setButtonDrawable(android.R.color.transparent);
				ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ViewTransformUtil.layoutHeigt(getContext(), 90));
				rb.setPadding(ViewTransformUtil.layoutWidth(getContext(), 10),
						0, ViewTransformUtil.layoutWidth(getContext(), 10), 0);
				rb.setGravity(Gravity.CENTER_VERTICAL);
				rb.setLayoutParams(lp2);
				rb.setText(array[i]);
				// The tag carries the option index, which onCheckedChanged() reads back instead of
				// relying on view ids.
				rb.setTag(i);
				rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.sp16));
				rb.setTextColor(getResources().getColorStateList(
						R.color.selector_course_filter));
				rb.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						ViewTransformUtil.getStateImg(getContext(), closeDrawable,
								openDrawable, openDrawable), null);
				radioGroup.addView(rb);
				// No divider follows the item at index 3; every other item gets one below it.
				if (i == 3) {
					continue;
				}
				View view = new View(getContext());
				ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ViewTransformUtil.layoutHeigt(getContext(), 1));
				view.setBackgroundColor(Color.parseColor("#cccccc"));
				view.setLayoutParams(lp3);
				radioGroup.addView(view);
			}
			// Fills the rest of the popup below the list. Its clicks go to onClick(), which closes
			// the popup because isOpen is true while it is shown.
			emptyView = new View(getContext());
			LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			emptyView.setLayoutParams(lpLL);
			linearLayout.addView(emptyView);
			emptyView.setOnClickListener(this);

			popupWindow = new PopupWindow(linearLayout,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * Resets the arrow and isOpen so that the next widget click opens the popup again.
	 */
	public void dismiss() {
		tv.setCompoundDrawables(null, null, arrowClose, null);
		popupWindow.dismiss();
		isOpen = false;
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		isOpen = !isOpen;
		if (isOpen) {
			tv.setCompoundDrawables(null, null, arrowOpen, null);
			popupWindow.showAsDropDown(DownFilterWidget.this);
		} else {
			tv.setCompoundDrawables(null, null, arrowClose, null);
			popupWindow.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId belongs to a radio button, whose tag gives the option index used for both the
		// label and the listener.
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		tv.setText(array[(Integer) rb.getTag()]);
		if (listener != null) {
			listener.onDownFilterCheckedListener((Integer) rb.getTag());

		}
	}

	public interface OnDownFilterCheckedListener {
		public void onDownFilterCheckedListener(int index);
	}
}
