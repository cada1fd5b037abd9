/*
 * Shows one lesson as a card with date, class number, lesson count, time, an attendance area and a
 * homework button. The constructor inflates the card layout into this view, fixes the card height,
 * then injects the annotated fields, so setValue works only after construction has finished.
 * setValue binds a Lesson and keeps it in a field for the click handlers. Those handlers forward
 * sign-in, no-class and homework actions to the listener. Both setLessonCount and
 * setOnCourseInterestListener are expected to be called before the card is bound or clicked.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.Lesson;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.text.MessageFormat;
import java.util.Date;

/**
 * 课程可交互Item
 * 
 */
public class CourseInteractionItem extends LinearLayout implements RecyclerViewAdapter.RecyclerViewControl<Lesson> {
	@MarginsInject(top = 38, bottom = 32)
	@ViewInject(id = R.id.tv_class)
	private TextView classTv;
	@ViewInject(id = R.id.tv_day)
	private TextView dayTv;
	@ViewInject(height = 68, width = 170, id = R.id.tv_click_sign_in)
	private TextView clickSignInTv;
	@MarginsInject(right = 24)
	@ViewInject(height = 68, width = 180, id = R.id.tv_homework)
	private TextView homeworkTv;
	@ViewInject(height = 135, width = 135, id = R.id.rl_date)
	@MarginsInject(left = 22, top = 34, right = 22, bottom = 34)
	private RelativeLayout dateRl;
	@ViewInject(height = 68, width = 136, id = R.id.tv_not_a_class)
	@MarginsInject(left = 12)
	private TextView notAClassTv;
	@ViewInject(height = 68, width = 316, id = R.id.tv_sign_in)
	private TextView signInTv;
	@ViewInject(id = R.id.tv_month)
	private TextView monthTv;
	@MarginsInject(left = 20)
	@ViewInject(id = R.id.tv_number)
	private TextView numberTv;
	@MarginsInject(bottom = 20, right = 24)
	@ViewInject(id = R.id.tv_time)
	private TextView timeTv;
	/**
	 * Read by all three click handlers without a null check, so it must be set before the first
	 * click.
	 */
	private OnCourseInterestListener onCourseInterestListener;
	private Lesson lesson;
	/**
	 * Read only by setValue when it fills numberTv, so it must be set before binding; until then
	 * the card shows a total of 0.
	 */
	private int lessonCount;

	public interface OnCourseInterestListener {
		void onSignIn(String LessonId);

		void notSignIn(String LessonId);

		void onHomework(Lesson lesson);
	}

	public CourseInteractionItem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.item_course_interaction, this);
		// Passed to ViewTransformUtil as a design-scale height, so the real pixel height depends
		// on the screen.
		int viewheight = 204;
		// 卡片高度
		ViewTransformUtil.layoutParams(contentView.findViewById(R.id.rl_course_interaction_list), RelativeLayout.LayoutParams.MATCH_PARENT, viewheight);
		// Must run after the inflate above, because the annotated ids are looked up in the
		// inflated content.
		ViewUtils.inject(contentView);

	}

	@Override
	public void setValue(Lesson t) {
		// Kept so toSignIn and notSignIn can check the end time of the lesson bound most recently.
		lesson = t;
		String date = TimeUtil.getDateString(t.getStartTime());

		// 截取日期
		String day = date.substring(6);// 日
		String month = date.substring(4, 6);// 月
		monthTv.setText(month + getResources().getString(R.string.unit_month));
		dayTv.setText(day + getResources().getString(R.string.unit_day));

		// 几班
		classTv.setText(String.format(getResources().getString(R.string.text_lesson_number), t.getNumber()));
		// 第几次课共几次课
		numberTv.setText(String.format(getResources().getString(R.string.text_number_in_total), t.getNumber(), lessonCount));
		// 上课时间
		if (t.getStartTime() != null && t.getEndTime() != null) {
			String startTime = TimeUtil.formatDate(t.getStartTime(), "HH:mm");
			String endTime = TimeUtil.formatDate(t.getEndTime(), "HH:mm");
			timeTv.setText(MessageFormat.format(getResources().getString(R.string.text_lesson_detail_time), startTime, endTime));
		}
		// 课程状态（ 未上课 （点击签到签未）、已上课（作业未交、作业已交））
		if (t.getStatus() == 0) {
			clickSignInTv.setVisibility(View.VISIBLE);
			notAClassTv.setVisibility(View.VISIBLE);
			signInTv.setVisibility(View.GONE);
			// This tag is written but the click handlers read the lesson field instead.
			clickSignInTv.setTag(t.getID());
			clickSignInTv.setText(getResources().getString(R.string.text_tv_click_sign_in));
			notAClassTv.setText(getResources().getString(R.string.text_tv_not_a_class));
			dateRl.setBackgroundResource(R.drawable.course_bg_date);
			monthTv.setTextColor(getResources().getColor(R.color.color_3cbed7));
			dayTv.setTextColor(getResources().getColor(R.color.color_3cbed7));
		} else if (t.getStatus() == 2 || t.getStatus() == 3) {
			clickSignInTv.setVisibility(View.GONE);
			notAClassTv.setVisibility(View.GONE);
			signInTv.setVisibility(View.VISIBLE);
			signInTv.setText(getResources().getString(R.string.text_tv_have_class_sign_in));
			dateRl.setBackgroundResource(R.drawable.course_bg_date_gray);
			signInTv.setBackgroundResource(R.drawable.selector_gray_dddddd_to_cccccc_6);
			monthTv.setTextColor(getResources().getColor(R.color.color_dddddd));
			dayTv.setTextColor(getResources().getColor(R.color.color_dddddd));
		} else if (t.getStatus() == 1) {
			clickSignInTv.setVisibility(View.GONE);
			notAClassTv.setVisibility(View.GONE);
			signInTv.setVisibility(View.VISIBLE);
			signInTv.setText(getResources().getString(R.string.text_tv_make_up_a_missed_lesson));
			dateRl.setBackgroundResource(R.drawable.course_bg_date_gray);
			signInTv.setBackgroundResource(R.drawable.selector_gray_dddddd_to_cccccc_6);
			monthTv.setTextColor(getResources().getColor(R.color.color_dddddd));
			dayTv.setTextColor(getResources().getColor(R.color.color_dddddd));
		}
		//签到未上课控制逻辑
		if (t.getEndTime() == null || t.getEndTime().getTime() > new Date().getTime()) {
			notAClassTv.setBackgroundResource(R.drawable.selector_gray_dddddd_to_cccccc_6);
			clickSignInTv.setBackgroundResource(R.drawable.selector_gray_dddddd_to_cccccc_6);
		} else {
			clickSignInTv.setBackgroundResource(R.drawable.selector_orange_ff9900_6);
			notAClassTv.setBackgroundResource(R.drawable.selector_orange_ff9900_6);
		}
		// 作业交作业 按钮
		homeworkTv.setTag(t);
		// hwStatus 0 gets a blue outline. Any other value gets white text, and that white stays
		// only on the grey background used for status 2 and 3; for other statuses the text goes
		// back to blue on the outline.
		if (t.getHwStatus() == 0) {
			homeworkTv.setText(getResources().getString(R.string.text_tv_homework_to));
			homeworkTv.setTextColor(getResources().getColor(R.color.color_3cbed7));
			homeworkTv.setBackgroundResource(R.drawable.bzzy_btn_outline);
		} else {
			homeworkTv.setText(getResources().getString(R.string.text_tv_have_homework));
			homeworkTv.setTextColor(getResources().getColor(R.color.color_ffffff));
			if (t.getStatus() == 2 || t.getStatus() == 3) {
				homeworkTv.setBackgroundResource(R.drawable.selector_gray_dddddd_to_cccccc_6);
			} else {
				homeworkTv.setTextColor(getResources().getColor(R.color.color_3cbed7));
				homeworkTv.setBackgroundResource(R.drawable.bzzy_btn_outline);
			}
		}

	}

	/**
	 * 一共上课次数
	 */
	public void setLessonCount(int Count) {
		this.lessonCount = Count;
	}

	/**
	 * 点击签到
	 * @param v
	 */
	@OnClick(R.id.tv_click_sign_in)
	public void toSignIn(View v) {
		// With no end time nothing happens, and no toast is shown either.
		if (lesson.getEndTime() != null) {
			// The comparison is strict, so a click at the exact end millisecond is refused.
			if (lesson.getEndTime().getTime() < new Date().getTime()) {
				onCourseInterestListener.onSignIn(lesson.getID());
			} else {
				ToastUtil.alert(getContext(), "未过上课时间不能签到");
			}
		}
	}

	/**
	 * 点击 未上课
	 * @param v
	 */
	@OnClick(R.id.tv_not_a_class)
	public void notSignIn(View v) {
		if (lesson.getEndTime() != null) {
			if (lesson.getEndTime().getTime() < new Date().getTime()) {
				onCourseInterestListener.notSignIn(lesson.getID());
			} else {
				ToastUtil.alert(getContext(), "上课时间未过期不能签未上课");
			}
		}
	}

	/**
	 * 提交作业 点击事件
	 * @param v
	 */
	@OnClick(R.id.tv_homework)
	public void toHomework(View v) {
		// Uses the Lesson stored in the tag by setValue, which is the same object as the lesson
		// field.
		onCourseInterestListener.onHomework((Lesson) homeworkTv.getTag());
	}

	public void setOnCourseInterestListener(OnCourseInterestListener onCourseInterestListener) {
		this.onCourseInterestListener = onCourseInterestListener;
	}

}
