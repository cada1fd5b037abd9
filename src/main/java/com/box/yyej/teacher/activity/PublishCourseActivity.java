/*
 * Lists one course row per subject the teacher teaches, for the course type given by the "type"
 * extra. initData reads the title and type and starts GettingCourseListTask; onResume and
 * refreshUi start it too. The WHAT_GETTING_COURSE_LIST reply passes through processMessage to
 * responseGetCourseList, which inflates the page and fills the RecyclerView from getRealCourses.
 * Tapping a row opens the add-course screen for that course, and onClick opens AddCourseActivity
 * with the subjects that already have courses.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.data.Course;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingCourseListTask;
import com.box.yyej.teacher.ui.CourseSwitchItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.adapter.RecyclerAdapter;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishCourseActivity extends BaseLayoutActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.lv_course)
	private RecyclerView courseLv;
	@PaddingInject(top = 40)
	@ViewInject(id = R.id.text_one)
	private TextView textOne;
	@ImgViewInject(id = R.id.iv_icon, src = R.drawable.teacher_list_empty)
	@PaddingInject(top = 75)
	private ImageView emtpIv;
	private boolean isInflater;
	@ViewInject(id = R.id.ll_no_teacher)
	private LinearLayout noTeacherLl;
	private boolean isDelete;
	private List<Course> courses = new ArrayList<>();
	private ArrayList<Subject> subjects = new ArrayList<>();
	private RecyclerAdapter<CourseSwitchItem, Course> courseAdapter;
	/**
	 * Course type sent with each list request and stamped on placeholder courses; it is 1 until
	 * initData reads the "type" extra, where a missing key gives 0.
	 */
	private int type = 1;
	private int deletePosition = 0;

	@Override
	public void initView() {
		titlebar.setBackBtnState(true);
		titlebar.verifyPermissionLayout(2);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		/* 获得课程列表 */
		super.onResume();
		// Runs on every resume, so the list reloads after returning from AddCourseActivity.
		new GettingCourseListTask(handler, type, this).execute();
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			titlebar.setTitle(bundle.getString("title"));
			type = bundle.getInt("type");
		}
		new GettingCourseListTask(handler, type, this).execute();
	}

	private void responseGetCourseList(List<Course> obj, int status,
			String remark) {
		// Any non-zero status shows the network-error layout and toasts the server remark, and
		// leaves courses untouched.
		if (status != 0) {
			inflateNetErrorLayout(getResources().getString(
					R.string.toast_net_error));
			ToastUtil.alert(this, remark);
		} else {
			// Cleared before refilling, so a reply with no courses empties the list.
			courses.clear();
			if (obj != null && !obj.isEmpty())
				courses.addAll(obj);
			inflateLayout(0, 0, R.layout.page_publish_course);

			courseLv.setLayoutManager(new LinearLayoutManager(this));
			subjects = UserManager.getInstance().getUser().getSubjects();
			// With no subjects the empty view is shown and no adapter is attached.
			if (subjects == null || subjects.isEmpty()) {
				noContent(true);
			} else {
				courseAdapter = new RecyclerAdapter<CourseSwitchItem, Course>(
						this, getRealCourses()) {
					@Override
					public CourseSwitchItem instantingGenerics() {
						return new CourseSwitchItem(PublishCourseActivity.this);
					}
				};
				courseAdapter
						.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<Course>() {
							@Override
							public void onItemClick(Course t) {
								// Placeholder rows are passed as well, carrying only subject and
								// course type.
								startActivity(IntentControl.toAddCourse(
										PublishCourseActivity.this, t, type));
							}
						});
				courseLv.setAdapter(courseAdapter);
			}
		}
	}

	/**
	 * Builds rows in subject order, using for each subject the first course with the same subject
	 * ID, or else a placeholder. Example: subjects [A, B, C] and courses [B1, A1, A2] give [A1,
	 * B1, placeholder C]; A2 and any course whose subject is not in the list are dropped.
	 */
	private ArrayList<Course> getRealCourses() {
		ArrayList<Course> realCourses = new ArrayList<Course>();
		if (courses == null || courses.isEmpty()) {
			for (Subject subject : subjects)
				addNullCourseBySubject(realCourses, subject);
		} else {
			int temp;
			for (Subject subject : subjects) {
				// temp ends as 0 or 1, because the inner loop breaks on the first match.
				temp = 0;
				for (Course course : courses) {
					if (subject.getID().equals(course.getSubject().getID())) {
						realCourses.add(course);
						temp++;
						break;
					}
				}
				if (temp == 0)
					addNullCourseBySubject(realCourses, subject);
			}
		}
		return realCourses;
	}

	private void addNullCourseBySubject(ArrayList<Course> realCourses,
			Subject subject) {
		Course course = new Course();
		course.setCourseType(type);
		course.setSubject(subject);
		realCourses.add(course);
	}

	private void noContent(boolean isShow) {
		courseLv.setVisibility(isShow ? View.GONE : View.VISIBLE);
		noTeacherLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark;
				int status;
				remark = bundle.getString("remark");
				status = bundle.getInt("status");
				switch (msg.what) {
				case MessageWhats.WHAT_GETTING_COURSE_LIST:
					@SuppressWarnings("unchecked")
					List<Course> list = (List<Course>) bundle
							.<Course>getParcelableArrayList("data");
					responseGetCourseList(list, status, remark);
					break;
				case MessageWhats.WHAT_EDIT_COURSE:
					// Only a non-zero status is reported, by toasting the remark.
					if (status != 0) {
						ToastUtil.alert(this, remark);
					}
					break;
				}
				// Cleared after every message that carries a data bundle, whatever its what.
				isDelete = false;
			}
		}
	}

	@Override
	public void refreshUi() {
		new GettingCourseListTask(handler, type, this).execute();
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when the permission check with code 0 fails.
		if (UserManager.getInstance().checkPermission(0, this)) {
			Intent intent = new Intent(this, AddCourseActivity.class);
			intent.putExtra("courseType", type);
			// Subject IDs of existing courses are passed as "subjectList", skipping courses
			// without a subject; with no courses the extra is omitted.
			if (courses != null && !courses.isEmpty()) {
				List<String> subjectIDs = new ArrayList<String>();
				for (Course course : courses) {
					if (course.getSubject() != null)
						subjectIDs.add(course.getSubject().getID());
				}
				intent.putStringArrayListExtra("subjectList",
						(ArrayList<String>) subjectIDs);
			}
			startActivity(intent);
		}
	}
}
