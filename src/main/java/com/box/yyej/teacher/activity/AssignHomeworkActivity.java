/*
 * Shows one lesson's date, student, lesson number and time, and lets the teacher enter up to four
 * pieces of homework for it. initView reads the lesson, lesson table, order id and student id from
 * the launching intent. It fills the header only when inflateLayout returns false, then
 * haveHomework prefills the four fields and may lock them. Tapping the submit view starts
 * AddingHomeworkTask. On success, processMessage chains a GettingLessonTableTask, and only that
 * task's success closes the screen. saveBefore lets the titlebar ask whether the fields differ
 * from the homework already stored on the lesson.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.AddingHomeworkTask;
import com.box.yyej.teacher.task.GettingLessonTableTask;
import com.box.yyej.ui.BaseTitlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;

import java.text.MessageFormat;

public class AssignHomeworkActivity extends BaseLayoutActivity implements
		BaseTitlebar.OnSaveBeforeListener {


	@ViewInject(id = R.id.tv_month)
	private TextView monthTv;
	@ViewInject(id = R.id.tv_day)
	private TextView dayTv;
	@ViewInject(id = R.id.tv_name)
	private TextView nameTv;
	@ViewInject(id = R.id.tv_class)
	private TextView classTv;
	@MarginsInject(left = 30)
	@ViewInject(id = R.id.tv_time)
	private TextView timeTv;
	@MarginsInject(bottom = 35)
	@ViewInject(id = R.id.line1)
	private TextView line1;
	@ViewInject(id = R.id.line2)
	private TextView line2;
	@ViewInject(id = R.id.line3)
	private TextView line3;
	@ViewInject(id = R.id.line4)
	private TextView line4;
	@MarginsInject(left = 34)
	@ViewInject(id = R.id.tv_to_page, width = 654, height = 90)
	private TextView toPageTv;

	@ViewInject(id = R.id.tv_course_acount)
	@MarginsInject(left = 25)
	private TextView courseAcountTv;

	@MarginsInject(left = 22, right = 22, top = 34, bottom = 34)
	@ViewInject(id = R.id.rl_date, width = 134, height = 134)
	private RelativeLayout dateRl;

	@ViewInject(id = R.id.tv_based_practice)
	private TextView basedPracticeTv;
	@ViewInject(id = R.id.tv_etude)
	private TextView etudeTv;
	@ViewInject(id = R.id.tv_music)
	private TextView musicTv;
	@ViewInject(id = R.id.tv_other)
	private TextView otherTv;

	@ViewInject(id = R.id.practice_edittext, height = 80, width = 652)
	@PaddingInject(left = 24)
	@MarginsInject(left = 34, top = 20, bottom = 30)
	private EditText practiceEdittext;
	@ViewInject(id = R.id.et_etude, height = 80, width = 652)
	@PaddingInject(left = 24)
	@MarginsInject(left = 34, top = 20, bottom = 30)
	private EditText etudeEt;
	@ViewInject(id = R.id.et_music, height = 80, width = 652)
	@PaddingInject(left = 24)
	@MarginsInject(left = 34, top = 20, bottom = 30)
	private EditText musicEt;
	@ViewInject(id = R.id.et_other_etude, height = 80, width = 652)
	@PaddingInject(left = 24)
	@MarginsInject(left = 34, top = 20, bottom = 30)
	private EditText otherEtudeEt;
	/**
	 * Set by saveBefore to true when any field differs from the lesson's stored homework. It is
	 * cleared again just before the screen closes after a successful reload.
	 */
	private boolean flag=false;//判断作业有无改变
	private Lesson lesson;
	private LessonTable lessonTable;
	private String orderId;
	private String studentId;
	@ViewInject(id = R.id.rl_bottom, height = 132)
	private RelativeLayout bottomRl;
	@Override
	public void initView() {
		// The intent extras are read whatever inflateLayout returns, so haveHomework always needs
		// a non-null "lesson" extra even when the header is skipped.
		boolean isInflate = inflateLayout(0, 0, R.layout.page_assign_homework);
		titlebar.setBackBtnState(true);
		titlebar.setOnSaveBeforeListener(this);
		titlebar.setTitle(R.string.text_tv_homework_to);
		lesson = getIntent().getParcelableExtra("lesson");
		lessonTable = getIntent().getParcelableExtra("lesson_table");
		orderId = getIntent().getStringExtra("orderId");
		studentId = getIntent().getStringExtra("student_id");
		if (!isInflate) {
			// The substrings take the month from positions 4–5 and the day from position 6 to the
			// end of the date string. A string shorter than six characters makes substring throw
			// StringIndexOutOfBoundsException.
			String startTime = TimeUtil.getDateString(lesson.getStartTime());
			String day = startTime.substring(6);
			String month = startTime.substring(4, 6);
			monthTv.setText(month + getResources().getString(R.string.unit_month));
			dayTv.setText(day + getResources().getString(R.string.unit_day));

			// With no student on the lesson table, the name view keeps whatever text the layout
			// gives it.
			if (lessonTable.getStudent() != null) {
				nameTv.setText(lessonTable.getStudent().getName());
			}
			classTv.setText(String.format(getResources().getString(
					R.string.text_lesson_number), lesson.getNumber()));
			courseAcountTv.setText(String.format(
					getResources().getString(R.string.text_number_in_total),
					lesson.getNumber(), lessonTable.getLessonCount()));

			// The time range is shown only when both ends exist, so one missing time leaves the
			// view as laid out.
			if (lesson.getStartTime() != null && lesson.getEndTime() != null) {
				String startT = TimeUtil
						.formatDate(lesson.getStartTime(), "HH:mm");
				String endT = TimeUtil.formatDate(lesson.getEndTime(), "HH:mm");
				timeTv.setText(MessageFormat.format(getResources().getString(
						R.string.text_lesson_detail_time), startT, endT));

			}

		}
		haveHomework();
	}

	@Override
	public void initData() {
		titlebar.setTitle(getString(R.string.text_Homework_to));

	}

	@Override
	public void refreshUi() {

	}

	@OnClick(R.id.tv_to_page)
	public void OnToPageClick(View v) {
		// Submission needs at least one non-empty field. Empty fields are still sent, as empty
		// strings, alongside the filled ones.
		if(TextUtils.isEmpty(practiceEdittext.getText()) &&TextUtils.isEmpty(etudeEt.getText()) && TextUtils.isEmpty(otherEtudeEt.getText()) && TextUtils.isEmpty(musicEt.getText())){
			ToastUtil.alert(this, "请填一项");
			
		}else{
			AddingHomeworkTask homeworkTask = new AddingHomeworkTask(handler, lesson.getID(), practiceEdittext.getText().toString(), etudeEt.getText().toString(), musicEt.getText().toString(), otherEtudeEt.getText().toString(), null);
			homeworkTask.execute();
		}
		
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg != null) {
			// msg.what says which task replied, while status in the bundle says whether it
			// succeeded. Status 0 is success, and any other status shows the server's remark.
			int type = msg.what;//接收到的数据类型
			Bundle data = msg.getData();//接收到的消息
			if (data != null) 
			{
				int status = data.getInt("status");
				switch (status) 
				{
					case 0://请求成功
						
						switch (type) 
						{
							// This is the second step of the chain after a homework save. flag is
							// cleared first, so leaving no longer counts as an unsaved change.
							case MessageWhats.WHAT_GETTING_LESSON_TABLE:
								// 作业布置成功，关闭当前界面
								flag = false;
								MyActivityManager.getAppManager().finishActivity();
							break;
							case MessageWhats.WHAT_ADD_HOMEWORK:
								
								// After the homework is saved, the lesson table for this student
								// and order is fetched again. Its reply arrives as
								// WHAT_GETTING_LESSON_TABLE and closes the screen.
								GettingLessonTableTask lessonTableTask = new GettingLessonTableTask(handler, studentId, orderId, this);
								lessonTableTask.execute();
							break;
							default:
							// A success status with an unexpected what still shows the remark as a
							// toast.
							ToastUtil.alert(this, data.getString("remark"));
							break;
						}
					break;
					default:
						ToastUtil.alert(this, data.getString("remark"));
					 break;
				}
			}
		}
	}

	@Override
	public boolean saveBefore() {
		// All four fields must equal the stored homework for no change to be reported. A stored
		// value of null never equals the field's text, so it counts as a change.
		if(practiceEdittext.getText().toString().equals(lesson.getHomework0()) && etudeEt.getText().toString().equals(lesson.getHomework1()) && musicEt.getText().toString().equals(lesson.getHomework2()) && otherEtudeEt.getText().toString().equals(lesson.getHomework3())){
			flag = false;
		}else{
			flag = true;
		}
		Log.d("see see what flag", String.valueOf(flag));
		return flag;
	}
	public void haveHomework(){
		practiceEdittext.setText(lesson.getHomework0());
		etudeEt.setText(lesson.getHomework1());
		musicEt.setText(lesson.getHomework2());
		otherEtudeEt.setText(lesson.getHomework3());
		
		// Editing is locked only when hwStatus is 1 and status is 2 or 3. The four fields are then
		// disabled and made unfocusable, and the bottom layout is hidden.
		if(lesson.getHwStatus() == 1 && (lesson.getStatus() == 2 || lesson.getStatus() == 3)){
			
			
			practiceEdittext.setEnabled(false);
			practiceEdittext.setFocusable(false);
			etudeEt.setEnabled(false);
			etudeEt.setFocusable(false);
			musicEt.setEnabled(false);
			musicEt.setFocusable(false);
			otherEtudeEt.setEnabled(false);
			otherEtudeEt.setFocusable(false);
			bottomRl.setVisibility(View.GONE);
			
		}
	}
	

}
