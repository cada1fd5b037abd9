/*
 * Shows one lesson as a row in the course list and starts the editing screens from it. setLesson
 * reads the lesson's status, start time and title, maps them to one of six visibility states
 * through setHideView, then fills the texts in setDatas. The click handlers start screens through
 * the owning CourseListActivity, so the results go back to that activity: code 1 for time
 * arrangement, code 2 for title input. setCanArrange and setLessonTitle adjust the row after
 * setLesson, and setLessonOver makes the edit handlers stop with a toast.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.Order;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.ArrangeLessonPeriodActivity;
import com.box.yyej.teacher.activity.BaseInfoInputActivity;
import com.box.yyej.teacher.activity.CourseListActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CourseListItem extends RelativeLayout {

	@MarginsInject(left = 22)
	@ViewInject(id = R.id.ll_content_not_set, width = 246, height = 70)
	private LinearLayout ll_content_not_set;

	@MarginsInject(left = 76)
	@ViewInject(id = R.id.iv_after_class, width = 140, height = 100)
	private ImageView iv_after_class;

	@MarginsInject(left = 34)
	@ViewInject(id = R.id.tv_course_serial, width = 146)
	private TextView tv_course_serial;

	@ViewInject(id = R.id.rl_finish_class)
	private RelativeLayout rl_finish_class;

	@MarginsInject(left = 22, right = 22)
	@ViewInject(id = R.id.tv_course_content, width = 246)
	private TextView tv_course_content;

	@ImgViewInject(id = R.id.iv_add_content, src = R.drawable.course_gray_icon_add, width = 36, height = 36)
	@MarginsInject(right = 20)
	private ImageView iv_add_content;

	@ViewInject(id = R.id.ll_detail_time, width = 246)
	private LinearLayout ll_detail_time;

	@ImgViewInject(id = R.id.iv_add_time, src = R.drawable.course_gray_icon_add, width = 36, height = 36)
	@MarginsInject(right = 20)
	private ImageView iv_add_time;

	@ViewInject(id = R.id.ll_time_not_set, width = 246, height = 70)
	private LinearLayout ll_time_not_set;

	@ViewInject(id = R.id.rl_before_class)
	private RelativeLayout rl_before_class;

	// 课程时间日期
	@ViewInject(id = R.id.tv_detail_time)
	private TextView tv_detail_time;

	@ViewInject(id = R.id.tv_date)
	private TextView tv_date;

	private Resources res;

	public LessonTable getLessontable() {
		return lessontable;
	}

	public void setLessontable(LessonTable lessontable) {
		this.lessontable = lessontable;
	}

	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private LessonTable lessontable;
	private Lesson lesson;

	private boolean canArrange;
	private Order order;

	@ViewInject(id = R.id.gray_bg)
	private View gray_bg;

	private String lessonName;

	private String teaName;
	
	private String lessonTitle;

	private boolean lessonOver;

	/**
	 * Typed as the list activity so startActivityForResult can be called on it directly.
	 */
	private CourseListActivity context;

	/**
	 * Sent as an ArrayList extra through a cast, so the list passed to setLessons must really be
	 * an ArrayList.
	 */
	private List<Lesson> lessons;

	private int number;

	/**
	 * The layout is inflated before injection so the annotated fields can be resolved from it.
	 */
	public CourseListItem(CourseListActivity context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_course_list, this);
		ViewUtils.inject(this);
		res = context.getResources();
		this.context = context;
	}

	/**
	 * 完成课程
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_finish_class)
	protected void onFinishLessonClick(View view) {

	}

	/**
	 * 安排时间
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_add_time)
	protected void setTimeOnClick(View view) {
		// Sends the current lesson, order and lesson list to the time screen with request code 1.
		// modifyTimes uses the same code.
		Intent intent = new Intent(context, ArrangeLessonPeriodActivity.class);
		intent.putExtra("lesson", lesson);
		intent.putExtra("order", order);
		intent.putParcelableArrayListExtra("lesson_list",
				(ArrayList<Lesson>) lessons);
		context.startActivityForResult(intent, 1);
	}

	@OnClick(R.id.tv_detail_time)
	protected void modifyTimes(View view) {
		// isLessonOver shows a toast when it returns true, so a blocked tap still gives the user
		// feedback.
		if (isLessonOver()) {
			return;
		}
		Intent intent = new Intent(context, ArrangeLessonPeriodActivity.class);
		intent.putExtra("lesson", lesson);
		intent.putParcelableArrayListExtra("lesson_list",
				(ArrayList<Lesson>) lessons);
		intent.putExtra("order", order);
		context.startActivityForResult(intent, 1);

	}

	/**
	 * 课程内容
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_course_content)
	protected void onCourseContentClick(View view) {
		if (isLessonOver()) {
			return;
		}
		// Passes the title currently shown as the starting text, the lesson number as position,
		// type 1 and a length of 20, with request code 2.
		Intent intent = new Intent(context, BaseInfoInputActivity.class);
		intent.putExtra("title", getContext().getResources().getString(
				R.string.text_lesson_title));
		intent.putExtra("data", tv_course_content.getText().toString());
		intent.putExtra("position", lesson.getNumber());
		intent.putExtra("type", 1);
		intent.putExtra("length", 20);
		context.startActivityForResult(intent, 2);
	}

	@OnClick(R.id.iv_add_content)
	protected void setLessonTitleClick(View view) {
		if (isLessonOver()) {
			return;
		}

		// Same request as onCourseContentClick, but with no "data" extra, so the input screen
		// opens without existing text.
		Intent intent = new Intent(context, BaseInfoInputActivity.class);
		intent.putExtra("title", getContext().getResources().getString(
				R.string.text_lesson_title));
		intent.putExtra("position", lesson.getNumber());
		intent.putExtra("type", 1);
		intent.putExtra("length", 20);
		context.startActivityForResult(intent, 2);
	}

	@OnClick(R.id.gray_bg)
	protected void onGrayBgClick(View view) {

	}

	public Lesson getLesson() {
		return lesson;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setLesson(Lesson lesson) {
		// Status 4 maps to state 5. Status 0 maps to state 1 when there is a start time, then 3 as
		// well if the title is null, to 4 when there is only a title, and to 2 when there is
		// neither. Any other status maps to state 0. The lesson must be non-null because its
		// status is read first.
		if (lesson.getStatus() == 0 || lesson.getStatus() == 4) {

			if (lesson.getStatus() == 4) {
				// 课程结束
				setHideView(5);
			} else {
				if (lesson.getStartTime() != null) {
					setHideView(1);
					// State 3 is applied on top of state 1, so its settings for the two not-set
					// panels win: time-not-set becomes invisible and content-not-set becomes
					// visible.
					if(lesson.getTitle()==null){
						setHideView(3);
					}
					// The gray overlay is hidden only here and for status values other than 0 and
					// 4. In the other branches it keeps whatever setCanArrange last set.
					gray_bg.setVisibility(View.GONE);
				} else if (lesson.getTitle() != null) {
					setHideView(4);
				} else {
					setHideView(2);
				}
			}
		} else {
			setHideView(0);
			gray_bg.setVisibility(View.GONE);
		}
		// The lesson is stored only after the visibility is set; the click handlers and
		// setLessonTitle read it later.
		this.lesson = lesson;
		setDatas(lesson);

	}

	// 设置可见与隐藏
	private void setHideView(int type) {
		// States 0 and 5 differ only in the after-class icon. Values other than 0 to 5 change
		// nothing.
		switch (type) {
		case 0:
			// 课程完成
			rl_finish_class.setVisibility(View.VISIBLE);
			ll_detail_time.setVisibility(View.VISIBLE);
			tv_course_content.setVisibility(View.VISIBLE);

			ll_time_not_set.setVisibility(View.GONE);
			ll_content_not_set.setVisibility(View.GONE);
			iv_after_class.setImageDrawable(getResources().getDrawable(
					R.drawable.course_icon_finish));

			break;
		case 1:
			// 已安排时间
			rl_finish_class.setVisibility(View.GONE);
			ll_detail_time.setVisibility(View.VISIBLE);
			tv_course_content.setVisibility(View.VISIBLE);

			ll_time_not_set.setVisibility(View.GONE);
			ll_content_not_set.setVisibility(View.GONE);
			break;
		case 2:
			// 未安排时间未填主题 显示添加按钮
			rl_finish_class.setVisibility(View.GONE);
			ll_detail_time.setVisibility(View.GONE);
			tv_course_content.setVisibility(View.GONE);

			ll_time_not_set.setVisibility(View.VISIBLE);
			ll_content_not_set.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 未填主题 显示添加按钮
			rl_finish_class.setVisibility(View.GONE);
			ll_detail_time.setVisibility(View.VISIBLE);
			tv_course_content.setVisibility(View.VISIBLE);

			// INVISIBLE rather than GONE keeps the panel's space in the layout while hiding it.
			ll_time_not_set.setVisibility(View.INVISIBLE);
			ll_content_not_set.setVisibility(View.VISIBLE);
			break;
		case 4:
			// 未安排时间 已填主题 显示添加按钮
			rl_finish_class.setVisibility(View.GONE);
			ll_detail_time.setVisibility(View.INVISIBLE);
			tv_course_content.setVisibility(View.VISIBLE);

			ll_time_not_set.setVisibility(View.VISIBLE);
			ll_content_not_set.setVisibility(View.GONE);
			break;
		case 5:
			// 课程完成 未操作
			rl_finish_class.setVisibility(View.VISIBLE);
			ll_detail_time.setVisibility(View.VISIBLE);
			tv_course_content.setVisibility(View.VISIBLE);

			ll_time_not_set.setVisibility(View.GONE);
			ll_content_not_set.setVisibility(View.GONE);
			iv_after_class.setImageDrawable(getResources().getDrawable(
					R.drawable.course_icon_tk));
			break;
		}
	}

	private void setDatas(Lesson lesson) {
		tv_course_serial
				.setText(String.format(res.getString(R.string.text_course_serial),
						lesson.getNumber()));
		// Times are filled only when a start time exists. In that case the end time must also be
		// non-null, because it is formatted too.
		if (lesson.getStartTime() != null) {
			String startDate = TimeUtil.getTime(lesson.getStartTime());
			String endDate = TimeUtil.getTime(lesson.getEndTime());
			tv_date.setText(TimeUtil.formatDate(lesson.getStartTime(),
					res.getString(R.string.text_detail_date)));
			// getWeekNum minus one indexes the week array, so a week number of 1 picks element 0.
			// Characters 8–9 and 10–11 of each time string are joined as hour and minute, so a
			// string whose positions 8 to 11 are 1530 shows as 15:30. Both strings must be at
			// least 12 characters long.
			tv_detail_time.setText(String.format(
					res.getString(R.string.text_detail_time),
					res.getStringArray(R.array.week_array_long)[TimeUtil
							.getWeekNum(lesson.getStartTime()) - 1],
					startDate.substring(8, 10) + ":"
							+ startDate.substring(10, 12),
					endDate.substring(8, 10) + ":" + endDate.substring(10, 12)));
		}
		// The title is set even when it is null, which clears the text.
		tv_course_content.setText(lesson.getTitle());

	}

	public boolean isWhiteBg() {
		return isWhiteBg;
	}

	public void setWhiteBg(boolean isWhiteBg) {
		this.isWhiteBg = isWhiteBg;
	}

	/**
	 * Only stored and returned; nothing in this class reads it to change a view.
	 */
	private boolean isWhiteBg;

	public boolean isCanArrange() {
		return canArrange;
	}

	/**
	 * This overrides gray_bg regardless of what setLesson did; whichever runs last decides.
	 */
	public void setCanArrange(boolean canArrange) {
		this.canArrange = canArrange;
		if (canArrange) {
			// 灰色区域隐藏
			gray_bg.setVisibility(View.GONE);
		} else {
			// 灰色区域可见
			gray_bg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The argument is only stored. The view shows the lesson's own title, and only when that title
	 * is non-null, the argument is non-null, and position equals the lesson number minus one
	 * (number 3 matches position 2). It reads lesson, so setLesson must come first.
	 */
	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;

		if (lesson.getTitle() == null) {
			return;
		}

		if (lessonTitle != null || "".equals(lessonTitle)) {

			if (position == (lesson.getNumber() - 1)) {
				ll_content_not_set.setVisibility(View.GONE);
				tv_course_content.setText(lesson.getTitle());
			}
		}
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public List<Lesson> getLessons() {
		return lessons;
	}

	public void setLessons(List<Lesson> lessons) {
		this.lessons = lessons;
	}

	/**
	 * Not a plain getter: each call that finds the lesson over also shows a toast.
	 */
	public boolean isLessonOver() {
		if (lessonOver) {
			ToastUtil.alert(getContext(),
					getResources().getString(R.string.toast_lesson_over));
		}
		return lessonOver;
	}

	public void setLessonOver(boolean lessonOver) {
		this.lessonOver = lessonOver;
	}

	public String getTeaName() {
		return teaName;
	}

	public void setTeaName(String teaName) {
		this.teaName = teaName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
}
