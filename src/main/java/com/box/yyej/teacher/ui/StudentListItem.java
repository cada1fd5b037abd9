/*
 * A list row showing one lesson's student: avatar, name, subject, start and end times, and lesson
 * progress. The constructor inflates the row layout into this view and lets the xUtils injector
 * bind and size the annotated child fields. setData then fills those fields from a RichLesson, so
 * it may only be called once construction has finished.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.RichLesson;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class StudentListItem extends RelativeLayout {
	@ViewInject(id=R.id.rl_student_item,height=134)
	private RelativeLayout rl_student_item;
	@ViewInject(id=R.id.rl_student_head,height=110,width=115)
	@MarginsInject(left=18)
	private RelativeLayout rl_student_head;
	@ViewInject(id=R.id.iv_student_head,height=90,width=90)
	private RoundImageView iv_student_head;
	@ViewInject(id=R.id.tv_student_name)
	@MarginsInject(left=18,right=10)
	private TextView tv_stu_name;
	@ViewInject(id=R.id.tv_stu_question,width=34,height=34)
	private TextView tv_stu_question;
	@ViewInject(id=R.id.ll_course_detail)
	private LinearLayout ll_course_detail;
	@ViewInject(id=R.id.tv_course_name)
	@PaddingInject(top=2,left=5,right=5,bottom=2)
	private TextView tv_course_name;
	@ViewInject(id=R.id.tv_cou_start_time)
	private TextView tv_cou_start_time;
	@ViewInject(id=R.id.tv_course_msg)
	private TextView tv_course_msg;
	@ImgViewInject(id=R.id.iv_arrow,height=50,width=50,src=R.drawable.btn_arrow)
	@MarginsInject(right=20)
	private ImageView iv_arrow;
	@ViewInject(id=R.id.line_bottom,height=1)
	private View view_bottom;
	
	private RichLesson data;
	/**
	 * The layout is inflated with this view as root, so its children become children of this row;
	 * ViewUtils.inject must run after inflation or every annotated field stays null.
	 */
	public StudentListItem(Context context,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mInflater.inflate(R.layout.item_lv_student,this);   
		ViewUtils.inject(this);
		
	}
	public void setData(RichLesson data){
		this.data=data;
		RequestCreator requestCreator;
		// The default avatar is used when the lesson, its target or the head URL is null or empty;
		// a real URL still falls back to the same drawable as placeholder and on load error.
		if (data == null || data.getTarget() == null || TextUtils.isEmpty(data.getTarget().getHeadUrl())) {
			requestCreator = Picasso.with(getContext()).load(R.drawable.avatar_default);
		} else {
			requestCreator = Picasso.with(getContext()).load(data.getTarget().getHeadUrl())
					.placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default);
		}
		requestCreator.into(iv_student_head);
		
		// A null target gives an empty name; otherwise the target is cast to Student to read its
		// name.
		tv_stu_name.setText(data.getTarget() == null ? "" : ((Student)data.getTarget()).getName());
		// The question badge is hidden on every bind.
		tv_stu_question.setVisibility(View.GONE);
		// Without a subject the course name view keeps whatever text it already had.
		if(data.getSubject()!=null)
		tv_course_name.setText(data.getSubject().getName());
		String startTime = TimeUtil.formatDate(data.getStartTime(), "HH:mm");
		String endTime = TimeUtil.formatDate(data.getEndTime(), "HH:mm");
		// Both times are formatted as 24-hour hours and minutes, for example 09:00 and 10:30, and
		// inserted in that order into the text_lesson_duration format.
		tv_cou_start_time.setText(String.format(getResources().getString(R.string.text_lesson_duration), startTime,endTime));
		// The current lesson number and the total lesson count fill the two slots of
		// text_lesson_msg.
		tv_course_msg.setText(String.format(getResources().getString(R.string.text_lesson_msg), data.getNumber(),data.getLessonCount()));
	}
}
