/*
 * Shows one order's lesson list for a teacher, with the student's name, avatar, address and course
 * type above it. initView reads the student and order IDs from the intent and builds a
 * RecyclerView whose items report sign-in, not-signed-in and homework actions back through
 * CourseInteractionItem.OnCourseInterestListener. initData and each onRestart start a new
 * GettingLessonTableTask. When its message arrives, processMessage fetches the LessonTable from
 * CourseManager by order ID, and responseGetLessonTable filters the lessons and refills the
 * adapter. Sign-in and not-signed-in replies call execute on the stored lesson-table task to
 * refresh the list.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.GettingLessonTableTask;
import com.box.yyej.teacher.task.NotSignInTask;
import com.box.yyej.teacher.task.SigningLessonTask;
import com.box.yyej.teacher.ui.CourseInteractionItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.SelectableRoundedImageView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class CourseInteractionActivity extends BaseActivity implements CourseInteractionItem.OnCourseInterestListener {

	@PaddingInject(left = 22)
	@ViewInject(height = 68, id = R.id.tv_contact_student, width = 218)
	@MarginsInject(top = 34)
	private TextView contactStudentTv;

	@MarginsInject(left = 22, right = 22, bottom = 34, top = 34)
	@ViewInject(height = 136, id = R.id.tv_head_icon, width = 136)
	private SelectableRoundedImageView headIconTv;

	@MarginsInject(left = 20)
	@ImgViewInject(src = R.drawable.reg_icon_info, id = R.id.iv_icon)
	private ImageView iconIv;

	@ViewInject(height = 204, id = R.id.student_information)
	private RelativeLayout information;

	@MarginsInject(top = 30)
	@ViewInject(id = R.id.tv_name)
	private TextView nameTv;

	@ViewInject(id = R.id.tv_way)
	private TextView wayTv;

	@ViewInject(id = R.id.tv_interactions_one)
	private TextView instructionsTv;

	@ViewInject(id = R.id.tv_seriously)
	private TextView seriouslyTv;

	@ViewInject(id = R.id.rv_course)
	private RecyclerView courseListLv;

	@ViewInject(id = R.id.line, height = 30)
	private View line;

	@ViewInject(id = R.id.relativelayout)
	private RelativeLayout relativeLayout;

	@ViewInject(id = R.id.interact_relativeLayout, height = 56)
	private RelativeLayout relativeLayoutInteract;

	private String orderId;

	/**
	 * Filtered lessons from the latest load. It is cleared at the start of every response and then
	 * copied into the adapter.
	 */
	private List<Lesson> lessonData = new ArrayList<Lesson>();

	private RecyclerViewAdapter<Lesson> lessonAdapter;

	private String studentId;

	/**
	 * Null until the first successful load, so every handler that reads the student checks it
	 * first.
	 */
	private LessonTable lessonTable;

	GettingLessonTableTask lessonTableTask;

	/**
	 * Total lesson count from the lesson table. initStuMessage sets it before the adapter is
	 * refilled, so items created for the new rows get the current count.
	 */
	private int lessonCount;

	@Override
	protected int getLayoutId() {
		return R.layout.page_course_interaction;
	}

	@Override
	public void initView() {

		contactStudentTv.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(CourseInteractionActivity.this, R.drawable.order_detail_icon_chat), null, null, null);
		seriouslyTv.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(CourseInteractionActivity.this, R.drawable.teacher_list_icon_location), null, null, null);
		Intent intent = getIntent();
		studentId = intent.getStringExtra("student_id");
		orderId = intent.getStringExtra("orderId");
		courseListLv.setLayoutManager(new LinearLayoutManager(this));
		courseListLv.addItemDecoration(new DividerItemDecoration(this, 1));
		// The adapter starts with its own empty list and receives data only through clear and
		// addAll in responseGetLessonTable. Every item it creates reports back to this activity.
		lessonAdapter = new RecyclerViewAdapter<Lesson>(this, new ArrayList<Lesson>()) {
			@Override
			public CourseInteractionItem instantingGenerics() {
				CourseInteractionItem courseInteractionItem = new CourseInteractionItem(context);
				courseInteractionItem.setOnCourseInterestListener(CourseInteractionActivity.this);
				courseInteractionItem.setLessonCount(lessonCount);
				return courseInteractionItem;
			}
		};
		courseListLv.setAdapter(lessonAdapter);
	}

	@Override
	public void initData() {
		lessonTableTask = new GettingLessonTableTask(handler, studentId, orderId, this);
		lessonTableTask.execute();
	}

	/**
	 * A new task instance reloads the lessons whenever the user returns here, for example after
	 * assigning homework or arranging lessons from this screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		lessonTableTask = new GettingLessonTableTask(handler, studentId, orderId, this);
		lessonTableTask.execute();
	}

	@OnClick(R.id.tv_contact_student)
	protected void onContactPersonClick(View view) {
		// The chat opens only once a lesson table with a student has loaded; before that, the tap
		// does nothing.
		if (lessonTable != null && lessonTable.getStudent() != null) {
			startActivity(IntentControl.toImPerson(CourseInteractionActivity.this, lessonTable.getStudent()));
		}
	}

	@OnClick(R.id.tv_work)
	public void toHomework(View view) {
		startActivity(IntentControl.toArrageCourseList(CourseInteractionActivity.this, orderId, studentId, studentHeadUrl()));
	}

	/** The student's head URL, or null while the lesson table or its student is unknown. */
	private String studentHeadUrl() {
		return lessonTable == null || lessonTable.getStudent() == null ? null : lessonTable.getStudent().getHeadUrl();
	}

	@Override
	public void onSignIn(String lessonId) {
		// The reply comes back as WHAT_SIGNING_LESSON, and processMessage reloads the lesson table
		// on it.
		SigningLessonTask signingLessonTask = new SigningLessonTask(handler, orderId, lessonId, null);
		signingLessonTask.execute();
	}

	@Override
	public void notSignIn(String lessonId) {
		// The scheduling prompt appears right after the request starts, without waiting for its
		// reply; its avatar URL is null if the table has not loaded yet.
		NotSignInTask notSignInTask = new NotSignInTask(handler, orderId, lessonId, null);
		notSignInTask.execute();
		notSignInPrompt(orderId, studentId, studentHeadUrl());
	}

	@Override
	public void onHomework(Lesson lesson) {
		startActivity(IntentControl.toAssignHomework(CourseInteractionActivity.this, lesson, lessonTable, studentId, orderId));
	}

	private void initStuMessage() {
		if (lessonTable != null) {
			lessonCount = lessonTable.getLessonCount();
			if (lessonTable.getStudent() != null) {
				nameTv.setText(lessonTable.getStudent().getName());
				if (lessonTable.getStudent().address != null)
					seriouslyTv.setText("  " + lessonTable.getStudent().address.getAddress());
			}

			RequestCreator rc;
			if (lessonTable.getStudent() == null || TextUtils.isEmpty(lessonTable.getStudent().getHeadUrl())) {
				rc = Picasso.with(getBaseContext()).load(R.drawable.avatar_default);
			} else {
				rc = Picasso.with(getBaseContext()).load(lessonTable.getStudent().getHeadUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default);
			}
			rc.into(headIconTv);
			// The course type is used directly as an index into the course_type string array, so
			// it must lie between 0 and the array length minus one; 0 selects the first entry.
			wayTv.setText(getResources().getStringArray(R.array.course_type)[lessonTable.getCourseType()]);
		}
	}

	private void responseGetLessonTable(int status, LessonTable data, String remark) {
		lessonData.clear();
		if (status == 0) {
			// A status-0 reply with no table keeps the adapter's previous rows.
			if (data != null) {
				for (Lesson lesson : data.getLessons()) {
					// Lessons without a start time and lessons with status 4 are left out.
					// Example: three timed lessons with statuses 1, 4 and 2 produce two rows.
					if (lesson.getStartTime() != null && lesson.getStatus() != 4) {
						lessonData.add(lesson);
					}
				}
				initStuMessage();
				lessonAdapter.clear();
				lessonAdapter.addAll(lessonData);
				lessonAdapter.notifyDataSetChanged();
			}

		} else {
			// Reached only for statuses other than 0 and 1, because processMessage already shows a
			// toast for status 1. A null remark falls back to the network-error text.
			ToastUtil.alert(this, remark == null ? getResources().getString(R.string.toast_network_error) : remark);
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg != null) {
			int what = msg.what;
			Bundle data = msg.getData();
			if (data != null) {
				int status = data.getInt("status");
				String remark = data.getString("remark");
				if (status == 1) {
					ToastUtil.alert(this, remark);
				} else {
					switch (what) {
					case MessageWhats.WHAT_GETTING_LESSON_TABLE:
						// The table is read from CourseManager by orderId rather than from the
						// message bundle, and it is kept in the field for the student and homework
						// handlers.
						lessonTable = CourseManager.getInstance().getLessonTable(orderId);
						responseGetLessonTable(status, lessonTable, remark);
						break;
					case MessageWhats.WHAT_SIGNING_LESSON:
						lessonTableTask.execute();
						break;
					case MessageWhats.WHAT_NOT_SIGNIN:
						lessonTableTask.execute();
						break;
					// Any other message with a status other than 1 just shows its remark.
					default:
						ToastUtil.alert(this, data.getString("remark"));
						break;
					}
				}
			}
		}
	}

	/**
	 * The positive button closes the dialog and opens the lesson-arrangement list for the given
	 * order, student and avatar URL; the negative button only closes it.
	 */
	public void notSignInPrompt(final String orderId, final String studentId, final String url) {
		final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		builder.setTitle(R.string.text_tv_prompt);
		builder.setMessage(R.string.text_tv_set_lesson_time);
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
				startActivity(IntentControl.toArrageCourseList(getBaseContext(), orderId, studentId, url));
			}
		});
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
