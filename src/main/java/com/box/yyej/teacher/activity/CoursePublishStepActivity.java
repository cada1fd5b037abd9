/*
 * Shows the steps for publishing a course and, for each course type, how many courses the teacher
 * has set, with type codes grouped under a student-visit entry (1, 5, 7, 3) and a teacher-visit
 * entry (2, 6, 8). initView inflates the page and caches resources. initData then fills in the
 * subject summary, the teaching-date status and both groups, and onResume calls it again so the
 * figures reflect changes made on screens opened from here. Picking a type first checks the
 * setting that type needs: student addresses for 1, 3, 5 and 7, and service areas for the rest. It
 * then either offers a dialog to set that up or opens the publish screen for the type.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.data.ServerArea;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.relation.TeacherSite;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.ui.CoursePublishItem;
import com.box.yyej.teacher.ui.PublishedCourseItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.ConfirmDialog;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布课程步骤界面
 * 
 */
public class CoursePublishStepActivity extends BaseLayoutActivity implements
		PublishedCourseItem.OnPublishedCourseClickListener {
	/**
	 * These type codes also serve directly as indexes into the published_course_type string array;
	 * codes 5 to 8 appear as literals below.
	 */
	public static final int STU_ONE_TO_ONE = 1;
	public static final int TEA_ONE_TO_ONE = 2;
	public static final int STU_ONE_TO_MORE = 3;
	public static final int TEA_ONE_TO_MORE = 4;
	/**
	 * 第一部操作模块
	 */
	@ViewInject(height = 68, id = R.id.tv_step_one)
	private TextView stepOneTv;
	/**
	 * 第二步操作模块
	 */
	@MarginsInject(left = 34)
	@ViewInject(id = R.id.line_student)
	private View lineStudent;
	@ViewInject(height = 68, id = R.id.tv_step_two)
	private TextView stepTwoTv;
	/**
	 * 第三步操作
	 */
	@MarginsInject(left = 34)
	@ViewInject(id = R.id.line_teacher)
	private View lineTeacher;
	@ViewInject(height = 68, id = R.id.tv_step_three)
	private TextView stepThreeTv;
	/*
	 * 课程
	 */
	@ViewInject(height = 96, id = R.id.tv_title)
	private TextView titleTv;
	/**
	 * 请求用户
	 */
	@ViewInject(id = R.id.course_type_student)
	private PublishedCourseItem studentVistItem;
	/**
	 * 提供教师
	 */
	@ViewInject(id = R.id.course_type_teacher)
	private PublishedCourseItem teacherVisitItem;
	/**
	 * 科目
	 */
	@ViewInject(height = 136,id=R.id.cpi_subject)
	private CoursePublishItem subjectCpi;
	/**
	 * 上课时间
	 */
	@ViewInject(height = 136,id=R.id.cpi_teach_date)
	private CoursePublishItem teachDateCpi;
	/**
	 * Assigned in initView and read by initData and the click listener, so initView has to run
	 * before them.
	 */
	private Resources res;

	@Override
	public void initView() {
		titlebar.setBackBtnState(true);
		titlebar.setTitle(R.string.text_publish_course);
		inflateLayout(0, R.layout.title_text,
				R.layout.page_course_publish_step);
		// The three step labels come from one string array, in order.
		stepOneTv.setText(getResources().getStringArray(
				R.array.publish_course_step)[0]);
		stepTwoTv.setText(getResources().getStringArray(
				R.array.publish_course_step)[1]);
		stepThreeTv.setText(getResources().getStringArray(
				R.array.publish_course_step)[2]);
		titleTv.setText(R.string.text_course_preview);
		res = getResources();
	}

	@Override
	public void initData() {
		// With no subjects the summary is null, and that is passed as is.
		subjectCpi.setStatus(getSubjects());
		// Both groups report clicks to onPublishedCourseClickListener with the clicked type code.
		studentVistItem.setListener(this);
		// Below, the teaching-date status uses entry 1 of setting_status when any dates are set
		// and entry 0 otherwise.
		teacherVisitItem.setListener(this);
		// 上课时间
		teachDateCpi
				.setStatus(getResources().getStringArray(R.array.setting_status)[CourseManager
						.getInstance().getTeachingDates() != null
						&& !CourseManager.getInstance().getTeachingDates()
								.isEmpty() ? 1 : 0]);
		// 学生到校上门
		studentVistItem.setHeadData(res.getStringArray(R.array.published_course_type)[1], MessageFormat
				.format(getResources().getString(
						R.string.message_format_set_course_count),
						CourseManager.getInstance().getCourseCountByType(1)),
				STU_ONE_TO_ONE);
		// Each entry pairs the type name, taken from published_course_type at the index equal to
		// its type code, with that type's course count; the final flag is true only for the last
		// item of each group.
		studentVistItem.addItem(
				res.getStringArray(R.array.published_course_type)[5],
				MessageFormat.format(
						getResources().getString(
								R.string.message_format_set_course_count),
						CourseManager.getInstance().getCourseCountByType(5)),
				5, false);
		studentVistItem.addItem(
				res.getStringArray(R.array.published_course_type)[7],
				MessageFormat.format(
						getResources().getString(
								R.string.message_format_set_course_count),
						CourseManager.getInstance().getCourseCountByType(7)),
				7, false);
		
		studentVistItem.addItem(
				res.getStringArray(R.array.published_course_type)[3],
				MessageFormat.format(
						getResources().getString(R.string.message_format_set_course_count),
						CourseManager.getInstance().getCourseCountByType(
								STU_ONE_TO_MORE)), STU_ONE_TO_MORE, true);
		// 教师上门到户
		teacherVisitItem.setHeadData(res.getStringArray(R.array.published_course_type)[2], MessageFormat
				.format(getResources().getString(
						R.string.message_format_set_course_count),
						CourseManager.getInstance().getCourseCountByType(
								TEA_ONE_TO_ONE)), TEA_ONE_TO_ONE);
		teacherVisitItem.addItem(
				res.getStringArray(R.array.published_course_type)[6],
				MessageFormat.format(
						getResources().getString(
								R.string.message_format_set_course_count),
						CourseManager.getInstance().getCourseCountByType(6)),
				6, false);
		teacherVisitItem.addItem(
				res.getStringArray(R.array.published_course_type)[8],
				MessageFormat.format(
						getResources().getString(R.string.message_format_set_course_count),
						CourseManager.getInstance().getCourseCountByType(8)),
				8, true);
	}

	/**
	 * 获取摘要科目信息
	 * 
	 * @return
	 */
	private String getSubjects() {
		// Joins the user's subject names with commas, skipping null subjects and null names, so
		// [A, null, B] gives A,B.
		StringBuilder sb = new StringBuilder();

		try {
			ArrayList<Subject> subjects = UserManager.getInstance().getUser()
					.getSubjects();
			
			// No subjects gives null rather than an empty string.
			if (subjects == null || subjects.isEmpty()) {
				return null;
			}
			for (int i = 0; i < subjects.size(); i++) {
				if (subjects.get(i) != null && subjects.get(i).getName() != null){
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(subjects.get(i).getName());
				}
			}
		} catch (Exception e) {
			// Any exception is printed, and whatever was joined so far is returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	protected void onResume() {
		// initData runs on every resume so counts and statuses pick up changes made on the screens
		// opened from here.
		super.onResume();
		// 重新初始化控件
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void refreshUi() {

	}

	@OnClick(R.id.txt_preview)
	private void onCoursePreviewClick(View view) {
		// 点击课程预览//调用到课程预览列表
		Intent intent = new Intent(this, CoursePreviewActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_subject)
	private void onSubjectClick(View view) {
		// 发起事件，选择科目
		startActivity(IntentControl.toSelectSubject(this));
	}

	@OnClick(R.id.ll_teach_date)
	private void onTeachDateClick(View view) {
		// 发起事件，选择上课日期
		Intent intent = new Intent(this, TeachDateActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPublishedCourseClickListener(int position) {
		// 根据情况提示
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		// isClicked means a required setting is missing, so the dialog is shown instead of the
		// publish screen.
		boolean isClicked = false;
		// 查看是否需要设置提示
		if(position==STU_ONE_TO_MORE||position==STU_ONE_TO_ONE||position==7||position==5){
			// Types 1, 3, 5 and 7 need at least one teacher site; the dialog's yes button opens
			// the address setup.
			List<TeacherSite> address = UserManager.getInstance().getUserAddress();
			if (address == null || address.isEmpty()) {
				isClicked = true;
				builder.setTitle(R.string.text_dialog_student_address)
						.setMessage(R.string.text_set_now)
						.setPositiveButton(R.string.text_yes,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(IntentControl
												.toStuVisitAddress(CoursePublishStepActivity.this));
									}
								})
						.setNegativeButton(R.string.text_no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
			}
		}else{
			// All other types need at least one service area; yes opens the teaching area setup
			// and dismisses the dialog.
			List<ServerArea> serverAreaList = UserManager.getInstance().getUser().getServerAreaList();
			if(serverAreaList==null||serverAreaList.isEmpty()){
				isClicked = true;
				builder.setTitle(R.string.text_dialog_teacher_address)
						.setMessage(R.string.text_set_now)
						.setPositiveButton(R.string.text_yes,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(IntentControl
												.toTeachArea(CoursePublishStepActivity.this));
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.text_no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
			}
		}
		if (isClicked) {
			builder.create().show();
		} else {
			//  可以弹出发布课程界面
			String type = res.getStringArray(R.array.published_course_type)[position];
			// position is the type code, so it indexes published_course_type directly to get the
			// name passed along with the code.
			Intent intent = IntentControl.toPublishCourse(this, type, position);
			startActivity(intent);
		}
	}
}
