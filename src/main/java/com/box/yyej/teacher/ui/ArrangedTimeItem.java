/*
 * Shows one day's arranged morning, afternoon and evening slots as selectable blocks and reports
 * taps to an OnTimeItemListener. setTeachingDate marks a block selected when its section exists
 * and is available. A tap makes sure the section exists and stamps its type. It then passes the
 * tapped view, the day's date, the type and the row position to the listener. The slot views are
 * public fields that the owner can reach.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.sqlite.db.TeachingDateSection;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Date;

public class ArrangedTimeItem extends LinearLayout {
	@PaddingInject(left = 1, right = 1, top = 1, bottom = 1)
	@ViewInject(id = R.id.rl_block)
	private RelativeLayout rl_block;
	@ViewInject(height = 69, width = 88, id = R.id.view_morning)
	public View morningView;
	@ViewInject(height = 69, width = 88, id = R.id.view_evening)
	public View eveningView;
	@ViewInject(height = 69, width = 88, id = R.id.view_afternoon)
	public View afternoonView;

	private Resources res;

	private int position;

	private TeachingDate teachingDate;
	private Date date;
	private OnTimeItemListener onTimeItemListener;

	public ArrangedTimeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_arranged_time, this);
		res = context.getResources();
		ViewUtils.inject(this);
	}

	/**
	 * The type codes are 0 morning, 1 afternoon and 2 evening, used both for the section and the
	 * callback. A listener and a teaching date must be set before any tap, because both are
	 * dereferenced without a check.
	 */
	@OnClick(R.id.view_morning)
	protected void onMorninClick(View view) {
		if (teachingDate.getMorning() == null) {
			teachingDate.setMorning(new TeachingDateSection());
		}
		teachingDate.getMorning().setType((byte) 0);
		getOnTimeItemListener().onTimeItemListener(morningView, date,(byte) 0,getPosition());
	}

	@OnClick(R.id.view_afternoon)
	protected void onAfternoonClick(View view) {
		if (teachingDate.getAfternoon() == null) {
			teachingDate.setAfternoon(new TeachingDateSection());
		}
		teachingDate.getAfternoon().setType((byte) 1);
		getOnTimeItemListener().onTimeItemListener(afternoonView, date,(byte) 1,getPosition());
	}

	@OnClick(R.id.view_evening)
	protected void onEveningClick(View view) {
		if (teachingDate.getEvening() == null) {
			teachingDate.setEvening(new TeachingDateSection());
		}
		teachingDate.getEvening().setType((byte) 2);
		getOnTimeItemListener().onTimeItemListener(eveningView, date,(byte) 2,getPosition());
	}

	public TeachingDate getTeachingDate() {
		return teachingDate;
	}

	/**
	 * setSelected only marks the view state, so binding does not fire the tap handlers. A missing
	 * section leaves its block unselected.
	 */
	public void setTeachingDate(TeachingDate date) {
		teachingDate = date;
		if (date.getMorning() != null && date.getMorning().isAvailable()) {
			morningView.setSelected(true);
		} else {
			morningView.setSelected(false);
		}
		if (date.getAfternoon() != null && date.getAfternoon().isAvailable()) {
			afternoonView.setSelected(true);
		} else {
			afternoonView.setSelected(false);
		}
		if (date.getEvening() != null && date.getEvening().isAvailable()) {
			eveningView.setSelected(true);
		} else {
			eveningView.setSelected(false);
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * This date is the value passed to the listener. It is separate from the TeachingDate and is
	 * not set by setTeachingDate.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public OnTimeItemListener getOnTimeItemListener() {
		return onTimeItemListener;
	}

	public void setOnTimeItemListener(OnTimeItemListener onTimeItemListener) {
		this.onTimeItemListener = onTimeItemListener;
	}

	/**
	 * Receives the tapped slot view, the date from setDate, the slot type 0 to 2 and the position
	 * from setPosition.
	 */
	public static interface OnTimeItemListener {
		void onTimeItemListener(View view, Date date, byte type, int position);
	}
}
