/*
 * One day cell in the teaching-schedule grid, with checkboxes for morning, afternoon and evening.
 * Before any click, the caller must hand it the shared list, this item's index in that list and
 * the TeachingDate at that index. Each click handler copies its box's checked state into the
 * matching period's availability and stores the date back into the list at that index.
 * setTeachingDate goes the other way, from the model to the three boxes.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class SetTeachDateItem extends LinearLayout {
	/**
	 * Owned by the caller; this item only writes elements back into it.
	 */
	private List<TeachingDate> teachingDates;
	private TeachingDate teachingDate;
	/**
	 * Slot in teachingDates that the click handlers write to.
	 */
	private int position;

	@PaddingInject(left = 1,top = 1,right = 1,bottom = 1)
	@ViewInject(id = R.id.rl_block)
	private RelativeLayout rl_block;

	// 上午
	@ViewInject(id = R.id.view_morning,width = 88,height = 69)
	private CheckBox morningView;
	// 下午
	@ViewInject(id = R.id.view_afternoon,width = 88,height = 69)
	private CheckBox afternoonView;
	// 晚上
	@ViewInject(id = R.id.view_evening,width = 88,height = 69)
	private CheckBox eveningView;

	private Resources res;

	/**
	 * The only constructor is the XML one; it inflates item_arrange_time into this layout and then
	 * injects the three boxes.
	 */
	public SetTeachDateItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_arrange_time, this);
		res = context.getResources();
		ViewUtils.inject(this);
	}

	/**
	 * The box has already toggled when this runs, so isChecked is the new state; List.set throws
	 * IndexOutOfBoundsException if position is outside the list.
	 */
	@OnClick(R.id.view_morning)
	protected void onMorningClick(View view) {
		teachingDate.getMorning().setAvailability(morningView.isChecked());
		teachingDates.set(position, teachingDate);
	}

	@OnClick(R.id.view_afternoon)
	protected void onAfternoon(View view) {
		teachingDate.getAfternoon().setAvailability(afternoonView.isChecked());
		teachingDates.set(position, teachingDate);
	}

	@OnClick(R.id.view_evening)
	protected void onEveningClick(View view) {
		teachingDate.getEvening().setAvailability(eveningView.isChecked());
		teachingDates.set(position, teachingDate);
	}

	public TeachingDate getTeachingDate() {
		return teachingDate;
	}

	/**
	 * Each box mirrors its period, e.g. morning available and the rest not leaves only the morning
	 * box checked; setChecked fires no click, so nothing is written back to the list here.
	 */
	public void setTeachingDate(TeachingDate teachingDate) {
		this.teachingDate = teachingDate;

		if (teachingDate.getMorning().isAvailable()) {
			morningView.setChecked(true);
		} else {
			morningView.setChecked(false);
		}

		if (teachingDate.getAfternoon().isAvailable()) {
			afternoonView.setChecked(true);
		} else {
			afternoonView.setChecked(false);
		}

		if (teachingDate.getEvening().isAvailable()) {
			eveningView.setChecked(true);
		} else {
			eveningView.setChecked(false);
		}
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Together with setTeachingDates, this picks the list slot each click writes to.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public List<TeachingDate> getTeachingDates() {
		return teachingDates;
	}

	public void setTeachingDates(List<TeachingDate> teachingDates) {
		this.teachingDates = teachingDates;
	}
}
