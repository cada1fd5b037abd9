/*
 * Edits one day's teaching availability through three checkboxes for morning, afternoon and
 * evening. setTeachingDate pushes each stored section's availability into its checkbox. Each click
 * writes the checkbox state back into the matching section, creating the section if absent, then
 * stores the date into the shared teachingDates list at position. setTeachingDate,
 * setTeachingDates and setPosition therefore have to be called before the first click.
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
import com.box.yyej.sqlite.db.TeachingDateSection;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ArrangeTimeItem extends LinearLayout {
	@PaddingInject(left = 1, right = 1, top = 1, bottom = 1)
	@ViewInject(id = R.id.rl_block)
	private RelativeLayout rl_block;
	@ViewInject(height = 69, width = 88, id = R.id.view_morning)
	private CheckBox morningView;
	@ViewInject(height = 69, width = 88, id = R.id.view_evening)
	private CheckBox eveningView;
	@ViewInject(height = 69, width = 88, id = R.id.view_afternoon)
	private CheckBox afternoonView;

	private Resources res;

	private int position;

	private TeachingDate teachingDate;

	private boolean clickable;

	private List<TeachingDate> teachingDates;

	public ArrangeTimeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_arrange_time, this);
		res = context.getResources();
		ViewUtils.inject(this);
	}

	/**
	 * The checkbox has already toggled when this click handler runs, so isChecked gives the new
	 * state.
	 */
	@OnClick(R.id.view_morning)
	protected void onMorningClick(View view) {
		if (teachingDate.getMorning() == null) {
			teachingDate.setMorning(new TeachingDateSection());
		}
		teachingDate.getMorning().setAvailability(morningView.isChecked());
		// Writes into the list the owner passed in, so the change is visible there. position must
		// be within the list's bounds, or set throws IndexOutOfBoundsException.
		teachingDates.set(position, teachingDate);
	}

	@OnClick(R.id.view_afternoon)
	protected void onAfternoon(View view) {
		if (teachingDate.getAfternoon() == null) {
			teachingDate.setAfternoon(new TeachingDateSection());
		}
		teachingDate.getAfternoon().setAvailability(afternoonView.isChecked());
		teachingDates.set(position, teachingDate);
	}

	@OnClick(R.id.view_evening)
	protected void onEveningClick(View view) {
		if (teachingDate.getEvening() == null) {
			teachingDate.setEvening(new TeachingDateSection());
		}
		teachingDate.getEvening().setAvailability(eveningView.isChecked());
		teachingDates.set(position, teachingDate);
	}

	public TeachingDate getTeachingDate() {
		return teachingDate;
	}

	/**
	 * A missing section counts as unavailable, so its checkbox is cleared. setChecked does not run
	 * the click handlers, so binding never writes back to the list.
	 */
	public void setTeachingDate(TeachingDate date) {
		teachingDate = date;
		if (date.getMorning() != null && date.getMorning().isAvailable()) {
			morningView.setChecked(true);
		} else {
			morningView.setChecked(false);
		}
		if (date.getAfternoon() != null && date.getAfternoon().isAvailable()) {
			afternoonView.setChecked(true);
		} else {
			afternoonView.setChecked(false);
		}
		if (date.getEvening() != null && date.getEvening().isAvailable()) {
			eveningView.setChecked(true);
		} else {
			eveningView.setChecked(false);
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;

	}

	public List<TeachingDate> getTeachingDates() {
		return teachingDates;
	}

	public void setTeachingDates(List<TeachingDate> teachingDates) {
		this.teachingDates = teachingDates;
	}

	public boolean isClickable() {
		return clickable;
	}

	/**
	 * Stores the flag and applies it to the three checkboxes without calling the View
	 * implementation. isClickable therefore reports this flag rather than the layout's own
	 * clickable state.
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
		morningView.setClickable(clickable);
		eveningView.setClickable(clickable);
		afternoonView.setClickable(clickable);
	}
}
