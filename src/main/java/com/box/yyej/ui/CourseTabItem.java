package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Tab bar of the course table: two tabs (总课表, 月课表) on the left; on the right, the subject search
 * box while the whole table is checked, or the month with arrows to the months before and after
 * while the month table is checked. Taps go to the {@link OnTableChangeListener}.
 */
public class CourseTabItem extends LinearLayout implements View.OnClickListener {

	/** Which table: 0 the whole table, 1 the month table. */
	private static final int TABLE_ALL = 0;
	private static final int TABLE_MONTH = 1;

	/** The subject search box, shown with the whole table. */
	public EditText inputEt;

	private TextView allTv;
	private TextView monthTv;
	private LinearLayout monthLayout;
	private ImageView preIv;
	private ImageView nextIv;
	private TextView dateTv;
	private OnTableChangeListener onTableChangeListener;

	public CourseTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		if (getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}
		int margin = ViewTransformUtil.layoutWidth(context, 20);
		setPadding(margin, 0, margin, 0);

		LinearLayout tabs = new LinearLayout(context);
		tabs.setOrientation(HORIZONTAL);
		GradientDrawable tabsBorder = new GradientDrawable();
		tabsBorder.setStroke(Math.max(1, ViewTransformUtil.layoutWidth(context, 2)), Color.parseColor("#3cbed7"));
		tabsBorder.setCornerRadius(ViewTransformUtil.layoutWidth(context, 8));
		tabs.setBackgroundDrawable(tabsBorder);
		allTv = createTab(context, R.string.lib_tab_all_table);
		monthTv = createTab(context, R.string.lib_tab_month_table);
		tabs.addView(allTv);
		tabs.addView(monthTv);
		addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewTransformUtil.layoutHeigt(context, 60)));

		inputEt = new EditText(context);
		inputEt.setHint(R.string.lib_hint_search_subject);
		inputEt.setSingleLine(true);
		inputEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		inputEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 26));
		inputEt.setTextColor(Color.parseColor("#333333"));
		inputEt.setHintTextColor(Color.parseColor("#999999"));
		GradientDrawable inputBg = new GradientDrawable();
		inputBg.setColor(Color.parseColor("#f0f0f0"));
		inputBg.setCornerRadius(ViewTransformUtil.layoutWidth(context, 30));
		inputEt.setBackgroundDrawable(inputBg);
		inputEt.setPadding(margin, 0, margin, 0);
		LayoutParams inputParams = new LayoutParams(0, ViewTransformUtil.layoutHeigt(context, 60), 1);
		inputParams.leftMargin = margin;
		addView(inputEt, inputParams);

		monthLayout = new LinearLayout(context);
		monthLayout.setOrientation(HORIZONTAL);
		monthLayout.setGravity(Gravity.CENTER);
		int arrowPadding = ViewTransformUtil.layoutWidth(context, 24);
		preIv = new ImageView(context);
		preIv.setImageResource(R.drawable.filter_arrow_left);
		preIv.setPadding(arrowPadding, 0, arrowPadding, 0);
		preIv.setOnClickListener(this);
		dateTv = new TextView(context);
		dateTv.setGravity(Gravity.CENTER);
		dateTv.setTextColor(Color.parseColor("#333333"));
		dateTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 28));
		nextIv = new ImageView(context);
		nextIv.setImageResource(R.drawable.filter_arrow_right);
		nextIv.setPadding(arrowPadding, 0, arrowPadding, 0);
		nextIv.setOnClickListener(this);
		monthLayout.addView(preIv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		monthLayout.addView(dateTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		monthLayout.addView(nextIv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(monthLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		allTableChecked();
	}

	private TextView createTab(Context context, int textId) {
		TextView tab = new TextView(context);
		tab.setText(textId);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 26));
		tab.setLayoutParams(new LayoutParams(ViewTransformUtil.layoutWidth(context, 130),
				ViewGroup.LayoutParams.MATCH_PARENT));
		tab.setOnClickListener(this);
		return tab;
	}

	private void checkTab(TextView tab, boolean checked) {
		tab.setBackgroundColor(checked ? Color.parseColor("#3cbed7") : Color.TRANSPARENT);
		tab.setTextColor(checked ? Color.WHITE : Color.parseColor("#3cbed7"));
	}

	/** Shows the whole table's tab as checked, with the search box. */
	public void allTableChecked() {
		checkTab(allTv, true);
		checkTab(monthTv, false);
		inputEt.setVisibility(View.VISIBLE);
		monthLayout.setVisibility(View.GONE);
	}

	/** Shows the month table's tab as checked, with the month and its arrows. */
	public void monthTableChecked() {
		checkTab(allTv, false);
		checkTab(monthTv, true);
		inputEt.setVisibility(View.GONE);
		monthLayout.setVisibility(View.VISIBLE);
	}

	/** The month shown between the arrows. */
	public void setDate(String date) {
		dateTv.setText(date);
	}

	public void setOnTableChangeListener(OnTableChangeListener listener) {
		this.onTableChangeListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (onTableChangeListener == null) {
			return;
		}
		if (v == allTv) {
			onTableChangeListener.onTableChageListener(TABLE_ALL, -1, dateTv);
		} else if (v == monthTv) {
			onTableChangeListener.onTableChageListener(TABLE_MONTH, -1, dateTv);
		} else if (v == nextIv) {
			onTableChangeListener.onTableChageListener(TABLE_MONTH, 0, dateTv);
		} else if (v == preIv) {
			onTableChangeListener.onTableChageListener(TABLE_MONTH, 1, dateTv);
		}
	}

	public interface OnTableChangeListener {
		/**
		 * backVsGo -1: a tab was tapped, whichTable is the table to show; 0: the next month; 1: the
		 * month before. dateTv is the month text, for the new month.
		 */
		void onTableChageListener(int whichTable, int backVsGo, TextView dateTv);
	}
}
