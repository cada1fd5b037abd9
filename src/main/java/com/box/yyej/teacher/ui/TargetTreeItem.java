/*
 * Shows one lesson as a row of a dated timeline: student avatar and name, subject title with
 * lesson number, weekday and time range, address, a status tag, and sign-in buttons for lessons
 * dated today or earlier with status 0 or 1. setData stores the lesson and the current time, lets
 * reSetUiSize choose button visibility, row height and the date marker, then fills the text
 * fields. Clicking the row opens CourseInteractionActivity; the three buttons report to an
 * OnSignClickListener with a type code. The caller's sameDay flag hides the date label, dot and
 * top spacer when a row continues the previous row's day.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.ViewAnimationUtil;
import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.CourseInteractionActivity;
import com.box.yyej.ui.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.Date;

/**
 * 课程列表子view
 * 
 * 
 */
public class TargetTreeItem extends RelativeLayout implements
		android.view.View.OnClickListener {
	/**
	 * Type codes passed to the listener to tell apart the sign, untake-course and reset buttons.
	 */
	public final static byte TYPE_SIGN = 0, TYPE_UNTAKE_COURSE = 1,
			TYPE_CLICK_REST = 2;
	@ViewInject(id = R.id.rl_content, height = 205)
	@MarginsInject(left = 10, right = 10)
	public RelativeLayout contentRl;
	@ViewInject(id = R.id.iv_avatar, width = 158, height = 158)
	@MarginsInject(left = 20, right = 20)
	public SelectableRoundedImageView avatarIV;
	@ViewInject(id = R.id.tv_name, width = 158)
	@MarginsInject(left = 20)
	@PaddingInject(left = 5)
	public TextView nameTv;
	@ViewInject(id = R.id.tv_date_detail)
	@MarginsInject(left = 20, right = 10)
	public TextView dateDetailTv;

	@ViewInject(id = R.id.tv_subject)
	public TextView subjectTv;
	@ViewInject(id = R.id.tv_subject_number)
	public TextView numberTv;
	@ViewInject(id = R.id.tv_subject_address)
	@MarginsInject(right = 10)
	public TextView addressTv;
	@ViewInject(id = R.id.tv_subject_title)
	@MarginsInject(left = 20, right = 10)
	public TextView titleTv;

	@ImgViewInject(id = R.id.iv_arrow, src = R.drawable.btn_arrow)
	@PaddingInject(right = 34)
	public ImageView arrowIv;
	@ImgViewInject(id = R.id.iv_msg, src = R.drawable.course_icon_chat)
	@PaddingInject(right = 5)
	public ImageView ivMsg;

	@ViewInject(id = R.id.ll_sign)
	@MarginsInject(left = 10, right = 10)
	public LinearLayout signLl;

	@ViewInject(id = R.id.bt_sign, width = 200, height = 68)
	@MarginsInject(right = 22)
	public TextView signBT;

	@ViewInject(id = R.id.tv_sign, width = 158)
	@MarginsInject(left = 22, right = 22)
	public TextView signTv;

	@ViewInject(id = R.id.bt_untake_course, width = 136, height = 68)
	private TextView unTakeCourseBt;
	@ViewInject(id = R.id.tv_click_reset, width = 340, height = 68)
	private TextView clickResetTv;

	@ViewInject(id = R.id.dot, width = 21, height = 21)
	public View dot;

	@ViewInject(id = R.id.line_dot, width = 1)
	public View lineDot;

	@ViewInject(id = R.id.view_top, height = 20)
	public View topView;

	@ViewInject(id = R.id.tv_left_date, width = 80)
	@MarginsInject(top = 82)
	public TextView dateTv;

	@ViewInject(id = R.id.iv_tag)
	private ImageView statusIv;

	@ViewInject(id = R.id.ll_line, width = 21)
	public LinearLayout lineLl;

	public TargetTreeItem(Context context) {
		this(context, null);
	}

	public TargetTreeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_target_tree,
				this);
		setPadding(0, 1, 0, 0);
		// Fields are bound against the inflated view; the click listeners and backgrounds set
		// below need these fields to be non-null.
		ViewUtils.inject(view, this);
		// The row's own id is the container id, which is how onClick tells a tap on the row from a
		// tap on a button.
		setId(R.id.container);
		setOnClickListener(this);
		setBackgroundColor(Color.parseColor("#dddddd"));
		signBT.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selector_orange_ff9900_6));
		signBT.setOnClickListener(this);
		nameTv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_bottom_corner_6_b0000000));

		unTakeCourseBt.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selector_blue_3cbed7_6));
		unTakeCourseBt.setOnClickListener(this);
		
		clickResetTv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selector_orange_ff9900_6));
		clickResetTv.setOnClickListener(this);
	}

	/**
	 * Read by onClick, so setData must run before any click is handled.
	 */
	private RichLesson richLesson;

	/**
	 * Captured once per setData, before reSetUiSize, so the visibility choice and the height
	 * choice compare against the same moment.
	 */
	private Date currDate;

	public void setData(RichLesson data, boolean sameDay) {
		richLesson = data;
		currDate = new Date();
		reSetUiSize(data, sameDay);
		// Status 3 shows the finished tag and status 2 the checked tag; any other status clears
		// the image through resource id 0.
		if (data.getStatus() == 3) {
			statusIv.setImageResource(R.drawable.course_right_top_icon_finish);
		} else if(data.getStatus() == 2){
			statusIv.setImageResource(R.drawable.course__right_top_icon_checked);
		}else{
			statusIv.setImageResource(0);
		}
		avatarIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// If building or starting the load throws, for example on an empty URL, the pending
		// request is cancelled and the default avatar is set directly.
		try {
			Picasso.with(getContext())
					.load(data.getTarget().getHeadUrl())
					.placeholder(R.drawable.default_avatar_student)
					.into(avatarIV);
		} catch (Exception e) {
			e.printStackTrace();
			Picasso.with(getContext()).cancelRequest(avatarIV);
			avatarIV.setImageResource(R.drawable.default_avatar_student);
		}
		nameTv.setText(data.getTarget().getName());

		
		// The substrings below assume the hour sits at characters 8–9 and the minutes at 10–11 of
		// this string; for example "0930" there becomes "09:30".
		final String startDate = TimeUtil.getTime(data.getStartTime());
		final String endDate = TimeUtil.getTime(data.getEndTime());
		
        titleTv.setText(MessageFormat.format(getResources().getString(R.string.message_format_lesson_title),data.getSubject().getName(),data.getNumber()));
        subjectTv.setText(data.getSubject().getName());
		// TimeUtil.getWeekNum is treated as 1-based: a value of 1 selects index 0 of
		// week_array_long.
		dateDetailTv.setText(String.format(getResources().getString(R.string.text_detail_time),
				getResources().getStringArray(R.array.week_array_long)[TimeUtil.getWeekNum(data.getStartTime())-1],
				startDate.substring(8, 10) + ":" + startDate.substring(10, 12),endDate.substring(8, 10) + ":"+ 
				endDate.substring(10, 12)));
		// Shown as number over total, for example "3/10".
		numberTv.setText(data.getNumber() + "/" + data.getLessonCount());
		addressTv.setText(data.getAddress().getAddress());
		addressTv.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(
				getContext(), R.drawable.teacher_list_icon_location), null,
				null, null);
	}

	/**
	 * Both dates are formatted to yyyy-MM-dd and parsed back, which drops the time of day. A
	 * lesson later today therefore still counts as today or earlier and shows the sign strip.
	 */
	private void reSetUiSize(RichLesson richLesson, boolean sameDay) {
		isSameDay(sameDay);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				ViewTransformUtil.layoutHeigt(getContext(),
						getViewHeight(sameDay, richLesson))));

		// 课程时间小于当前时间才会显示打卡按钮
		if (TimeUtil.parseDate(
				TimeUtil.formatDate(richLesson.getStartTime(), "yyyy-MM-dd"),
				"yyyy-MM-dd").getTime() <= TimeUtil.parseDate(
				TimeUtil.formatDate(currDate, "yyyy-MM-dd"), "yyyy-MM-dd")
				.getTime()) {
			// Status 0 shows the sign and untake buttons, status 1 shows only the reset button,
			// and any other status hides the whole strip.
			if (richLesson.getStatus() == 0
					|| richLesson.getStatus() == 1) {
				signLl.setVisibility(View.VISIBLE);
				if(richLesson.getStatus() == 1){
					signBT.setVisibility(View.GONE);
					unTakeCourseBt.setVisibility(View.GONE);
					clickResetTv.setVisibility(View.VISIBLE);
				}else{
					signBT.setVisibility(View.VISIBLE);
					unTakeCourseBt.setVisibility(View.VISIBLE);
					clickResetTv.setVisibility(View.GONE);
				}

			} else {
				signLl.setVisibility(View.GONE);
			}
		} else {
			signLl.setVisibility(View.GONE);
		}

		// 设置日期显示
		if (richLesson.getStartTime().getYear() == currDate.getYear()
				&& richLesson.getStartTime().getMonth() == currDate.getMonth()
				&& richLesson.getStartTime().getDate() == currDate.getDate()) {
			dateTv.setText(getResources().getString(R.string.text_today));
			dateTv.setTextColor(Color.parseColor("#e7524e"));
			dot.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_dot_e7524e));
		} else {
			dateTv.setText((richLesson.getStartTime().getMonth() + 1) + "/"
					+ richLesson.getStartTime().getDate());
			dateTv.setTextColor(Color.parseColor("#999999"));
			dot.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_circle_cccccc));
		}
	}

	/**
	 * Row heights before ViewTransformUtil scaling: 316 with the sign strip on a sameDay row, 306
	 * with the strip on a row starting a new day, otherwise 208 for sameDay and 228 for a new day.
	 * The showSign test repeats the day-granularity comparison from reSetUiSize, so the height and
	 * the strip's visibility stay in step.
	 */
	private int getViewHeight(boolean sameDay, RichLesson richLesson) {

		boolean showSign = TimeUtil
				.parseDate(
						TimeUtil.formatDate(richLesson.getStartTime(),
								"yyyy-MM-dd"), "yyyy-MM-dd").getTime() <= TimeUtil
				.parseDate(
						TimeUtil.formatDate(currDate, "yyyy-MM-dd"),
						"yyyy-MM-dd").getTime();

		return (showSign && sameDay && (richLesson.getStatus() == 0 || richLesson
				.getStatus() == 1)) ? 316
				: (!sameDay && (richLesson.getStatus() == 0 || richLesson
						.getStatus() == 1) && showSign) ? 306
						: (sameDay && (richLesson.getStatus() != 0 || richLesson
								.getStatus() != 1)) ? 208
								: 228;
	}

	/**
	 * true：相同
	 * 
	 * @param sameDay
	 */
	public void isSameDay(boolean sameDay) {
		// INVISIBLE keeps the date column's width so consecutive rows stay aligned, while GONE
		// removes the top spacer's height.
		if (sameDay) {
			dateTv.setVisibility(View.INVISIBLE);
			topView.setVisibility(View.GONE);
			dot.setVisibility(View.INVISIBLE);
		} else {
			dateTv.setVisibility(View.VISIBLE);
			topView.setVisibility(View.VISIBLE);
			dot.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container:
			Intent intent = new Intent(getContext(),
					CourseInteractionActivity.class);
			// The target activity receives the order under "orderId" and the student's id under
			// "student_id".
			intent.putExtra("orderId", richLesson.getOrder());
			intent.putExtra("student_id", richLesson.getTarget().getID());
			getContext().startActivity(intent);
			break;

		case R.id.bt_sign:
			// Without a listener, taps on the button strip do nothing.
			if (listener != null) {
				listener.onSignClickListener(richLesson, this, TYPE_SIGN);
			}
			break;

		case R.id.bt_untake_course:
			if (listener != null) {
				listener.onSignClickListener(richLesson, this,
						TYPE_UNTAKE_COURSE);
			}
			break;
		case R.id.tv_click_reset:
			if (listener != null) {
				listener.onSignClickListener(richLesson, this,
						TYPE_CLICK_REST);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The strip is collapsed by animation only when it is visible.
	 */
	public void hideSignButton() {
		if (signLl.getVisibility() == View.VISIBLE) {
			ViewAnimationUtil.collapse(signLl);
		}
	}

	private OnSignClickListener listener;

	public OnSignClickListener getListener() {
		return listener;
	}

	public void setListener(OnSignClickListener listener) {
		this.listener = listener;
	}

	public interface OnSignClickListener {
		public void onSignClickListener(RichLesson data, TargetTreeItem view,
				byte type);
	}
}
