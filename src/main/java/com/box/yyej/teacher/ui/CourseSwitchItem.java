/*
 * Shows one course row with its subject name, setup status, course type and an on/off toggle.
 * setCourse or setValue binds a Course. When the teacher taps the toggle, the course availability
 * is updated and an edit task is started. The task reports back through a handler to
 * processMessage, which shows a toast. A listener registered with setOnCourseSwitchListener is
 * told about the switch as soon as it is tapped, before the task's reply arrives.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.base.message.MessageProcessor;
import com.box.base.message.MyHandler;
import com.box.yyej.data.Course;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.task.EditingCourseTask;
import com.box.yyej.ui.adapter.RecyclerAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * 课程开关Item
 * 
 */
public class CourseSwitchItem extends RelativeLayout implements RecyclerAdapter.ViewValueControl, MessageProcessor {
	@ViewInject(id = R.id.tv_course)
	@MarginsInject(left = 34, bottom = 10)
	private TextView tv_course;
	@ViewInject(id = R.id.tv_status)
	@MarginsInject(right = 10)
	private TextView statusTv;
	@ViewInject(id = R.id.tv_type)
	@MarginsInject(left = 34)
	private TextView typeTv;
	@ViewInject(id = R.id.line, height = 1)
	private View line;
	@ViewInject(id = R.id.tb, height = 72, width = 165)
	@MarginsInject(right = 30)
	private ToggleButton tb;

	@ViewInject(id = R.id.empty_view)
	private View emptyView;

	private Course course;

	/**
	 * Created with this view as its processor, so messages from EditingCourseTask end up in
	 * processMessage.
	 */
	private MyHandler handler;

	public CourseSwitchItem(Context context) {
		this(context, null);
	}

	public CourseSwitchItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_course_switch, this);
		// AbsListView params let the row sit directly in a list; the height is a design-scale 158
		// converted for the screen.
		this.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewTransformUtil.layoutHeigt(context, 158)));
		handler = new MyHandler(this);
		// Must come after the inflate, because the injected ids exist only in the inflated layout.
		ViewUtils.inject(this);
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course c) {
		course = c;
		tv_course.setText(c.getSubject().getName());
		// Done before the clickable check below, so a course without levels still shows its stored
		// state on a toggle it cannot change.
		tb.setChecked(c.isAvailable());

		// Null and empty level lists are treated the same way: the status reads from index 0 of
		// setting_status, the empty view is shown and the toggle is not clickable. Otherwise index
		// 1 is used and the toggle is enabled.
		if (course.getSubjectLevels() == null || course.getSubjectLevels().isEmpty()) {
			statusTv.setText("(" + getResources().getStringArray(R.array.setting_status)[0] + ")");
			emptyView.setVisibility(VISIBLE);
			tb.setClickable(false);
		} else {
			statusTv.setText("(" + getResources().getStringArray(R.array.setting_status)[1] + ")");
			emptyView.setVisibility(GONE);
			tb.setClickable(true);
		}

		// The course type is used directly as an index into course_type, so it must lie within
		// that array.
		typeTv.setText(getResources().getStringArray(R.array.course_type)[c.getCourseType()]);
	}

	@OnClick(R.id.tb)
	protected void onCourseSwitch(View v) {
		// The toggle has already changed state when this runs, so isChecked gives the new value.
		course.setAvailability(tb.isChecked());
		new EditingCourseTask(handler, course, 3, null).execute();
		// Called right after the task starts, whatever the server answers later.
		if (onCourseSwitchListener != null) {
			onCourseSwitchListener.onCourseSwitch(course, tb.isChecked());
		}
	}

	/** Told when the teacher switches the course on or off. */
	public interface OnCourseSwitchListener {
		void onCourseSwitch(Course course, boolean available);
	}

	/**
	 * Optional; when it is null only the task runs.
	 */
	private OnCourseSwitchListener onCourseSwitchListener;

	public void setOnCourseSwitchListener(OnCourseSwitchListener listener) {
		onCourseSwitchListener = listener;
	}

	@Override
	public void setValue(Object o) {
		setCourse((Course) o);
	}

	@Override
	public void processMessage(Message msg) {
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark = bundle.getString("remark");
				// A missing status key reads as 0 and counts as success.
				int status = bundle.getInt("status");

				// On failure the server's remark is shown. On success the message is picked from
				// the toggle's state at reply time: index 0 when on, index 1 when off.
				if (status != 0) {
					ToastUtil.alert(getContext(), remark);
				} else {
					if (tb.isChecked()) {
						ToastUtil.alert(getContext(), getResources().getStringArray(R.array.course_publish_status)[0]);
					} else {
						ToastUtil.alert(getContext(), getResources().getStringArray(R.array.course_publish_status)[1]);
					}
				}
			}
		}
	}

}
