/*
 * Shows a teacher's lessons for one month: a course calendar widget with month arrows on top and a
 * lesson list below. The first lazy load or a month change calls startTask, which reads the
 * calendar's month and requests that month's lessons. The reply arrives in processMessage, which
 * resets the list and marks each lesson's day on the calendar. Tapping a calendar day filters the
 * stored month list down to that day. A row's sign-in or not-held button remembers the clicked
 * lesson, sends a request, and updates that lesson's status when the reply comes back.
 */
package com.box.yyej.teacher.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingMonthTableListTask;
import com.box.yyej.teacher.task.NotSignInTask;
import com.box.yyej.teacher.task.SigningLessonTask;
import com.box.yyej.teacher.ui.MonthTableItem;
import com.box.yyej.teacher.ui.adapter.MonthTableAdapter;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.CalendarItem;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.CourseCalendarWidget;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.NoContentRecyclerView;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthTableFragment extends BaseFragment implements CourseCalendarWidget.OnCalendarItemSelectedListener, MonthTableItem.OnSignClickListener {

	private NoContentRecyclerView lv;

	public CourseCalendarWidget courseCalendar;

	private MonthTableAdapter adapter;

	@ViewInject(id = R.id.tv_date, height = 96)
	private TextView dateTv;

	@ImgViewInject(id = R.id.iv_left, src = R.drawable.filter_arrow_left)
	@PaddingInject(left = 40, right = 40)
	private ImageView leftIv;
	@ImgViewInject(id = R.id.iv_right, src = R.drawable.filter_arrow_right)
	@PaddingInject(left = 40, right = 40)
	private ImageView rightIv;

	/**
	 * Lesson whose row button was tapped last. The sign-in and not-held replies change the status
	 * of this object, so onSignClickListener must set it before either request is sent.
	 */
	private RichLesson richLesson;
	
	private MonthTableItem item;
	/** 服务器给我的课程表 */
	private List<RichLesson> richLessons = new ArrayList<RichLesson>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_month_table;
	}

	@Override
	public void initView() {

		lv = (NoContentRecyclerView) rootView.findViewById(R.id.lv);
		courseCalendar = (CourseCalendarWidget) rootView.findViewById(R.id.courseCalendar);
		// The listener must be set here, before any calendar day can be selected.
		courseCalendar.setListener(this);
		
		lv.setHasFixedSize(true);
		lv.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
		lv.setLayoutManager(new LinearLayoutManager(getActivity()));
		lv.noContentTopInParent();
		// The adapter starts empty. Rows come only from the month reply and from day selection.
		adapter = new MonthTableAdapter(getActivity(), new ArrayList<RichLesson>(), this);
		lv.setAdapter(adapter);
	}

	@Override
	public void initData() {

		// When the calendar has no month yet, the label falls back to the current month. It uses
		// the same yyyy年MM月 pattern that startTask parses back.
		dateTv.setText(getDate() == null ? TimeUtil.formatDate(new Date(), "yyyy年MM月") : getDate());
	}

	@OnClick(R.id.iv_left)
	private void onLeftIvClick(View v) {

		// setGoPreMonth moves the calendar and then fetches, so the label and the request both use
		// the new month.
		dateTv.setText(setGoPreMonth());
	}

	@OnClick(R.id.iv_right)
	private void onRightIvClick(View v) {

		dateTv.setText(setGoNextMonth());
	}

	/** 启动任务 */
	private void startTask() {

		// Parses the shown month label back into a date, then takes that month's first and last
		// day as the request range.
		Date date = TimeUtil.parseDate(getDate(), "yyyy年MM月");
		Date startDate = TimeUtil.getMonthFirstDay(date);
		Date endDate = TimeUtil.getMonthLastDay(date);
		new GettingMonthTableListTask(handler, startDate, endDate, 1, this).execute();
	}

	/**
	 * 获取日历当前的年月
	 */
	public String getDate() {

		// Returns null before initView has found the calendar, or while the widget has no month.
		// initData then falls back to today.
		if (courseCalendar != null && courseCalendar.getDate() != null) {
			return courseCalendar.getDate();
		}
		return null;
	}

	/**
	 * 获取下个月的日历
	 */
	public String setGoNextMonth() {

		// The calendar must advance before startTask runs, because startTask reads the month back
		// from the calendar.
		String date = courseCalendar.goNextMonth();
		startTask();
		return date;
	}

	/**
	 * 获取上个月的日历
	 */
	public String setGoPreMonth() {

		String date = courseCalendar.goPreMonth();
		startTask();
		return date;
	}

	/**
	 * 回到今天
	 */
	public void setGObackToady() {

		// Only moves the calendar. Unlike the month arrows, it neither fetches lessons nor updates
		// dateTv.
		courseCalendar.goBackToday();
	}

	/**
	 * 获取课程表后的回调处理
	 */
	private void responseGetMyLessonTableList(List<RichLesson> data, int status, String remark) {

		// The reply data replaces the rows and the calendar is refreshed before status is checked,
		// so both steps happen on failure too.
		adapter.resetData((ArrayList<RichLesson>) data);
		// 是否有数据，都要刷新日历
		courseCalendar.refresh();

		if (status != 0) {
			ToastUtil.alert(getActivity(), remark);
			return;
		} else {
			// Day marks are set only on success. Status 0 means success in every handler in this
			// fragment.
			lv.notifyDataSetChanged();
			initLessons();
		}
	}

	/** 获取数据成功后对课程表的初始化 */
	private void initLessons() {

		if (richLessons != null && !richLessons.isEmpty()) {

			for (int i = 0; i < richLessons.size(); i++) {

				// Only lessons whose start time falls in the month the calendar shows get a mark.
				// Null entries are skipped.
				if (richLessons.get(i) != null && courseCalendar.compareWithCalDate(richLessons.get(i).getStartTime())) {
					courseCalendar.setLesson(richLessons.get(i));
				}
			}
		}
	}

	@Override
	protected void lazyLoad() {
		
		startTask();
	}

	/**
	 * 一键未上课后业务逻辑
	 */
	private void responseNotSignLesson(int status, String remark) {
		
		if (status != 0) {
			ToastUtil.alert(getActivity(), remark);
		} else {

			// Sets status 1 on the remembered lesson locally, without a refetch. The dialog then
			// offers to open the rescheduling screen for the same order and student.
			richLesson.setStatus((byte) 1);
			adapter.notifyDataSetChanged();
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
			builder.setTitle(R.string.text_tv_prompt).setMessage(R.string.text_tv_set_lesson_time);
			builder.setPositiveButton(R.string.text_sure, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					startActivity(IntentControl.toArrageCourseList(getActivity(), richLesson.getOrder(), richLesson.getTarget().getID(), richLesson.getTarget().getHeadUrl()));
					dialog.dismiss();
				}

			});

			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
    }
	
	@Override
	public void processMessage(Message msg) {
		
		// The base class handles the message first. The status and remark are then read from the
		// bundle for every message type.
		super.processMessage(msg);
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark = bundle.getString("remark");
				int status = bundle.getInt("status");
				switch (msg.what) {
				case MessageWhats.WHAT_GETTING_MY_LESSON_TABLE_LIST:
					// The field is replaced before the handler runs, because initLessons and day
					// selection read the field, not the argument.
					richLessons = (List<RichLesson>) bundle.getSerializable("data");
					responseGetMyLessonTableList(richLessons, status, remark);
					break;
				case MessageWhats.WHAT_NOT_SIGNIN:
					responseNotSignLesson(status, remark);
					break;
				case MessageWhats.WHAT_SIGNING_LESSON:
					if (status != 0) {
						ToastUtil.alert(getActivity(), remark);
					} else {
					    ToastUtil.alert(getActivity(), R.string.toast_sign_success);
						// Status 2 marks the remembered lesson as signed in on its row, without
						// refetching.
						richLesson.setStatus((byte) 2);
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}

	@Override
	public void onCalendarItemSelectedListener(CalendarItem item) {
		
		if (item != null) {
			// With no month data, the current rows are left as they are.
			if (richLessons != null && !richLessons.isEmpty()) {
				adapter.clearData();
				for (RichLesson richLesson : richLessons) {
					// A daysBetween of 0 keeps lessons on the selected day; for example, a day
					// with two lessons shows two rows. Lessons without a start time are skipped.
					if(richLesson != null && richLesson.getStartTime() != null && TimeUtil.daysBetween(item.getDate(), richLesson.getStartTime()) == 0){
						adapter.add(richLesson);
					}
				}
				lv.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSignClickListener(RichLesson richLesson, MonthTableItem item, byte type) {
		
		// Both fields are stored before any request, so the reply handlers know which lesson to
		// update.
		this.item = item;
		this.richLesson = richLesson;
		if (type == 0) {// 签到
			new SigningLessonTask(handler, richLesson.getOrder(), richLesson.getID(), this).execute();
		} else if (type == 1) {// 未上课
			new NotSignInTask(handler, richLesson.getOrder(), richLesson.getID(), this).execute();
		} else {// 改时间
			// Any type other than 0 or 1 opens rescheduling directly, with no request.
			startActivity(IntentControl.toArrageCourseList(getActivity(), richLesson.getOrder(), richLesson.getTarget().getID(), richLesson.getTarget().getHeadUrl()));
		}
	}
}
