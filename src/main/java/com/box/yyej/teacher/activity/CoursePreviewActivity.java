/*
 * Shows a teacher a preview of their own published courses as a chain of choices: subject, then
 * course type, then level, then lesson package, ending with the price of the chosen package.
 * initData starts a background task that replies through the handler, and processMessage takes the
 * course list from that reply. responseGettingTeaCourseList then builds the page and picks the
 * first entry at every step. Each click handler updates the shared state (subjectPosition,
 * methodTypes, courseType, levels, level, lessonPackages) and re-runs every later step, so a later
 * step always works from the current earlier choices. The address choices appear only for course
 * types 1, 3, 5 and 7.
 */
package com.box.yyej.teacher.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.box.base.utils.ViewAnimationUtil;
import com.box.yyej.data.Course;
import com.box.yyej.data.LessonPackage;
import com.box.yyej.data.SubjectLevel;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.relation.TeacherSite;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingTeacherCourseListTask;
import com.box.yyej.teacher.ui.adapter.CoursePreviewPackageAdapter;
import com.box.yyej.ui.GridViewInScrollView;
import com.box.yyej.ui.adapter.ApplySubjectAdapter;
import com.box.yyej.ui.adapter.DoubleTextAdapter;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程预览
 * 
 */
public class CoursePreviewActivity extends BaseLayoutActivity {

	public static String COME_FROM = "come_from";

	// -----------------------课程------------------------------------------
	// 科目
	@PaddingInject(bottom = 30, left = 20, top = 20)
	@ViewInject(id = R.id.tv_subject)
	private TextView subjectTv;
	/**
	 * Distinct subjects taken from courses; positions in the subject grid index into this list.
	 */
	private List<Subject> subjects;
	@MarginsInject(left = 20, right = 20)
	@ViewInject(id = R.id.gv_subject, height = 68)
	private GridViewInScrollView subjectGv;
	private ApplySubjectAdapter subjectAdapter;
	/**
	 * Index in subjects of the chosen subject; the type click handler reads it, since that event
	 * carries only the type position.
	 */
	private int subjectPosition = 0;
	/**
	 * Course type codes offered for the chosen subject, cleared and refilled in place by
	 * setCourseType; index 0 is the default choice.
	 */
	private ArrayList<Integer> methodTypes = new ArrayList<Integer>();
	/**
	 * Level values of levels, in the same order, which the level grid displays.
	 */
	private ArrayList<Integer> levelTypes = new ArrayList<Integer>();
	/**
	 * Levels for the chosen subject and type; the selected one in level feeds both the time and
	 * price line and bundle package prices.
	 */
	private ArrayList<SubjectLevel> levels;
	private SubjectLevel level;
	/**
	 * Each adapter is created on first use, then only reset to position 0 and notified when its
	 * list is refilled.
	 */
	private DoubleTextAdapter lelvelAdapter,methodAdapter;
	/**
	 * Index of the chosen package, reset to 0 whenever the package grid is rebuilt.
	 */
	private int lessonpackagePosition = 0;
	/**
	 * Course type code in effect, taken from methodTypes by setCourseType or by a type click.
	 */
	private int courseType;
	/**
	 * Course list from the server reply; every lookup through Course reads from it.
	 */
	private ArrayList<Course> courses;

	/**
	 * Packages for the current subject and type, replaced on each subject or type change.
	 */
	private ArrayList<LessonPackage> lessonPackages;

	// 类型
	@PaddingInject(left = 20, bottom = 30)
	@ViewInject(id = R.id.tv_method)
	private TextView methodTv;
	@MarginsInject(left = 20, right = 20)
	@ViewInject(id = R.id.gv_method, height = 116)
	private GridViewInScrollView methodGv;

	// 课程包
	@PaddingInject(left = 20, bottom = 30, top = 30)
	@ViewInject(id = R.id.gv_course_package)
	private GridViewInScrollView coursePackageGv;
	/**
	 * A new adapter is built on every setLessonPackages call rather than reused.
	 */
	private CoursePreviewPackageAdapter mAdapter;
	// -------------------时间费用-------------------------------

	// 课时费用
	@ViewInject(id = R.id.line_level)
	@MarginsInject(left = 20, right = 20, top = 30, bottom = 20)
	private View lineLevel;
	@PaddingInject(left = 20)
	@ViewInject(id = R.id.tv_course_length)
	private TextView courseLenghTv;
	// 时间费用布局
	@MarginsInject(left = 20, right = 20)
	@ViewInject(id = R.id.gv_level, height = 116)
	private GridViewInScrollView levelGv;
	@ViewInject(id = R.id.line_course_length)
	@MarginsInject(left = 20, right = 20, top = 30, bottom = 20)
	private View linecourseLength;

	// 时间
	@PaddingInject(left = 20, top = 20)
	@ViewInject(id = R.id.tv_time_price)
	private TextView timePriceTv;

	// 地址
	@ViewInject(id = R.id.ll_address)
	private LinearLayout addressLl;
	@ViewInject(id = R.id.line_subject)
	@MarginsInject(left = 20, right = 20, top = 30, bottom = 20)
	private View lineSubject;

	@ViewInject(id = R.id.rb_address)
	private RadioGroup addressRg;

	// 地址显示
	@PaddingInject(left = 20, top = 20)
	@ViewInject(id = R.id.tv_address)
	private TextView addressTv;
	private List<TeacherSite> address;

	// 备注
	@ImgViewInject(id = R.id.iv_info, src = R.drawable.icon_tip_warning)
	@PaddingInject(left = 15, top = 11)
	private ImageView infoIv;
	@PaddingInject(left = 50, bottom = 5, top = 5)
	@ViewInject(id = R.id.tv_info)
	private TextView infoTv;
	@MarginsInject(left = 20, right = 20, bottom = 60)
	@ViewInject(id = R.id.line_bottom)
	private View lineBottom;

	// 课时单价
	@PaddingInject(left = 20, bottom = 30)
	@ViewInject(id = R.id.tv_subject_level)
	private TextView subjectLevelTv;
	@ViewInject(id = R.id.txt_price, height = 100)
	private TextView priceTxt;
	@ViewInject(id = R.id.tv_price, width = 200)
	private TextView priceTv;
	@ViewInject(id = R.id.tv_promation, width = 200)
	private TextView promationTv;

	private String teacherId;

	@Override
	public void initView() {
		titlebar.setBackBtnState(true);
		titlebar.setTitle(R.string.text_course_preview);
	}

	@Override
	public void initData() {
		// teacherId is kept so refreshUi can send the same request again.
		teacherId = UserManager.getInstance().getUserID();
		// The course task posts its result to handler, which leads to processMessage; the page
		// layout is inflated only after that reply.
		address = UserManager.getInstance().getUserAddress();
		// 初始化课程信息
		new GettingTeacherCourseListTask(handler, teacherId, this).execute();
	}

	/**
	 * Adds one radio button per teacher site, but only while the group is still empty and the list
	 * has entries, so a second call never adds the buttons twice.
	 */
	private void initAddress(List<TeacherSite> address) {
		if (addressRg.getChildCount() <= 0 && address != null
				&& !address.isEmpty()) {
			for (int i = 0; i < address.size(); i++) {
				// 创建RadioButton
				RadioButton button = new RadioButton(this);
				// The button id is the list index, which is why addressRg.check(0) elsewhere
				// selects the first address.
				button.setId(i);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = ViewTransformUtil
						.layoutWidth(this, 20);
				params.topMargin = ViewTransformUtil
						.layoutHeigt(this, 20);
				button.setPadding(
						ViewTransformUtil
								.layoutWidth(this, 5),
						0, 0, 0);
				// The default radio mark is hidden; the checked state is drawn instead by the left
				// compound drawable built below from the normal and selected images.
				button.setButtonDrawable(android.R.color.transparent);
				button.setTextColor(getResources().getColorStateList(
						R.color.selector_666666_3cbed7));
				button.setText(address.get(i).site.getAddress());
				button.setSingleLine(true);
				button.setCompoundDrawablesWithIntrinsicBounds(
						ViewTransformUtil
								.getStateImg(
										this,
										ViewTransformUtil.getTransformDrawable(
												this, R.drawable.checkbox_dan_1),
										ViewTransformUtil
												.getTransformDrawable(
														this,
														R.drawable.checkbox_dan_selected_1),
										ViewTransformUtil
												.getTransformDrawable(
														this,
														R.drawable.checkbox_dan_selected_1)),
						null, null, null);
				button.setCompoundDrawablePadding(ViewTransformUtil
						.layoutWidth(this, 15));
				button.setLayoutParams(params);
				addressRg.addView(button);
			}
		}
	}

	/**
	 * 科目的选择
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@OnItemClick(R.id.gv_subject)
	private void onSubjectItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 根据科目信息设置课程类型－－设置第一个课程类型选中并出现地址
		subjectPosition = position;
		// Order matters: setCourseType refills methodTypes and sets lessonPackages for the new
		// subject, setSubjectLevel then uses its first type and sets level, and setLessonPackages
		// needs both of those.
		subjectAdapter.setSelection(position);
		subjectAdapter.notifyDataSetChanged();
		// 设置课程类型信息
		setCourseType(subjects.get(position));
		// 设置课程等级信息
		setSubjectLevel(subjects.get(position), methodTypes.get(0));
		setLessonPackages();
	}

	@OnItemClick(R.id.gv_method)
	private void onMethodItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Types 1, 3, 5 and 7 are the student-comes-to-teacher types, so they show the address
		// block and preselect the first address; any other type hides the block.
		methodAdapter.setSelection(position);
		methodAdapter.notifyDataSetChanged();
		// 设置课程等级信息
		if (methodTypes.get(position) == 3|| methodTypes.get(position) == 1
				|| methodTypes.get(position) == 5
				|| methodTypes.get(position) == 7) {
			// 学生上门的课程类型
			// 出现地址
			if (addressLl.getVisibility() == View.GONE) {
				// The block is expanded only from GONE and collapsed only from VISIBLE, so
				// repeated clicks on the same kind of type start no new animation.
				ViewAnimationUtil.expand(addressLl);
			}
			// Id 0 is the first address button created by initAddress.
			addressRg.check(0);// 默认选中第一个地址
		} else {
			// 其他的隐藏地址
			if (addressLl.getVisibility() == View.VISIBLE) {
				ViewAnimationUtil.collapse(addressLl);
			}
		}
		// Packages and levels are both recomputed for the new type; setSubjectLevel resets level
		// to the first level before the package prices are shown.
		courseType = methodTypes.get(position);
		lessonPackages = Course.getLessonPackages(courses,
				subjects.get(subjectPosition), courseType);
		setSubjectLevel(subjects.get(subjectPosition), courseType);
		setLessonPackages();
	}

	/**
	 * 课程等级所在列表的点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@OnItemClick(R.id.gv_level)
	private void onLevelItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 获得用户想要选择的课程等级信息，在根据此标识，获得对应等级的信息
		lelvelAdapter.setSelection(position);
		lelvelAdapter.notifyDataSetChanged();
		// Bundle prices depend on level, so the package grid is rebuilt and again shows the first
		// package.
		level = levels.get(position);
		timePriceTv.setText(MessageFormat.format(
				getResources().getString(R.string.text_format_levl_price),
				level.getTime(), level.getPrice()));
		setLessonPackages();
	}

	/**
	 * 设置等级
	 */
	private void setSubjectLevel(Subject subjects, int mType) {
		// The parameter subjects is a single Subject and shadows the field of the same name.
		levelTypes.clear();
		// levelTypes mirrors levels with each level value narrowed to int; levels with values 1, 2
		// and 3 give levelTypes [1, 2, 3] for the grid.
		levels = Course.getSubjectLevels(courses, subjects, mType);
		for (SubjectLevel level : levels) {
			levelTypes.add((int) level.getLevel());
		}
		// 设置课程等级
		if (lelvelAdapter == null) {
			lelvelAdapter = new DoubleTextAdapter(this, levelTypes, (byte) 0);
			lelvelAdapter.setSelection(0);
			levelGv.setAdapter(lelvelAdapter);
		} else {
			lelvelAdapter.setSelection(0);
			lelvelAdapter.notifyDataSetChanged();
		}
		// The first level becomes the selection, so levels.get(0) needs at least one level for
		// this subject and type.
		this.level = levels.get(0);
		// 设置时间价格信息
		timePriceTv.setText(MessageFormat.format(
				getResources().getString(R.string.text_format_levl_price),
				level.getTime(), level.getPrice()));

		// The time and price line is revealed on first use; nothing in this class hides it again.
		if (timePriceTv.getVisibility() == View.GONE) {
			ViewAnimationUtil.expand(timePriceTv);
		}
	}

	/**
	 * Refills methodTypes for the given subject, resets the type grid to its first entry, shows or
	 * hides the address block for that type, and sets courseType and lessonPackages from it; it
	 * leaves levels alone, so both callers follow it with setSubjectLevel.
	 */
	private void setCourseType(Subject subjects) {
		methodTypes.clear();
		// A null or empty result leaves methodTypes empty, while the get(0) calls below need at
		// least one entry.
		if (Course.getCourseTypes(this.courses, subjects) != null
				&& !Course
						.getCourseTypes(this.courses, subjects)
						.isEmpty()) {
			methodTypes.addAll(Course.getCourseTypes(this.courses,
					subjects));
		}
		// 设置课程类型
		if (methodAdapter == null) {
			methodAdapter = new DoubleTextAdapter(this,
					methodTypes, (byte) 1);
			methodGv.setAdapter(methodAdapter);
			methodAdapter.setSelection(0);
		} else {
			methodAdapter.setSelection(0);
			methodAdapter.notifyDataSetChanged();
		}
		if (methodTypes.get(0) == 3 || methodTypes.get(0) == 1
				|| methodTypes.get(0) == 5 || methodTypes.get(0) == 7) {
			// 学生上门的课程类型
			// 出现地址
			if (addressLl.getVisibility() == View.GONE) {
				ViewAnimationUtil.expand(addressLl);
			}
			addressRg.check(0);// 默认选中第一个地址
		} else {
			// 其他的隐藏地址
			if (addressLl.getVisibility() == View.VISIBLE) {
				ViewAnimationUtil.collapse(addressLl);
			}
		}
		courseType = methodTypes.get(0);
		// This reads the field subjects at subjectPosition rather than the parameter, so callers
		// set subjectPosition to the given subject first, as both callers do.
		lessonPackages = Course.getLessonPackages(courses,
				this.subjects.get(subjectPosition), methodTypes.get(0));
	}

	/**
	 * 设置课程包
	 */
	@SuppressLint("UseValueOf")
	private void setLessonPackages() {

		// Rebinds the package grid to lessonPackages and shows the price and saving of the first
		// package.
		mAdapter = new CoursePreviewPackageAdapter(this,
				lessonPackages, null);
		coursePackageGv.setAdapter(mAdapter);
		if (lessonPackages != null) {
			String[] arr = new String[lessonPackages.size()];
			for (int i = 0; i < lessonPackages.size(); i++) {
				arr[i] = lessonPackages.get(i).getNameMix();
			}
			// The chosen package position resets with each rebuild.
			lessonpackagePosition = 0;
			// Package type 1 is a bundle: its price comes from the chosen level through
			// Course.getPrice, and its saving is the per-lesson delta times the lesson count,
			// shown as a positive amount, so a delta of -5 over 10 lessons shows 50; other types
			// show their own price and a zero saving.
			if (lessonPackages.get(0).getPackageType() == 1) {
				// 套餐
				priceTv.setText(""
						+ Course.getPrice(level,
								lessonPackages.get(0)));
				float deltaPrice = lessonPackages.get(0).getDeltaPrice()
						* lessonPackages.get(0).getLessonCount();
				promationTv
						.setText(String
								.format(getResources().getString(
												R.string.format_discount_price),
										Math.abs(deltaPrice)));
			} else {
				priceTv.setText(""
						+ lessonPackages.get(0).getPrice());
				promationTv.setText(MessageFormat.format(getResources()
						.getString(
								R.string.message_format_discount_price), 0.0d));
			}
		}
	}

	@OnItemClick(R.id.gv_course_package)
	private void onLessonPackageClick(AdapterView<?> parent, View view,
			int position, long id) {
		lessonpackagePosition = position;
		mAdapter.setSelection(position);
		mAdapter.notifyDataSetChanged();
		// Same rule as in setLessonPackages, except that a non-bundle price goes through the
		// course price format string instead of plain concatenation.
		if (lessonPackages.get(position).getPackageType() == 1) {
			// 套餐
			priceTv.setText(""
					+ Course.getPrice(level,
							lessonPackages.get(position)));
			float deltaPrice = lessonPackages.get(position)
					.getDeltaPrice()
					* lessonPackages.get(position).getLessonCount();

			promationTv
					.setText(String.format(
							getResources().getString(
									R.string.format_discount_price),
							Math.abs(deltaPrice)));
		} else {
			priceTv.setText(MessageFormat
					.format(getResources().getString(
							R.string.message_format_course_price),
							lessonPackages.get(position).getPrice()));
			promationTv
					.setText(MessageFormat.format(
							getResources().getString(
									R.string.message_format_discount_price),
									0.00d));
		}
	}

	/**
	 * Runs after a successful course list reply; a null or empty list shows the no-content page
	 * instead.
	 */
	private void responseGettingTeaCourseList() {
		if (courses != null && !courses.isEmpty()) {
			// The views used in this method are touched only after the page layout is inflated
			// here.
			inflateLayout(0, 0, R.layout.page_course_preview);
			initAddress(address);
			// 获得所有科目信息
			subjects = Course.getDistinctSubjects(courses);
			// 科目设置
			subjectGv.setSelector(R.drawable.shape_apply_course_normal);
			subjectGv.setVerticalSpacing(ViewTransformUtil
					.layoutHeigt(getApplicationContext(), 20));
			subjectGv.setHorizontalSpacing(ViewTransformUtil
					.layoutWidth(this, 20));
			// 类型设置
			methodGv.setSelector(R.drawable.shape_apply_course_normal);
			methodGv.setVerticalSpacing(ViewTransformUtil
					.layoutHeigt(getApplicationContext(), 20));
			methodGv.setHorizontalSpacing(ViewTransformUtil
					.layoutWidth(this, 20));

			// 等级设置
			levelGv.setSelector(R.drawable.shape_apply_course_normal);
			levelGv.setVerticalSpacing(ViewTransformUtil
					.layoutHeigt(getApplicationContext(), 20));
			levelGv.setHorizontalSpacing(ViewTransformUtil
					.layoutWidth(this, 20));

			// 填充处理
			subjectAdapter = new ApplySubjectAdapter(this, subjects);
			subjectGv.setAdapter(subjectAdapter);
			// The first subject is marked checked 30 ms later through the grid's message queue,
			// not at once.
			subjectGv.postDelayed(new Runnable() {
				@Override
				public void run() {
					subjectAdapter.setChecked(0);
				}
			}, 30);
			// 设置课程类型
			subjectPosition = 0;
			// Same cascade as a subject click, starting from the first subject.
			setCourseType(subjects.get(0));
			// 设置课程等级
			setSubjectLevel(subjects.get(0), methodTypes.get(0));
			setLessonPackages();
		} else {
			inflateNoContextLayout(R.string.text_no_content);
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		// A reply with a nonzero status replaces the page with the network error layout and toasts
		// its remark; Bundle.getInt returns 0 when status is absent, so a missing status counts as
		// success.
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark = bundle.getString("remark");
				int status = bundle.getInt("status");
				if (status != 0) {
					inflateNetErrorLayout(getResources().getString(
							R.string.text_net_error));
					ToastUtil.alert(this, remark);
				} else {
					switch (msg.what) {
					case MessageWhats.WHAT_GETTING_TEACHER_COURSE_LIST:
						// The course list travels in the bundle under the key data as a
						// serializable ArrayList.
						courses = (ArrayList<Course>) bundle
								.getSerializable("data");
						responseGettingTeaCourseList();
						break;

					default:
						break;
					}
				}
			}
		}
	}

	@Override
	public void refreshUi() {
		// Refresh repeats the initial request, and its reply goes through processMessage again.
		new GettingTeacherCourseListTask(handler, teacherId, this)
				.execute();
	}
}
