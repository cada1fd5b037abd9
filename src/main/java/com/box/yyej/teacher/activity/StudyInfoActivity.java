/*
 * Shows one student's study request to a teacher and offers a button to start a chat with that
 * student. initData takes the student id from the launching intent and starts
 * GettingStudentDetailTask with the activity's handler. The reply comes back through
 * processMessage, which stores the Student and passes it to loadData to fill the labelled rows.
 * The student field is shared by the detail reply and the chat click, so the chat screen receives
 * whatever student has arrived so far.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.StudyNotice;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingStudentDetailTask;
import com.box.yyej.teacher.utils.GetSubjectString;
import com.box.yyej.ui.MapTextView;
import com.box.yyej.ui.NoContentView;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class StudyInfoActivity extends BaseActivity{
	
	@ViewInject(id = R.id.nameTV)
	private TextView nameTV;
	@MarginsInject(left = 8, right = 30)
	@ViewInject(id = R.id.distanceTV)
	private TextView distanceTV;
	
	@MarginsInject(left = 34, top = 34)
	@ViewInject(id = R.id.subjectMTV)
	private MapTextView subjectMTV;
	@MarginsInject(left = 34, top = 34)
	@ViewInject(id = R.id.studyTimeMTV)
	private MapTextView studyTimeMTV;
	@MarginsInject(left = 34, top = 34)
	@ViewInject(id = R.id.studyWayMTV)
	private MapTextView studyWayMTV;
	@MarginsInject(left = 34, top = 34)
	@ViewInject(id = R.id.studyStyleMTV)
	private MapTextView studyStyleMTV;
	
	@MarginsInject(left = 34, top = 34)
	@ViewInject(id = R.id.sudentAddressMTV)
	private MapTextView sudentAddressMTV;
	@MarginsInject(left = 34, top = 34)
	@ViewInject(id = R.id.teacherDistanceMTV)
	private MapTextView teacherDistanceMTV;
	@MarginsInject(left = 34, top = 34)
	@ViewInject(id = R.id.teachDoorWayMTV)
	private MapTextView teachDoorWayMTV;
	
	@MarginsInject(left = 34, top = 34)
	@ViewInject(id = R.id.teacherGenderMTV)
	private MapTextView teacherGenderMTV;
	@MarginsInject(left = 34, top = 34)
	@PaddingInject(right = 16)
	@ViewInject(id = R.id.studyNeedMTV)
	private MapTextView studyNeedMTV;
	
	@ViewInject(width = 676, height = 90, id = R.id.chatBtn)
	@MarginsInject(top = 40)
	private Button chatBtn;
	
	@ImgViewInject(id = R.id.locationIV, src = R.drawable.icon_location_s)
	private ImageView locationIV;
	
	@ViewInject(width = 80, height = 80, id = R.id.avatarIV)
	@MarginsInject(left = 34, right = 24)
	private ImageView avatarIV;
	
	@ViewInject(height = 134, id = R.id.topRL)
	private RelativeLayout topRL;
	
	Intent permissionIntent;
	private String personId;
	/**
	 * Set only when a detail reply arrives, and stays null until then.
	 */
	private Student student;

	@Override
	protected int getLayoutId() {
		return R.layout.page_study_info;
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		// The "id" extra is passed to the task unchanged, so a missing extra passes null.
		personId = getIntent().getStringExtra("id");
		
		new GettingStudentDetailTask(handler, this, personId).execute();
		
	}
	
	@OnClick(R.id.chatBtn)
	private void onChatClick(View view){
		// Chat opens only when the permission check with code 1 passes; otherwise this click does
		// nothing.
		if(UserManager.getInstance().checkPermission(1, this)){
			Intent intent = new Intent(this,ChattingActivity.class);
			// Before the detail reply arrives, student is still null, and that null is what the
			// chat screen receives as "person".
			intent.putExtra("person", student);
			startActivity(intent);
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		
		if (msg != null) {
			int id = msg.what;
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark = bundle.getString("remark");
				int status = bundle.getInt("status");
				
				// A status of 1 always shows the remark as a toast, whatever the message kind; any
				// other status is routed by msg.what.
				if(status == 1){
					ToastUtil.alert(this, remark);
				}else{
					switch (id) {
					case MessageWhats.WHAT_GET_STUDENT_DETAIL:
						student = bundle.getParcelable("data");
						// A reply that carries no student leaves the page unfilled rather than
						// showing the no-content view.
						if(student != null){
							loadData(student);
						}
						break;

					// Unknown message kinds with a status other than 1 still show their remark.
					default:
						ToastUtil.alert(this, remark);
						break;
					}
				}
			}
		}
	}
	
	public void loadData(Student student){
		StudyNotice studyNotice = student.studyNotice;
		// With no study notice, a no-content view is added into rl_main and pushed down by 96
		// design units scaled to the screen height; the rows are left empty.
		if(student == null || studyNotice == null){
			NoContentView noContentView = new NoContentView(this);
			noContentView.setPadding(0, ViewTransformUtil.layoutHeigt(this, 96), 0, 0);
			ViewOperateUtil.addGuideView(this, R.id.rl_main, noContentView);
			return;
		}
		RequestCreator creator;
		// A non-empty head URL is loaded with the default avatar as both placeholder and error
		// image; otherwise the default drawable itself is shown.
		if(student != null && !TextUtils.isEmpty(student.getHeadUrl())){
			creator = Picasso.with(getBaseContext())
			.load(student.getHeadUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default);
			
		}else{
			creator = Picasso.with(getBaseContext())
			.load(R.drawable.avatar_default);
		}
		creator.into(avatarIV);
		nameTV.setText(student.getName());
		// The distance is trimmed by subZeroAndDot before it is put into the text_m_unit format.
		distanceTV.setText(String.format(getResources().getString(R.string.text_m_unit), StringHelper.subZeroAndDot(student.getDistance())));
		
		// 科目
		ArrayList<Subject> subjects = studyNotice.getSubjects();
		String s = GetSubjectString.getSubjectString(subjects);
		subjectMTV.setValue(s);
		
		// 上课时间
		String time = studyNotice.getTime();
		// A null or empty time shows the text_study_time_no_content string instead.
		if(TextUtils.isEmpty(time)){
			time = getResources().getString(R.string.text_study_time_no_content);
		}
		studyTimeMTV.setValue(time);
		
		// 上课方式
		int lessonType = studyNotice.getLessonType();
		// The lesson type is shifted by one to index the lessontype array, so a value of -1 picks
		// entry 0 and 0 picks entry 1.
		studyWayMTV.setValue(getResources().getStringArray(R.array.lessontype)[lessonType + 1]);
		
		// 教学风格
		int styleType = studyNotice.getSubjectLevel();
		// Subject level maps onto three teacherType entries: -2 gives 0, -1 gives 1, and 0 or any
		// positive value gives 2. Values below -2 leave the row unset.
		if( styleType>= -2){
			if (styleType > 0) {
				styleType = 2;
			}else{
				styleType += 2;
			}
			studyStyleMTV.setValue(getResources().getStringArray(R.array.teacherType)[styleType]);
		}
		
		// 上门方式
		int servieType = studyNotice.getServiceType();
		// Service type and teacher gender use the same plus-one shift into their arrays, so -1
		// selects the first entry.
		teachDoorWayMTV.setValue(getResources().getStringArray(R.array.servicetype)[servieType + 1]);
		
		// 老师性别
		String gender = getResources().getStringArray(R.array.sex)[studyNotice.getTeacherGender() + 1]; 
		teacherGenderMTV.setValue(gender);
		
		// 地址
		if(student.address != null){
			sudentAddressMTV.setValue(student.address.getAddress());
		}
		
		// 距离
		teacherDistanceMTV.setValue(String.format(getResources().getString(R.string.text_m_distance), StringHelper.subZeroAndDot(studyNotice.getDistance())));
		
		// 其他需求
		String needContent = studyNotice.getRemark();
		// Only null falls back to "无"; an empty remark is shown as an empty value.
		if(needContent != null){
			studyNeedMTV.setValue(needContent);
		}else{
			studyNeedMTV.setValue("无");
		}
		
	}

}
