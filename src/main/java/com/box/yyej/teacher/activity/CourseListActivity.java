/*
 * Shows the lesson schedule for one order and lets the teacher fill it in and save it. onCreate
 * reads the order from the intent, shows the student's name, subject and avatar, and starts
 * GettingLessonTableTask. processMessage takes that result from CourseManager's cache and hands it
 * to responseGetLessonTable, which builds lessonList and a new CourseListAdapter. Edits come back
 * through onActivityResult, which patches lessonList in place. onSaveLessonTable validates the
 * list and sends it with either the modify task or the submit task, depending on ISMODIFY. A
 * successful save fetches the table again.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pluck.library.utils.ToastUtil;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.Order;
import com.box.yyej.data.Student;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.GettingLessonTableTask;
import com.box.yyej.teacher.task.ModifyingLessonTableTask;
import com.box.yyej.teacher.task.SubmittingLessonTableTask;
import com.box.yyej.teacher.ui.adapter.CourseListAdapter;
import com.box.yyej.ui.BaseTitlebar;
import com.box.yyej.ui.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CourseListActivity extends BaseLayoutActivity implements
		BaseTitlebar.OnSaveBeforeListener {
	@ViewInject(id = R.id.lv_course)
	private ListView lv_course;
	@ViewInject(height = 314, id = R.id.rl_head)
	private RelativeLayout rl_head;
	@MarginsInject(top = 10)
	@ViewInject(width = 180, height = 180, id = R.id.iv_head_icon)
	private RoundImageView iv_head_icon;
	@MarginsInject(top = 34)
	@ViewInject(id = R.id.ll_name_course)
	private LinearLayout ll_name_course;
	@MarginsInject(right = 20)
	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;
	@PaddingInject(top = 1, bottom = 1, left = 6, right = 6)
	@ViewInject(id = R.id.tv_course)
	private TextView tv_course;
	@ViewInject(height = 96, id = R.id.tv_title)
	private TextView saveTV;

	/**
	 * Request codes matched in onActivityResult. SET_LESSONS results carry edited lessons, and
	 * SET_LESSON_TITLE results carry a title and its 1-based position.
	 */
	public static final int SET_LESSONS = 1;
	public static final int SET_LESSON_TITLE = 2;
	private CourseListAdapter courseAdapter;
	private GettingLessonTableTask lessonTask;
	/**
	 * Starts true, so saving is refused until a fetched table holds at least one lesson with
	 * status 0.
	 */
	private boolean lessonOver = true;
	private String orderId;
	/**
	 * Holds one entry per lesson at index number-1, and onActivityResult writes back by that
	 * index.
	 */
	private List<Lesson> lessonList = new ArrayList<Lesson>();
	private Order order;
	private String teaName;
	private String lessonName;
	private LessonTable lessonTableClone = new LessonTable();
	private LessonTable lessonTable = new LessonTable();
	/**
	 * Static, so it is shared by every instance and readable from outside. It is true when the
	 * cached table has an ID, and then saving modifies instead of submitting.
	 */
	public static boolean ISMODIFY = false;  ////标记老师是否在设置课程表了
	
	/**
	 * Returned by saveBefore to the titlebar. It is set from each child result and cleared at the
	 * start of every save attempt.
	 */
	private boolean flagtrueorfalse = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateLayout(0, R.layout.title_text, R.layout.page_course_list);
		ViewUtils.inject(this);

		Bundle bundle = getIntent().getExtras();
		titlebar.setTitle(R.string.text_course_list);
		titlebar.setBackBtnState(true);
		titlebar.setOnSaveBeforeListener(this);
		saveTV.setText(R.string.text_save);

		// The fetch only starts when an order is present, because processMessage and
		// responseGetLessonTable dereference order.
		if (bundle != null) {
			order = bundle.getParcelable("order");
			if (order != null) {
				orderId = order.getID();
				tv_name.setText(order.getTarget() == null ? "" : order.getTarget().getName());
				tv_course.setText(order.getSubject().getName());

		     	if (order.getTarget() != null && order.getTarget().getHead() != null
						&& order.getTarget().getHead().getUrl() != null) {
					TeacherApplication.getBitmapUtils(R.drawable.avatar_default)
							.display(iv_head_icon,
									order.getTarget().getHead().getUrl());
				} else {
					TeacherApplication.getBitmapUtils(R.drawable.avatar_default)
							.display(iv_head_icon, null);
				}
				// The result arrives through handler as WHAT_GETTING_LESSON_TABLE in
				// processMessage.
				lessonTask = new GettingLessonTableTask(handler, orderId, this);
				lessonTask.execute();
			}
		}
	}

	/**
	 * 保存课程时，验证是否有数据
	 */
	@OnClick(R.id.tv_title)
	protected void onSaveLessonTable(View v) {// 保存课程表中的数据
		
		flagtrueorfalse = false;
		
		int flag = 0;
		if (!lessonOver) {
			// Keeps only the leading run of lessons that have a start time or a title. For
			// example, if lessons 1 and 2 are set, 3 is blank and 4 is set, only 1 and 2 are kept.
			List<Lesson> lessons = new ArrayList<Lesson>();
			for (int i = 0; i < lessonList.size(); i++) {
				if (lessonList.get(i).getStartTime() != null || lessonList.get(i).getTitle() != null) {
					lessons.add(lessonList.get(i));
				} else {
					break;
				}
			}
			if (lessons == null || lessons.isEmpty()){
				ToastUtil.alert(this, getResources().getString(R.string.toast_set_least_one));
				return;
			}else{
			    // Each kept lesson's number must equal its position plus one. Numbers 1,2,4 give
			    // flag 2 against size 3, so the error toast is shown.
			    for (int i = 0; i<lessons.size(); i++){
			    	if (lessons.get(i) != null && lessons.get(i).getNumber() == i + 1){
			    		flag = flag + 1;
			    	}
			    }
			    if (flag != lessons.size()){
			    	ToastUtil.alert(this, R.string.toast_lesson_data_error);
	    			return;
			    }
			}
			// The table is updated before the start-time check, so a rejected save still leaves
			// these lessons on lessonTable. The cast holds because lessons was built as an
			// ArrayList.
			lessonTable.setLessons(lessonTable.getVersion(), (ArrayList<Lesson>) lessons);
			
				if (lessons != null && !lessons.isEmpty()) {
					// Every kept lesson needs a start time, so a lesson that has only a title
					// blocks the save.
					for (Lesson lesson : lessons) {
						if(lesson.getStartTime() == null){
							ToastUtil.alert(this, getResources().getString(R.string.toast_set_lesson_time));
							return;
						}
					}
				}else{
					ToastUtil.alert(this, getResources().getString(R.string.toast_set_lesson_time));  //没有设置课次时间
					return;
				}
				
			    if(ISMODIFY){
			    	ModifyingLessonTableTask modifyingLessonTableTask = new ModifyingLessonTableTask(
							handler, lessonTable, CourseListActivity.this);
			    	modifyingLessonTableTask.execute();
			    }else {
			    	SubmittingLessonTableTask submittingLessonTableTask = new SubmittingLessonTableTask(
							handler, lessonTable, CourseListActivity.this);
					submittingLessonTableTask.execute();
			    }
		} else {
			ToastUtil.alert(this,
					getResources().getString(R.string.toast_lesson_over));
		}
		
	}

	/**
	 * 获得课程表的数据
	 * 
	 * @param lessonTable
	 */
	private void responseGetLessonTable(int status, LessonTable lessonTable) {
		// Cleared on every response, including a nonzero status, after which no new adapter is
		// built.
		lessonList.clear();
		if (status == 0) {
			if (lessonTable != null && lessonTable.getOrder() != null && lessonTable.getOrder().getTarget() != null
					&& lessonTable.getOrder().getTarget().getHead() != null
					&& lessonTable.getOrder().getTarget().getHead().getUrl() != null){
				TeacherApplication.getBitmapUtils(R.drawable.avatar_default)
						.display(iv_head_icon, lessonTable.getOrder().getTarget().getHead().getUrl());
			}
			this.lessonTable = lessonTable;
			if (lessonTable.getLessons() == null
					|| lessonTable.getLessons().isEmpty()) {
				// With no stored lessons, creates empty lessons numbered 1 to
				// order.getLessonCount(). A count of 3 gives lessons 1, 2 and 3 with no time.
				for (int i = 0; i < order.getLessonCount(); i++) {
					Lesson lesson = new Lesson();
					lesson.setNumber(i + 1);
					lessonList.add(lesson);
				}
				
			}else {
				if(lessonList.size() <= lessonTable.getLessonCount()) {
					lessonList.addAll(lessonTable.getLessons());
					// Sorts the stored lessons ascending by number. Padding then continues
					// numbering from the list size: two stored lessons with a count of 4 add
					// lessons 3 and 4.
					Collections.sort(lessonList, new Comparator<Lesson>() {
						@Override
						public int compare(Lesson lh, Lesson rh) {
							return lh.getNumber() - rh.getNumber();
						}
					});
					if (lessonList.size() < lessonTable.getLessonCount()) {
						for (int i = lessonList.size(); i < lessonTable
								.getLessonCount(); i++) {
							Lesson lesson = new Lesson();
							lesson.setNumber(i + 1);
							lessonList.add(lesson);
						}
					}
				}
			}
			// A single lesson with status 0 is enough to unlock saving.
			for (Lesson lesson : lessonList) {
				if (lesson.getStatus() == 0) {
					lessonOver = false;
					break;
				}
			}
			// A fresh adapter is built on each fetch over the same lessonList instance that
			// onActivityResult mutates.
			courseAdapter = new CourseListAdapter(CourseListActivity.this,
					lessonList);
			lv_course.setAdapter(courseAdapter);
			courseAdapter.setLessonTable(lessonTable);
			courseAdapter.setLessonOver(lessonOver);
			courseAdapter.setOrder(order);
			if (this.lessonTable.getTeacher() != null && this.lessonTable.getTeacher().getName() != null) {
				teaName = this.lessonTable.getTeacher().getName();
				courseAdapter.setTeaName(teaName);
			}
			if (this.lessonTable.getSubject() != null && this.lessonTable.getSubject().getName() != null) {
				lessonName = this.lessonTable.getSubject().getName();
				courseAdapter.setLessonName(lessonName);
			}
		}

	}

	// 处理任务返回的消息
	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				// 0 means success. Bundle.getInt also returns 0 when the key is absent.
				int status = bundle.getInt("status");
				switch (msg.what) {
				case MessageWhats.WHAT_GETTING_LESSON_TABLE:
					// The table is read from CourseManager's cache, keyed by order ID, not from
					// the message.
					lessonTable = CourseManager.getInstance().getLessonTable(order.getID());
					if(lessonTable == null || lessonTable.getID() == null){
						ISMODIFY = false;  //老师还未设置课程表
							// Builds a blank table tied to this order and to a student whose ID is
							// the target's ID, or an empty string when there is no target.
							lessonTable = new LessonTable();
							lessonTable.setOrder(order);
							Student student = new Student();
							student.setID(order.getTarget() == null ? "" : order.getTarget().getID());
							lessonTable.setStudent(student);
						
						}else{
							ISMODIFY = true;
						}

					
					responseGetLessonTable(status, lessonTable);
					break;
				case MessageWhats.WHAT_SUBMITTING_LESSON_TABLE:
					// Re-fetches so the list reflects the stored table. Setting ISMODIFY makes the
					// next save a modification.
					if (status == 0) {
						ToastUtil.alert(this, getResources().getString(R.string.toast_set_success));
						GettingLessonTableTask lessonTask = new GettingLessonTableTask(handler, orderId, this);
						lessonTask.execute();
						ISMODIFY=true;
					} else {
						ToastUtil.alert(this, bundle.getString("remark"));
					}
					break;
				case MessageWhats.WHAT_MODIFYING_LESSON_TABLE:
					if (status == 0) {
						ToastUtil.alert(this, getResources().getString(R.string.toast_set_success));
						GettingLessonTableTask lessonTask = new GettingLessonTableTask(handler, orderId, this);
						lessonTask.execute();
						
					}else{
						ToastUtil.alert(this, bundle.getString("remark"));
					}
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String title = null;
		// Only RESULT_OK results are applied, and the code reads extras from data without a null
		// check.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case SET_LESSONS:
				Lesson lesson = bundle.getParcelable("lesson");
				flagtrueorfalse = data.getBooleanExtra("flagtrueorfalse", false);
				List<Lesson> lessons = bundle.getParcelableArrayList("lesson_list");
				if (lesson != null) {
					// Replaces the entry at number-1, so the returned number must lie between 1
					// and the list size.
					lessonList.set(lesson.getNumber() - 1, lesson);
				}
				if (lessons != null && !lessons.isEmpty()) {
					for (Lesson mlesson : lessons) {
						lessonList.set(mlesson.getNumber() - 1, mlesson);
					}
				}
				break;
			case SET_LESSON_TITLE:

				title = bundle.getString("data");
				// The position is 1-based. It falls back to -1 when missing, which would index -2.
				int j = bundle.getInt("position", -1);
				flagtrueorfalse = data.getBooleanExtra("flagtrueorfalse", false);
				//如果课程表中的课程标题编号更改，标记记录为true
				lessonList.get(j - 1).setTitle(title);
				break;

			default:
				break;
			}
			// title is only non-null after the SET_LESSON_TITLE branch.
			if (title != null) {
				courseAdapter.setLessonTitle(title);
			}
			courseAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public boolean saveBefore() {
		//如果课程表设置过课程或标题，点击保存弹出是否保存
		return flagtrueorfalse;
	}

	@Override
	public void refreshUi() {

	}


}
