/*
 * Vertical spinner wheel that shows either a string array or a numeric range, each row built from
 * the wheel_text_centered_dark_back layout at one fixed height. The setValue overloads choose the
 * data and starting row, then create the adapter and select position. When scrolling stops, the
 * current item index goes to the OnSelectedListener, which WheelTextView implements.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.box.yyej.R;
import com.pluck.library.utils.ViewTransformUtil;

public class WheelView extends WheelVerticalView {
	
	private OnSelectedListener onSelectedListener;

	/**
	 * Row to select when data is next set; scrolling does not update it, so getCurrentItem gives
	 * the live row.
	 */
	public int position;

	private String[] strs;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutUi();
	}

	public WheelView(Context context){
		super(context);
		layoutUi();
	}
	
	private void layoutUi() {	
		// Reports only once a scroll finishes, not for each row passed while scrolling.
		addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				if (onSelectedListener != null) {
					onSelectedListener.onSelected(getCurrentItem());
				}
			}
		});
	}
	
	public void reset() {
	}
	
	public void setValue(String[] strs){
		this.strs = strs;
		// A new string array always starts at its first row.
		this.position = 0;
			
		initStrsData();
	}
	
	public void setValue(String[] strs, int position){
		this.strs = strs;
		// A position at or beyond strs.length, or a null array, keeps the previous position; e.g.
		// length 3 with position 5 keeps the old value.
		if ( this.strs != null && position < strs.length){
			this.position = position;
		}
	
		initStrsData();
	}

	public void setValue(int minValue, int maxValue){
		// The row count is maxValue - minValue + 1; e.g. 1 to 12 gives 12 rows, so a stored
		// position of 12 resets to 0.
		if (this.position >= ( maxValue - minValue + 1) ){
			this.position = 0;
		}

		initIntsData(minValue, maxValue, null);
	}
	
	public void setValue(int minValue, int maxValue, int position){
		// An out-of-range position is ignored and the previous one kept.
		if (position < ( maxValue - minValue + 1) ){
			this.position = position;
		}
		initIntsData(minValue, maxValue, null);
	}
	
	public void setValue(int minValue, int maxValue, int position, String format){
		if (position < ( maxValue - minValue + 1) ){
			this.position = position;
		}
		// format is handed to NumericWheelAdapter, which uses it to render each number.
		initIntsData(minValue, maxValue, format);
	}

	@Override
	public void setCyclic(boolean isCyclic){
		super.setCyclic(isCyclic);
	}
	
	private void initStrsData(){
		ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(getContext(), strs);
		ampmAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		ampmAdapter.setItemTextResource(R.id.text);
        // Each row's height comes from layoutHeigt with 82, the same value getItemHeight reports.
        ampmAdapter.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewTransformUtil.layoutHeigt(getContext(), 82));

		setViewAdapter(ampmAdapter);
		setCurrentItem(position);
	}
	
	private void initIntsData(int minValue, int maxValue, String format){
		NumericWheelAdapter adapter = new NumericWheelAdapter(this.getContext(), minValue, maxValue, format);
		adapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		adapter.setItemTextResource(R.id.text);
        adapter.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewTransformUtil.layoutHeigt(getContext(), 82));
		setViewAdapter(adapter);
		setCurrentItem(position);
	}
	
	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}
	
	public interface OnSelectedListener {
		public void onSelected(int selectedIndex);
	}

	public int getmViewHeight(){
		// Total wheel height is one row height times getVisibleItems; e.g. 5 visible rows give
		// five row heights.
		return ViewTransformUtil.layoutHeigt(getContext(), 82) * getVisibleItems();
	}

	public int getItemHeight(){
		return ViewTransformUtil.layoutHeigt(getContext(), 82);
	}
}
