/*
 * Arranges the lessons of one order for a student. initData reads orderId, student_id and url from
 * the intent and starts GettingLessonTableTask. processMessage then reads the loaded table from
 * CourseManager by orderId, and responseGettingLessonTable fills the header, the address and the
 * adapter. Tapping a lesson opens the arrange screen. onActivityResult takes back the whole edited
 * list and may offer to copy the first lesson weekly to the rest. Submit sends the real lessons
 * and the address through EditLessonListTask, and a successful reply finishes the activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.EditLessonListTask;
import com.box.yyej.teacher.task.GettingLessonTableTask;
import com.box.yyej.teacher.ui.ArrangeCourseListItem;
import com.box.yyej.teacher.ui.adapter.ArrangeCourseListAdapter;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.BaseTitlebar;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.SelectableRoundedImageView;
import com.box.yyej.ui.TitleEditTextView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 教师上课课表
 *
 */
public class ArrangeCourseListActivity extends BaseActivity implements
		ArrangeCourseListAdapter.OnItemClickListener, ArrangeCourseListItem.OnCourseStatusClickListener, BaseTitlebar.OnSaveBeforeListener {


	@ViewInject(height = 96, id = R.id.titlebar)
	private Titlebar titlebar;
	@PaddingInject(top = 22, bottom = 22, left = 22, right = 22)
	@ViewInject(id = R.id.rl_head)
	private RelativeLayout headRl;
	@MarginsInject(right = 22)
	@ViewInject(width = 116, height = 116, id = R.id.iv_avatar)
	private SelectableRoundedImageView avatarIv;// 头像
	@PaddingInject(bottom = 5)
	@ViewInject(id = R.id.tv_name)
	private TextView nameTv;// 昵称
	@PaddingInject(bottom = 5)
	@ViewInject(id = R.id.tv_course_msg)
	private TextView courseMsgTv;// 课程信息，
	@ViewInject(id = R.id.tv_address)
	private TextView addressTv;// 地址
	@ViewInject(id = R.id.recycler_view)
	private RecyclerView recyclerView;// 课时列表
	@ViewInject(width = 120, height = 96, id = R.id.tv_submit)
	private TextView submitTv;// 提交
	@ViewInject(id = R.id.tv_course_count)
	private TextView courseCountTv;// 课程计数
	@PaddingInject(bottom = 22, top = 22, left = 20, right = 34)
	@ViewInject(id = R.id.rl_address)
	private RelativeLayout addressRl;// 授课地址
	@ViewInject(height = 22, id = R.id.block_View)
	private View blockView;// 占位
	@PaddingInject(left = 80)
	@ViewInject(id = R.id.tv_modify)
	private TextView modifyTv;// 修改
	@ViewInject(id = R.id.et_address)
	private TitleEditTextView addressEt;

	private ArrangeCourseListAdapter adapter; // 课表列表适配器
	/**
	 * Set from the loaded table in processMessage and handed to the arrange screen with each
	 * lesson.
	 */
	private int lessonDuration = 0;//每节课的时长
	private String lessontableId;
    public static final int MODIFY = 0;
	public static final int ADD = 1;
	/**
	 * Static, so the total from the last loaded table is shared by all instances; it is the second
	 * figure shown by setLessonCount.
	 */
	private static int lessonCount;  //课程数
	private String  studentId; //排课的流程中，学生的ID
	private String headUrl; //排课流程中，学生的头像
	/**
	 * Set once any arrange result comes back; saveBefore returns it to the title bar.
	 */
	private boolean hasBackTip;
	/**
	 * Once true, the one-key weekly apply dialog is never offered again on this screen.
	 */
	private boolean noApply; //判断是否一键应用
	private String orderId;
	/**
	 * Starts as ADD; responseGettingLessonTable sets 2 when the table already has lessons, and the
	 * value goes to EditLessonListTask.
	 */
	private int operateType = ADD;

	@Override
	protected int getLayoutId() {
		return R.layout.page_arrange_course_list;
	}

	@Override
	public void initView() {
		titlebar.setTitle(R.string.label_arrange_course);
		titlebar.setOnSaveBeforeListener(this);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("orderId");
            studentId = bundle.getString("student_id");
			headUrl = bundle.getString("url");
		}

		// 获取学生对应的课程安排列表
		new GettingLessonTableTask(handler, studentId, orderId, this).execute();

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		adapter = new ArrangeCourseListAdapter(this,
				new ArrayList<Lesson>(), this);
        adapter.setStatusClickListener(this);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 设置课程数
	 * @param courseCount
	 */
	private void setLessonCount(int courseCount){
        // Fills the format string with the arranged count and the table total, e.g. 3 and 10.
        courseCountTv.setText(MessageFormat
            .format(
                getResources().getString(
                    R.string.text_format_course_rate),
                courseCount, lessonCount));
    }

	/**
	 * @param lessonTable
	 *            数据
	 * @param status
	 *            服务器返回状态
	 * @param remark
	 *            内容
	 */
	private void responseGettingLessonTable(LessonTable lessonTable,
			int status, String remark) {
		// On failure only the remark is shown; no view or field is touched.
		if (status != 0) {
			ToastUtil.alert(this, remark);
			return;
		}
		try {
			// The avatar url from the intent wins; the student's url from the table is used only
			// when it is missing or empty.
			headUrl = headUrl == null || headUrl.isEmpty() ? lessonTable.getStudent()
					.getHeadUrl() : headUrl;
			Picasso.with(ArrangeCourseListActivity.this)
					.load(TextUtils.isEmpty(headUrl) ? null
							: headUrl)
					.placeholder(R.drawable.default_avatar_student)
					.error(R.drawable.default_avatar_student)
					.into(avatarIv);
			nameTv.setText(lessonTable.getStudent().getName());
			courseMsgTv.setText(getCourseMsg(lessonTable
					.getSubject().getName(), lessonTable.getCourseType()));
			// 设置课程计数
			lessonCount = lessonTable.getLessonCount();

			addressTv.setText(lessonTable.getOrderAddress());
			addressEt.setContent(lessonTable.getOrderAddress());
			lessontableId = lessonTable.getID();

			if (lessonTable.getLessons() == null) {
				setLessonCount(0);
			} else {
				setLessonCount(lessonTable.getLessons().size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lessonTable.getLessons() != null) {
			ArrayList<Lesson> lessons = new ArrayList<Lesson>();
			if (lessonTable.getLessons() != null) {
				lessons = lessonTable.getLessons();
			}

			// Having any saved lesson switches the submit from add to edit mode.
			operateType = lessons.size() == 0 ? ADD : 2; // 是新增排课还是编辑排课

			// Pads with blank Lesson objects so each counted lesson has a row; a table with 10
			// lessons and 3 saved gets 7 blanks.
			if (lessons.size() < lessonTable.getLessonCount()) {
				for (int i = lessons.size(); i < lessonTable
						.getLessonCount(); i++) {
					lessons.add(new Lesson());
				}
			}

			adapter.resetData(lessons);
			// If any lessons already count as real after the reset, the one-key apply offer is
			// switched off.
			if (adapter.getRealLessons().size() > 0) { // 真实排课数据
				noApply = true; //已编辑课时不需要弹窗一键应用
			}
		}
	}

	// 课程信息
	private String getCourseMsg(String subjectName, int courseType) {
		// courseType indexes course_type directly. Spaces become slashes and a slash is prefixed,
		// so subject "Piano" with entry "A B" gives "Piano/A/B".
		String courseTypeStr = getResources().getStringArray(
				R.array.course_type)[courseType];
		courseTypeStr = courseTypeStr.replace(" ", "/");
		courseTypeStr = "/" + courseTypeStr;
		return subjectName + courseTypeStr;
	}

	@OnClick({ R.id.tv_submit })
	private void onSubmitClick(View view) {
		// Checks run in order: at least one real lesson, then a non-empty address. The first
		// failing check shows its toast and stops.
		if (adapter.getRealLessons() == null
				|| adapter.getRealLessons().isEmpty()) {
			ToastUtil.alert(this, R.string.toast_submit_lessons_tip);
			return;
		}

		if (TextUtils.isEmpty(addressEt.getContent())) {
			ToastUtil.alert(this, R.string.toast_please_set_address);
			return;
		}
		new EditLessonListTask(handler, orderId, addressEt
				.getContent(), adapter.getRealLessons(), operateType, this)
				.execute();

	}



	@OnClick({ R.id.tv_modify })
	private void onModifyAddressClick(View view) {
		// Swaps the read-only address for the editable field, which already holds the loaded
		// address; submit always reads the field.
		addressTv.setVisibility(View.GONE);
		addressEt.setVisibility(View.VISIBLE);
		modifyTv.setVisibility(View.GONE);
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg == null) {
			return;
		}
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}
		int status = data.getInt("status");
		String remark = data.getString("remark");
		switch (msg.what) {

		case MessageWhats.WHAT_GETTING_LESSON_TABLE:// 安排课程表通知
			// The task's result is read from CourseManager by orderId rather than from the bundle,
			// and lessonDuration is taken before the status is checked.
			LessonTable lessonTable = CourseManager.getInstance()
					.getLessonTable(orderId);
			lessonDuration = lessonTable.getLessonDuration();
			this.responseGettingLessonTable(lessonTable, status, remark);
			break;
		case MessageWhats.WHAT_EDIT_LESSON_LIST:
			if (status == 0) {
				ToastUtil.alert(this, R.string.alter_submit_success);
				MyActivityManager.getAppManager().finishActivity(this);
			} else {
				ToastUtil.alert(this, remark);
			}

			break;
		}
	}

	@Override
	public void onItemClickListener(Lesson lesson, int number) {
        // Lesson numbers start at 1, so position is 0-based.
        int position = lesson.getNumber()-1;
		// Lessons with status 2 or 3 are not opened. A blank lesson is not opened when its
		// position exceeds number, so lesson 5 (position 4) is refused when number is 2.
		if ((lesson != null && (lesson.getStatus() == 3 || lesson
				.getStatus() == 2))
				|| (lesson.getStartTime() == null && position > number)) { // 前置条件
			return;
		}
		// 已有开始时间为编辑(0)，否则为添加(1)
		if (lesson != null && lesson.getStartTime() != null) {
			// Request code 0 marks editing and 1 adding; onActivityResult treats both alike.
			startActivityForResult(IntentControl.toArrangeCourse(this, lessontableId,
					adapter.getLessons(), lesson, position,
                    lessonDuration), 0);
		} else {
			startActivityForResult(IntentControl.toArrangeCourse(this, lessontableId,
					adapter.getLessons(), lesson, position,
					lessonDuration), 1);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            hasBackTip = true;
            // The arrange screen returns the edited position and the whole lesson list, which
            // replaces the adapter's data.
            int postion = data.getExtras().getInt("position");
            final ArrayList<Lesson> lessons = data.getExtras()
                    .getParcelableArrayList("lesson_list");
            adapter.resetData(lessons);

            setLessonCount(adapter.getRealLessons().size());

            // 一键应用，前置条件 1.只有第一条排课，才会出现一键应用； 2.后面所有条目都可以一键应用；
            if (postion == 0 && lessons.size() > 1
                    && adapter.getRealLessons().size() == 1 && !noApply) {
                // 后面自动完成排课，向后添加一个星期
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                builder.setTitle(R.string.text_warm_tip).setMessage(
                        R.string.label_arrange_all_course_tip);
                builder.setPositiveButton(
                        R.string.text_yes,
                        new android.content.DialogInterface.OnClickListener() {

                            // The first lesson's times are captured when the listener is built, so
                            // the dialog uses the times it was opened with.
                            Date startDate = lessons.get(0).getStartTime();
                            Date endDate = lessons.get(0).getEndTime();

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                for (int i = 0; i < lessons.size(); i++) {
                                    // Lesson i gets the first lesson's times moved by i weeks; i =
                                    // 2 adds 14 days, and index 0 keeps its own times.
                                    Date newStartDate = TimeUtil.getNextDate(startDate, i * 7);
                                    Date newEndDate = TimeUtil.getNextDate(endDate, i * 7);
                                    lessons.get(i).setStartTime(newStartDate);
                                    lessons.get(i).setEndTime(newEndDate);
                                }

                                adapter.resetData(lessons);
                                setLessonCount(adapter.getRealLessons().size());
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.text_no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                // Set whatever the answer, so the dialog is shown at most once.
                noApply = true;
            }
        }

    }

    /**
     * 课表状态点击响应
     */
    @Override
    public void onCourseStatusClickListener() {
        // Opens the interaction screen for this order and student, with no value for the second
        // argument.
        startActivity(IntentControl.toCourseInteraction(
                ArrangeCourseListActivity.this, null, orderId, studentId));

    }

	@Override
	public boolean saveBefore() {
		// Reports whether any lesson was edited since the screen opened.
		return hasBackTip;
	}
}
