/*
 * Row for one ArrangeTimetable that shows the student's avatar, name, a course-type label and a
 * coloured status text. Tapping anywhere on the row starts the activity built by IntentControl
 * with the order id, student id and avatar URL of the last data set.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

public class ClassScheduleItem extends RelativeLayout implements View.OnClickListener{
	@MarginsInject(right=20)
	@ImgViewInject(id=R.id.iv_arrow,width=50,height=50,src=R.drawable.btn_arrow)
	private ImageView iv_arrow;

	@MarginsInject(left=22,right=22)
	@ViewInject(id=R.id.iv_stu,width=114,height=114)
	private SelectableRoundedImageView iv_stu;

	@MarginsInject(top=30,bottom=10)
	@ViewInject(id=R.id.tv_student_name)
	private TextView tv_student_name;

	@ViewInject(id=R.id.tv_course_name)
	private TextView tv_course_name;

	@ViewInject(id=R.id.tv_course_status)
	private TextView statusTv;

	/**
	 * Indexed directly by the arrange status, so only statuses 0 to 2 have a colour.
	 */
	private String[] colorArray;

	private ArrangeTimetable data;

	public ClassScheduleItem(Context context,AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_class_schedule, this);
		ViewUtils.inject(this);
		colorArray = new String[]{"#f16637","#ff9980","#3cbed7",};
		// The row itself is the click target, and onClick relies on setData having been called
		// first.
		setOnClickListener(this);
	}

	public ArrangeTimetable getData() {
		return data;
	}

	public void setData(ArrangeTimetable data) {
		// data must be non-null: the try below catches a failure only for the image load, and the
		// status lines after it read data directly.
		this.data = data;
		try{
			// A null or empty URL is passed as null so Picasso shows the placeholder; any exception
			// while loading is swallowed.
			Picasso.with(getContext()).load(data.getStudentHeadPic()==null||data.getStudentHeadPic().isEmpty()?null:data.getStudentHeadPic())
			.placeholder(R.drawable.default_avatar_student)
			.error(R.drawable.default_avatar_student)
			.into(iv_stu);
		}catch(Exception e){
			
		}

		statusTv.setTextColor(Color.parseColor(colorArray[data.getArrangeStatus()]));
		// The label index is offset by one from the colour index; status 0 takes colour #f16637
		// and string entry 1 of arrange_course_status.
		statusTv.setText(getResources().getStringArray(R.array.arrange_course_status)[data.getArrangeStatus()+1]);
		tv_student_name.setText(data.getStudentName());
		// Course types 1 and 2 map to one-to-one, 5 and 6 to one-to-two, 7 and 8 to one-to-three;
		// every other value, 3 and 4 included, gets the one-to-more label.
		if(data.getCourseType()==1||data.getCourseType()==2){
			tv_course_name.setText(R.string.label_one_to_one);
		}else if(data.getCourseType()==5||data.getCourseType()==6){
			tv_course_name.setText(R.string.label_one_to_two);
		}else if(data.getCourseType()==7||data.getCourseType()==8){
			tv_course_name.setText(R.string.label_one_to_three);
		}else{
			tv_course_name.setText(R.string.label_one_to_more);
		}
	}

	@Override
	public void onClick(View v) {
		getContext().startActivity(IntentControl.toArrageCourseList(getContext(),data.getOrderId(),data.getStudentId(),data.getStudentHeadPic()));
	}
}
