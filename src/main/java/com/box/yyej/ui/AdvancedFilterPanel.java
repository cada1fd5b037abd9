/*
 * Inflates a filter layout with a sort radio group, a teacher-sex radio group and a confirm
 * button. On confirm it turns the checked buttons into byte codes, stores them in the public
 * fields and passes them to the registered listener. reset() runs the reverse mapping, restoring
 * the radio checks from the last confirmed codes, so choices made without confirming are dropped.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.R;

public class AdvancedFilterPanel extends RelativeLayout {

	/**
	 * 确定按钮
	 */
	private TextView sureTv;

	/**
	 * 排序方式
	 */
	public byte sort = -1;
	private RadioGroup sortRg;

	/**
	 * 老师性别
	 */
	public byte sex = -1;
	private RadioGroup sexRg;

	public AdvancedFilterPanel(Context context) {
		this(context, null);
	}

	public AdvancedFilterPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.panel_advance_filter, this);
		sortRg = (RadioGroup) view.findViewById(R.id.sortRg);
		sexRg = (RadioGroup) view.findViewById(R.id.sexRg);
		sureTv = (TextView) view.findViewById(R.id.btn_sure);
		sureTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCheckedRadioButtonId gives -1 when nothing is checked, which matches no id
				// and falls to the else branch.
				int sortId = sortRg.getCheckedRadioButtonId();
				if (sortId == R.id.teachingAgeRb) {
					sort = 0;
				} else if (sortId == R.id.reviewRb) {
					sort = 1;
				} else if (sortId == R.id.priceRb) {
					sort = 2;
				} else {
					sort = -1;
				}
				int sexId = sexRg.getCheckedRadioButtonId();
				if (sexId == R.id.noLimitRb) {
					sex = -1;
				} else if (sexId == R.id.manRb) {
					sex = 1;
				} else if (sexId == R.id.womanRb) {
					sex = 0;
				} else {
					sex = -1;
				}
				// The codes are stored before this null check, so reset() reflects the last
				// confirm even with no listener set.
				if (listener != null) {
					listener.onAdvancedFilterClick(sort, sex);
				}
			}
		});
	}

	/**
	 * 按已确认的筛选条件恢复选中状态
	 */
	public void reset() {
		// Mirrors the mapping in the confirm handler: 0, 1 and 2 select their buttons and any
		// other value clears the group.
		switch (sort) {
		case 0:
			sortRg.check(R.id.teachingAgeRb);
			break;
		case 1:
			sortRg.check(R.id.reviewRb);
			break;
		case 2:
			sortRg.check(R.id.priceRb);
			break;
		default:
			sortRg.clearCheck();
			break;
		}

		// Unlike sort, -1 checks the "no limit" button instead of clearing the group.
		switch (sex) {
		case -1:
			sexRg.check(R.id.noLimitRb);
			break;
		case 0:
			sexRg.check(R.id.womanRb);
			break;
		case 1:
			sexRg.check(R.id.manRb);
			break;
		default:
			sexRg.clearCheck();
			break;
		}

	}

	private OnAdvancedFilterClickListener listener;

	public void setOnAdvancedFilterClickListener(
			OnAdvancedFilterClickListener listener) {
		this.listener = listener;
	}

	public interface OnAdvancedFilterClickListener {
		public void onAdvancedFilterClick(byte sort, byte sex);
	}

}
