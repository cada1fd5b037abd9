/*
 * Renders one numbered lesson slot in the course-arrangement list. When no lesson is scheduled it
 * shows a button to set a time; otherwise it shows the lesson's date, weekday, time range and a
 * status badge. setData fills the number and date texts, then hands the lesson status to
 * setCourseStatus. setCourseStatus switches which of the time block, set-time button, status
 * label, status icon and grey overlay are visible. Only a status-0 lesson whose start has passed
 * makes the status label clickable, and its taps go to the registered OnCourseStatusClickListener.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.Lesson;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.text.MessageFormat;
import java.util.Date;

public class ArrangeCourseListItem extends RelativeLayout implements
		View.OnClickListener {

	@ViewInject(width = 180, id = R.id.tv_number)
	@PaddingInject(left = 34)
	private TextView numberTv;
	@ViewInject(id = R.id.tv_date_top)
	private TextView topDateTv;
	@ViewInject(id = R.id.tv_date_bottom)
	private TextView bottomDateTv;
	@ViewInject(id = R.id.iv_status)
	@MarginsInject(right = 45)
	private ImageView statusIv;
	@ViewInject(width = 98, height = 50, id = R.id.tv_status)
	@MarginsInject(right = 40)
	private TextView statusTv;
	@ViewInject(id = R.id.ll_times)
	@PaddingInject(right = 165)
	private LinearLayout timesLl;
	@ViewInject(width = 295, height = 68, id = R.id.tv_set_time)
	@PaddingInject(left = 90)
	private TextView setTimeTv;
	@ViewInject(id = R.id.overlayView)
	private View overlayView;
	private Date currDate;
	private OnCourseStatusClickListener listener;

	public ArrangeCourseListItem(Context context) {
		this(context, null);
	}

	public ArrangeCourseListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_arrange_course_list, this);
		// The row has a fixed height of 138, scaled by ViewTransformUtil.layoutHeigt. It uses
		// RecyclerView params because the row sits directly in a RecyclerView.
		this.setLayoutParams(new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT, ViewTransformUtil
						.layoutHeigt(context, 138)));
		ViewUtils.inject(view);
		// This is captured at construction and refreshed each time a status is bound, so rows
		// that are kept alive compare lessons against the time of binding.
		currDate = new Date();
	}

	@SuppressWarnings("deprecation")
	public void setData(Lesson lesson, int size, int number) {
		numberTv.setText(MessageFormat.format(getResources().getString(
				R.string.message_format_course_number), number));
		// For an empty slot, the set-time button replaces the time block and status. The overlay
		// is hidden only when size equals number minus one. For example, size 3 with number 4
		// hides it, while size 3 with number 2 shows it.
		if (lesson == null || lesson.getStartTime() == null) {
			if (size == number - 1) {
				overlayView.setVisibility(View.GONE);
			} else {
				overlayView.setVisibility(View.VISIBLE);
			}
			timesLl.setVisibility(View.GONE);
			setTimeTv.setVisibility(View.VISIBLE);
			statusTv.setVisibility(View.GONE);
			statusIv.setVisibility(View.GONE);
			setTimeTv.setBackgroundDrawable(ViewTransformUtil
					.getTransformDrawable(getContext(), R.drawable.course_btn_add));
			setTimeTv.setText(R.string.text_set_course_time);
		} else {
			Date startDate = lesson.getStartTime();
			Date endDate = lesson.getEndTime();
			// If the end time is missing, the two date texts keep whatever they showed before, and
			// the status is still applied.
			if (startDate != null && endDate != null) {
				String formatDate = TimeUtil.formatDate(startDate,
						getResources().getString(R.string.time_format1));
				topDateTv.setText(formatDate);
				String[] weekArray = getResources().getStringArray(
						R.array.week_array_long);
				// getWeekNum minus one indexes week_array_long, so its result must lie between 1
				// and the array length.
				String week = weekArray[TimeUtil.getWeekNum(startDate) - 1];
				String startTime = TimeUtil.formatDate(startDate, getResources()
						.getString(R.string.time_format4));
				String endTime = TimeUtil.formatDate(endDate, getResources()
						.getString(R.string.time_format4));
				bottomDateTv
						.setText(new StringBuilder().append(week).append(" ")
								.append(startTime).append("-").append(endTime).toString());
			}
			// startDate is non-null here because the null case was handled above. Case 0 of
			// setCourseStatus depends on this when it reads startTime.getTime().
			setCourseStatus(lesson.getStatus(), startDate);
		}
	}

	@SuppressWarnings("deprecation")
	private void setCourseStatus(int status, Date startTime) {
		// The overlay starts hidden. It is shown again only by the past-start branch of status 0
		// and by statuses 2 and 3. Any other status value changes nothing beyond this line.
		overlayView.setVisibility(View.GONE);
		switch (status) {
		case 0:
			statusTv.setVisibility(View.VISIBLE);
			statusIv.setVisibility(View.GONE);
			currDate = new Date();
			// A start at or after now shows the grey, non-clickable modify label. A start in the
			// past, for example one hour ago, shows the red label and the overlay, and adds a
			// click handler that reaches onClick.
			if (startTime.getTime() >= currDate.getTime()) {
				statusTv.setOnClickListener(null);
				statusTv.setClickable(false);
				timesLl.setVisibility(View.VISIBLE);
				setTimeTv.setVisibility(View.GONE);
				statusTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_gray_stroke_999999));
				statusTv.setTextColor(Color.parseColor("#999999"));
				statusTv.setText(R.string.label_modify);
			} else {
				setTimeTv.setVisibility(View.GONE);
				timesLl.setVisibility(View.VISIBLE);
				statusTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_red_stroke_e7524e));
				statusTv.setTextColor(Color.parseColor("#e7524e"));
				statusTv.setText(R.string.label_uncheck);
				overlayView.setVisibility(View.VISIBLE);
				statusTv.setOnClickListener(this);
			}
			break;
		// Status 1 swaps the time block for the refresh button and shows the redo icon in place of
		// the label.
		case 1:
			timesLl.setVisibility(View.GONE);
			setTimeTv.setVisibility(View.VISIBLE);
			statusTv.setVisibility(View.GONE);
			setTimeTv.setBackgroundDrawable(ViewTransformUtil
					.getTransformDrawable(getContext(), R.drawable.course_btn_refresh));
			setTimeTv.setText(R.string.text_refresh_course);
			statusIv.setImageDrawable(ViewTransformUtil.getTransformDrawable(
					getContext(), R.drawable.course_icon_redo));
			statusIv.setVisibility(View.VISIBLE);
			break;
		// Statuses 3 and 2 share the finished icon and the overlay.
		case 3:
		case 2:
			timesLl.setVisibility(View.VISIBLE);
			setTimeTv.setVisibility(View.GONE);
			statusTv.setVisibility(View.GONE);
			statusIv.setImageDrawable(ViewTransformUtil.getTransformDrawable(
					getContext(), R.drawable.course_icon_finish));
			overlayView.setVisibility(View.VISIBLE);
			statusIv.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onCourseStatusClickListener();
		}
	}

	public OnCourseStatusClickListener getListener() {
		return listener;
	}

	public void setListener(OnCourseStatusClickListener onCourseStatusClickListener) {
		this.listener = onCourseStatusClickListener;
	}

	public static interface OnCourseStatusClickListener {

		void onCourseStatusClickListener();
	}

}
