/*
 * Lets a teacher pick the day and start time of one lesson in a list of lessons and returns the
 * edited list to the calling screen. Extras from the intent fill the lesson fields. Picking a
 * calendar day starts a background fetch of that day's arranged times, whose reply comes back
 * through processMessage. Picking a wheel time in onDateSelected writes the lesson's start and
 * end. Save first checks the other lessons and then the fetched times for overlaps before putting
 * the list in the result. The delay button moves this and every later lesson on by seven days.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.ViewAnimationUtil;
import com.box.yyej.data.Lesson;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.TimeArranged;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingTimeArrangedListTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.CalendarItem;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.CourseCalendarWidget;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.WheelDateTextView;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ArrangeCourseActivity extends BaseActivity implements CourseCalendarWidget.OnCalendarItemSelectedListener
	, WheelDateTextView.OnDateSelected {
    // title bar widget
    @ViewInject(id = R.id.titlebar, height = 96)
    private Titlebar titlebar;
    // left date image button
    @ImgViewInject(id = R.id.iv_left, src = R.drawable.filter_arrow_left, width = 100)
    private ImageView leftIv;


    // right date image button
    @ImgViewInject(id = R.id.iv_right, src = R.drawable.filter_arrow_right, width = 100)
    private ImageView rightIv;

    // center date text view
    @ViewInject(id = R.id.tv_date, height = 76)
    private TextView dateTv;

    // course calendar wiget
    @ViewInject(id = R.id.calendar)
    private CourseCalendarWidget calendarItem;

    /**
     * Opt-out box; when it is checked at save time, the lesson's start and end are cleared instead
     * of kept.
     */
    @MarginsInject(top = 20)
    @PaddingInject(left = 34, top = 10, bottom = 10)
    @ViewInject(id = R.id.checkbox)
    private CheckBox checkBox;

    /**
     * Row that opens the one-week delay dialog; isModifyCourse shows it only when the lesson
     * already has a start time.
     */
    @PaddingInject(left = 22, top = 20, right = 22, bottom = 20)
    @ViewInject(id = R.id.rl_delay)
    private RelativeLayout delayRl;

    @ViewInject(height = 22, id = R.id.view_delay)
    private View delayView;

    // save set course time button
    @ViewInject(height = 96, width = 120, id = R.id.tv_save)
    private TextView saveTv;

    // course number tv
    @ViewInject(height = 76, id = R.id.tv_course_numer)
    private TextView courseNumberTv;

    // arrange course time title
    @PaddingInject(left = 34, top = 22)
    @ViewInject(id = R.id.txt_arranged_time)
    private TextView arrangeTimeTxt;

    // arranged time body
    @PaddingInject(left = 34, top = 22, bottom = 22)
    @ViewInject(id = R.id.tv_arranged_time)
    private TextView arrangedTimeTv;

    // set course date layout
    @PaddingInject(top = 32, bottom = 32)
    @ViewInject(id = R.id.rl_set_date)
    private RelativeLayout dateSetRl;

    // set course date title
    @PaddingInject(top = 20, left = 22, bottom = 20)
    @ViewInject(id = R.id.txt_hande_modify)
    private TextView handeModifyTxt;

    @PaddingInject(top = 20, left = 22, bottom = 20)
    @ViewInject(id = R.id.txt_modify_date)
    private TextView modifyDateTxt;

    // set course date hint
    @ViewInject(height = 94, id = R.id.txt_set_date)
    private TextView setDateTv;

    // start time cardview
    @MarginsInject(left = 34)
    @ViewInject(id = R.id.cv_start_time)
    private CardView startTtimeCv;

    // start time
    @ViewInject(height = 68, width = 250, id = R.id.tv_start_time)
    private WheelDateTextView startTimeTv;

    // end time
    @ViewInject(height = 68, width = 250, id = R.id.tv_end_time)
    private TextView endTimeTv;

    // arranged time block
    @ViewInject(height = 34, id = R.id.block_arranged)
    private TextView arrangedBlock;

    // select time line
    @ViewInject(width = 30, id = R.id.line_select_time)
    private View selectTimeLine;

    @ViewInject(width = 80, id = R.id.ll_line_select_time)
    private LinearLayout selectTimeLineLl;


    // get course position
    private int position;

    // the current date
    private Calendar currCal;

    /**
     * Lesson being edited; onDateSelected writes its times and onSaveClick stores it back at
     * position.
     */
    private Lesson lesson;

    /**
     * Full lesson list, sent back whole in the result intent so the caller can replace its own
     * list.
     */
    private ArrayList<Lesson> lessons;

    /**
     * Calendar cell last chosen that is not in the past; stays null until such a day is picked,
     * which blocks onDateSelected.
     */
    private CalendarItem item;

    /**
     * True when the chosen day is today, so the wheel offers only the hours and minutes from now
     * on.
     */
    private boolean isSameDay;

    private  String[] arrayMinute ;
    private  String[] arrayHour ;
    private String[] sameDayHourArray;
    private String[] sameDayMinuteArray;
    /**
     * Lesson length in minutes, added to the chosen start to get the end time.
     */
    private int lessonDuration;

    /**
     * Identifier passed to the arranged-time fetch.
     */
    private String lessontable;

    /**
     * Arranged times from the last fetch for the chosen day; arrangeTimeConflict reads them, and
     * while still null nothing counts as a conflict.
     */
    private ArrayList<TimeArranged> timeArrangeds;

    @Override
    protected int getLayoutId() {
	return R.layout.page_arrange_course;
    }

    @Override
    public void initView() {
      // Spaces the checkbox drawable from its text by a width scaled to the screen.
      checkBox.setCompoundDrawablePadding( ViewTransformUtil.layoutWidth(this,10));
      // Builds a state drawable so the box shows a different image when checked.
      checkBox.setCompoundDrawablesWithIntrinsicBounds( ViewTransformUtil.getStateImg(this,
          ViewTransformUtil.getTransformDrawable(this, R.drawable.checkbox_duo),
          ViewTransformUtil.getTransformDrawable(this, R.drawable.checkbox_red_selected),
          ViewTransformUtil.getTransformDrawable(this, R.drawable.checkbox_red_selected)), null, null, null);
        // Registers this screen so day taps reach onCalendarItemSelectedListener.
        calendarItem.setListener(this);

    }

    @Override
    public void initData() {
	// get course info from prev
	Bundle bundle = getIntent().getExtras();
	// Reads extras without a null check, so the intent must carry a bundle with these keys.
	position = bundle.getInt("position");

	lessons = bundle.getParcelableArrayList("lesson_list");
	lesson = bundle.getParcelable("lesson");
	lessonDuration = bundle.getInt("lesson_duration");
	lessontable = bundle.getString("lesson_table_id");

	// init course number text
	courseNumberTv.setText(MessageFormat.format(
	        getResources().getString(R.string.message_format_set_course_number_date), position + 1));

	// set initial date text
	currCal = Calendar.getInstance();
	initTimes();

	// Must run after lesson is read, since visibility depends on whether it already has a start
	// time.
	isModifyCourse();
    }

    private void isModifyCourse() {
	// True when the lesson has no start time yet; then the delay row and modify labels hide and
	// only the course number shows.
	boolean isUpdate = !(lesson != null && lesson.getStartTime() != null);
	delayRl.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
	delayView.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
	handeModifyTxt.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
	modifyDateTxt.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
	courseNumberTv.setVisibility(isUpdate ? View.VISIBLE : View.GONE);

    }

    /**
     * Reads lesson.getStartTime() without a null check on lesson, so the caller must always pass a
     * lesson.
     */
    private void initTimes() {
	if (lesson.getStartTime() != null) {
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(lesson.getStartTime());
	    // Counts whole months from now to the lesson's month; Calendar months are zero-based, so a
	    // lesson in month 1 of next year seen from month 10 gives 1 * 12 + (1 - 10) = 3.
	    int jumpMonth = (calendar.get(Calendar.YEAR) - currCal.get(Calendar.YEAR)) * 12 + (calendar.get(Calendar.MONTH)
		    - currCal.get(Calendar.MONTH));
	    calendarItem.goSelectedMonth(jumpMonth);

	    // Marks the lesson on the calendar only when the shown month holds its start date.
	    if (calendarItem.compareWithCalDate(lesson.getStartTime())) {
		calendarItem.setLesson(lesson);
	    }
	}
	dateTv.setText(calendarItem.getDate());

	arrayMinute = getResources().getStringArray(R.array.time_minutes);
	arrayHour = getResources().getStringArray(R.array.time_hours);

	// Starts the wheel at index 0 of both arrays with ":" between hour and minute; picks come back
	// through onDateSelected.
	startTimeTv.setArray(arrayHour, arrayMinute, 0, 0, ":");
	startTimeTv.setOnDateSelected(this);
    }

    /**
     * Scratch indices of the hour and minute found in the arrays; they stay 0 when a value is not
     * present.
     */
    private int hPositio;
    private int mPosition;

    /**
     * Finds the indices of hour and minute in the arrays the wheel will show and loads the wheel
     * with setArray; called when a day is chosen.
     */
    private void setTimePosition(String hour, String minute){
	hPositio = 0;
	mPosition = 0;
	// For today the hour list starts at the current hour, so indices are looked up in
	// sameDayHourArray.
	if(isSameDay){
	    // When the hour is not past the current hour and the first offered hour is too, the minute
	    // list is also trimmed to minutes from now on.
	    if(Integer.parseInt(hour) <= new Date().getHours() && Integer.parseInt(sameDayHourArray[hPositio])<=new Date().getHours()){
		for(int i=0; i<sameDayHourArray.length; i++){
		    if(hour.equals(sameDayHourArray[i])){
			hPositio = i;
			break;
		    }
		}
		for(int i=0; i<sameDayMinuteArray.length; i++){
		    if(minute.equals(sameDayMinuteArray[i])){
			mPosition = i;
			break;
		    }
		}
		startTimeTv.setArray(sameDayHourArray, sameDayMinuteArray, hPositio, mPosition);
	    }else if(Integer.parseInt(hour) == new Date().getHours() && Integer.parseInt(sameDayHourArray[hPositio])!=new Date().getHours()){
		for(int i=0; i<sameDayHourArray.length; i++){
		    if(hour.equals(sameDayHourArray[i])){
			hPositio = i;
			break;
		    }
		}
		for(int i=0; i<arrayMinute.length; i++){
		    if(minute.equals(arrayMinute[i])){
			mPosition = i;
			break;
		    }
		}
		startTimeTv.setArray(sameDayHourArray, arrayMinute, hPositio, mPosition);
	    } else {
		for(int i=0; i<sameDayHourArray.length; i++){
		    if(hour.equals(sameDayHourArray[i])){
			hPositio = i;
			break;
		    }
		}
		for(int i=0; i<arrayMinute.length; i++){
		    if(minute.equals(arrayMinute[i])){
			mPosition = i;
			break;
		    }
		}
		startTimeTv.setArray(sameDayHourArray, arrayMinute, hPositio, mPosition);
	    }
	}else{
	    // Any other day uses the full hour and minute arrays.
	    for(int i=0; i<arrayHour.length; i++){
		if(hour.equals(arrayHour[i])){
		    hPositio = i;
		    break;
		}
	    }
	    for(int i = 0; i < arrayMinute.length; i++){
		if(minute.equals(arrayMinute[i])){
		    mPosition = i;
		    break;
		}
	    }

	    startTimeTv.setArray(arrayHour, arrayMinute, hPositio, mPosition);
	}
    }

    /**
     * Builds today's lists by copying from the current hour and minute onward; at 14:25 it keeps
     * 10 hours from index 14 and 35 minutes from index 25, so arrayHour needs at least 24 entries
     * and arrayMinute at least 60.
     */
    private void setSameDayArray(){
	int shour = new Date().getHours();
	int sminute = new Date().getMinutes();
	sameDayHourArray = new String[24-shour];
	sameDayMinuteArray = new String[60-sminute];
	for(int i=0; i<sameDayHourArray.length; i++){
	    sameDayHourArray[i] = arrayHour[shour + i];
	}
	for(int i=0; i<sameDayMinuteArray.length; i++){
	    sameDayMinuteArray[i] = arrayMinute[sminute + i];
	}
    }

    /**
     * Same lookup as setTimePosition but loads the wheel with reSetArray; called after the user
     * picks a time on the wheel.
     */
    private void reSetTimePosition(String hour, String minute){
	hPositio = 0;
	mPosition = 0;
	if(isSameDay){
	    if(Integer.parseInt(hour) <= new Date().getHours() && Integer.parseInt(sameDayHourArray[hPositio])<=new Date().getHours()){
		for(int i=0; i<sameDayHourArray.length; i++){
		    if(hour.equals(sameDayHourArray[i])){
			hPositio = i;
			break;
		    }
		}
		for(int i=0; i<sameDayMinuteArray.length; i++){
		    if(minute.equals(sameDayMinuteArray[i])){
			mPosition = i;
			break;
		    }
		}
		startTimeTv.reSetArray(sameDayHourArray, sameDayMinuteArray, hPositio, mPosition);
	    }else if(Integer.parseInt(hour) == new Date().getHours() && Integer.parseInt(sameDayHourArray[hPositio])!=new Date().getHours()){
		for(int i=0; i<sameDayHourArray.length; i++){
		    if(hour.equals(sameDayHourArray[i])){
			hPositio = i;
			break;
		    }
		}
		for(int i=0; i<arrayMinute.length; i++){
		    if(minute.equals(arrayMinute[i])){
			mPosition = i;
			break;
		    }
		}
		startTimeTv.reSetArray(sameDayHourArray, arrayMinute, hPositio, mPosition);
	    } else {
		for(int i=0; i<sameDayHourArray.length; i++){
		    if(hour.equals(sameDayHourArray[i])){
			hPositio = i;
			break;
		    }
		}
		for(int i=0; i<arrayMinute.length; i++){
		    if(minute.equals(arrayMinute[i])){
			mPosition = i;
			break;
		    }
		}
		startTimeTv.reSetArray(sameDayHourArray, arrayMinute, hPositio, mPosition);
	    }
	}else{
	    for(int i=0; i<arrayHour.length; i++){
		if(hour.equals(arrayHour[i])){
		    hPositio = i;
		    break;
		}
	    }
	    for(int i = 0; i < arrayMinute.length; i++){
		if(minute.equals(arrayMinute[i])){
		    mPosition = i;
		    break;
		}
	    }

	    startTimeTv.reSetArray(arrayHour, arrayMinute, hPositio, mPosition);
	}
    }

    /**
     * Moves the calendar back one month and refreshes the month title.
     */
    @OnClick(R.id.iv_left)
    private void onLeftIVClick(View view) {
	if (calendarItem != null) {
	    calendarItem.goPreMonth();
	    dateTv.setText(calendarItem.getDate());
	    // Redraws the edited lesson when its start falls in the newly shown month.
	    if (calendarItem.compareWithCalDate(lesson.getStartTime())) {
		calendarItem.setLesson(lesson);
	    }
	    // Collapses the time panel, since it belonged to a day of the month that was just left.
	    if (dateSetRl.getVisibility() == View.VISIBLE) {
		ViewAnimationUtil.collapse(dateSetRl);
	    }
	}
    }

    /**
     * Mirror of the left arrow: moves forward one month and resets the same way.
     */
    @OnClick(R.id.iv_right)
    private void onRightIVClick(View view) {
	if (calendarItem != null) {
	    calendarItem.goNextMonth();
	    dateTv.setText(calendarItem.getDate());
	    if (calendarItem.compareWithCalDate(lesson.getStartTime())) {
		calendarItem.setLesson(lesson);
	    }
	    if (dateSetRl.getVisibility() == View.VISIBLE) {
		ViewAnimationUtil.collapse(dateSetRl);
	    }
	}
    }

    /**
     * Asks for confirmation, then shifts lessons and closes with the new list as the result.
     */
    @OnClick(R.id.rl_delay)
    private void onDelayCourseClick(View view){

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle(R.string.text_warm_tip);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setPositiveButton(getResources().getString(R.string.text_sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // postpone this and every following unfinished lesson by one week
                if(lessons!=null && lesson.getStartTime()!=null && lesson.getEndTime()!=null){
                    // Shifts start and end of each lesson from position to the end, skipping
                    // lessons with status 3 and lessons without both times; earlier lessons are
                    // left alone.
                    for(int i=position;i<lessons.size();i++){
                        if(lessons.get(i)!=null && lessons.get(i).getStartTime()!=null && lessons.get(i).getEndTime()!=null && lessons.get(i).getStatus()!=3){
                            Date pastStartDate = lessons.get(i).getStartTime();
                            Date pastEndDate = lessons.get(i).getEndTime();
                            Date nextStartDate = TimeUtil.getNextDate(pastStartDate, 7);
                            Date nextEndDate = TimeUtil.getNextDate(pastEndDate, 7);
                            lessons.get(i).setStartTime(nextStartDate);
                            lessons.get(i).setEndTime(nextEndDate);
                        }
                    }
                }
                // The result goes back even when no lesson was shifted.
                Intent intent = IntentControl.toArrangeCourseList(ArrangeCourseActivity.this,
                        lessons, position);
                setResult(RESULT_OK, intent);
                MyActivityManager.getAppManager().finishActivity(ArrangeCourseActivity.this);
                dialog.dismiss();
            }
        });
        String dateStr = "";
        if(lessons!=null){
            // Shows the current lesson's start date as it will be after the shift.
            Lesson shown = lessons.get(position);
            Date shownDate = shown.getStartTime();
            // Uses the same conditions as the loop above, so the date shown matches what the
            // confirm button produces.
            if(lesson.getStartTime()!=null && lesson.getEndTime()!=null && shownDate!=null && shown.getEndTime()!=null && shown.getStatus()!=3){
                shownDate = TimeUtil.getNextDate(shownDate, 7);
            }
            dateStr = TimeUtil.formatDate(shownDate, getResources().getString(R.string.time_style2));
        }
        // Fills the dialog text with the shifted date, or with an empty string when lessons is
        // null.
        builder.setMessage(MessageFormat.format(getResources().getString(R.string.text_course_delay_msg), dateStr));

        ConfirmDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.tv_save)
    private void onSaveClick(View v) {
	// save set course
	if(lesson.getStatus() == 1){
	    lesson.setStatus((byte)0);
	}
	// Checked box means the lesson is saved with no time at all and no overlap checks are made.
	if (checkBox.isChecked()) {
	    lesson.setStartTime(null);
	    lesson.setEndTime(null);
	    lessons.set(position, lesson);

	    Intent intent = IntentControl.toArrangeCourseList(this, lessons, position);
	    setResult(RESULT_OK, intent);
	    MyActivityManager.getAppManager().finishActivity(this);
	} else {
	    if (lesson.getStartTime() != null && lesson.getEndTime() != null) {
		// Stores the edited lesson in the list before scanning, so it stays there even when a
		// dialog then stops the save.
		lessons.set(position, lesson);
		boolean hasSameTime = false;
		for (int i = 0; i < lessons.size(); i++) {
		    if (i != position) {
			if (lessons.get(i) != null && lessons.get(i).getStartTime() != null
			        && lessons.get(i).getEndTime() != null) {
			    // Two ranges overlap when each starts no later than the other ends; touching
			    // ranges count, so 10:00-11:00 against 11:00-12:00 is an overlap.
			    if (lesson.getEndTime().getTime() >= lessons.get(i).getStartTime().getTime()
				    && lesson.getStartTime().getTime() <= lessons.get(i).getEndTime().getTime()) {
				hasSameTime = true;

				ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
				builder.setTitle(R.string.text_warm_tip);
				// Names the clashing lesson by its 1-based number.
				builder.setMessage(MessageFormat.format(
				        getResources().getString(R.string.message_format_same_course_time), i + 1));

				builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

				    @Override
				    public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				    }
				});

				// Both buttons only dismiss, so an overlap with another lesson always keeps the
				// screen open for a new time.
				builder.setPositiveButton(getResources().getString(R.string.text_sure), new DialogInterface.OnClickListener() {

				    @Override
				    public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				    }
				});

				ConfirmDialog dialog = builder.create();
				dialog.show();
				// Stops at the first overlapping lesson so only one dialog opens.
				break;
			    }
			}
		    }
		}

		if (!hasSameTime) {
		    // Finishes right away only when no fetched arranged time clashes; otherwise the dialog
		    // from arrangeTimeConflict decides.
		    if(!arrangeTimeConflict()){
			Intent intent = IntentControl.toArrangeCourseList(this, lessons, position);
			setResult(RESULT_OK, intent);
			MyActivityManager.getAppManager().finishActivity(this);
		    }
		}
	    } else {
		// Reached when no time has been picked yet.
		ToastUtil.alert(this, R.string.toast_set_time);
	    }
	}
    }

    /**
     * Compares the edited lesson with the arranged times fetched for the chosen day, using the
     * same inclusive overlap test as onSaveClick, and returns true once a dialog is shown.
     */
    private boolean arrangeTimeConflict(){

	if(timeArrangeds!=null && !timeArrangeds.isEmpty()){
	    for(TimeArranged timeArranged : timeArrangeds){
		if(timeArranged.getStartTime()!=null && timeArranged.getEndTime()!=null){
		    // Times arrive as text; entries that fail to parse are skipped rather than treated as
		    // clashes.
		    Date startDate =
		    TimeUtil.parseDate(timeArranged.getStartTime(), "yyyy-MM-dd HH:mm:ss");
		    if(startDate!=null){
			Date endDate =
				TimeUtil.parseDate(timeArranged.getEndTime(), "yyyy-MM-dd HH:mm:ss");
			if(endDate!=null && (endDate.getTime() >= lesson.getStartTime().getTime() && startDate.getTime()<=lesson.getEndTime().getTime())){
			    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
			    builder.setTitle(R.string.text_warm_tip);
			    builder.setMessage(R.string.toast_arranged_time_conflict);

			    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
				}
			    });

			    // Confirming accepts the clash and closes with the list, unlike the lesson-overlap
			    // dialog.
			    builder.setPositiveButton(getResources().getString(R.string.text_sure), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				    Intent intent = IntentControl.toArrangeCourseList(ArrangeCourseActivity.this, lessons, position);
				    setResult(RESULT_OK, intent);
				    MyActivityManager.getAppManager().finishActivity(ArrangeCourseActivity.this);
				    dialog.dismiss();
				}
			    });

			    ConfirmDialog dialog = builder.create();
			    dialog.show();
			    return true;

			}
		    }
		}
	    }
	}
	return false;
    }

    /**
     * Handles a tap on a calendar day: fetches its arranged times, then opens or closes the time
     * panel.
     */
    @Override
    public void onCalendarItemSelectedListener(CalendarItem item) {

	// Asks for the arranged times in the range from the chosen day to one day after it; the reply
	// arrives later in processMessage.
	new GettingTimeArrangedListTask(handler, lessontable, item.getDate(), TimeUtil.getNextDate(item.getDate(), 1), this).execute();

	// Reset on every tap so a past day or another day never keeps today's trimmed lists.
	isSameDay = false;
	// Past days only close the panel and warn; item keeps its previous value.
	if (calendarItem.earlyThanToday(item.getDate())) {
	    if (dateSetRl.getVisibility() == View.VISIBLE) {
		ViewAnimationUtil.collapse(dateSetRl);
	    }
	    ToastUtil.alert(this, R.string.toast_cant_arrange_past_time);

	} else {
	    // expand arranged time view
	    if (dateSetRl.getVisibility() == View.GONE) {
		ViewAnimationUtil.expand(dateSetRl);
	    }
	    if(calendarItem.isSameDay(item.getDate())){
		isSameDay = true;
		setSameDayArray();
	    }

	    // An empty day clears both times and sets the wheel to 00:00.
	    if (item.getLesson() == null) {
		startTimeTv.setText("");
		endTimeTv.setText("");
		setTimePosition("00","00");
	    } else {
		String startStr = TimeUtil.formatDate(item.getLesson().getStartTime(), "HH:mm");
		startTimeTv.setText(startStr);
		endTimeTv.setText(TimeUtil.formatDate(item.getLesson().getEndTime(), "HH:mm"));

		// Splits the "HH:mm" start into hour and minute to place the wheel on the lesson's current
		// time.
		String hour = startStr.split(":")[0];
		String minute = startStr.split(":")[1];

		setTimePosition(hour, minute);

	    }
	    // Saved so onDateSelected knows which day the wheel time belongs to.
	    this.item = item;
	}
    }

    /**
     * Shows the fetched arranged times one per line as "start-end    student-subject", or clears
     * the text on error or an empty list.
     */
    private void responseGettingArrangedTime(ArrayList<TimeArranged> data, int status, String remark){

	if(status!=0){
	    ToastUtil.alert(this, remark);
	    arrangedTimeTv.setText("");
	}else{
	    StringBuilder stringBuilder = new StringBuilder();
	    if(data!=null && !data.isEmpty()){
		for(int i=0; i<data.size(); i++){
		    String startTime;
		    String endTime;
		    // Longer strings are cut to the "HH:mm" part: in "yyyy-MM-dd HH:mm:ss", length 19,
		    // characters 11 to 16 are taken.
		    if(data.get(i).getStartTime()!=null && data.get(i).getStartTime().length()>8){
			startTime = data.get(i).getStartTime().substring(data.get(i).getStartTime().length()-8, data.get(i).getStartTime().length()-3);
			endTime = data.get(i).getEndTime().substring(data.get(i).getStartTime().length()-8, data.get(i).getStartTime().length()-3);
		    }else{
			startTime = data.get(i).getStartTime();
      endTime = data.get(i).getEndTime();
		    }

		    // Only lines after the first start with a line break, so the text has no leading empty
		    // line.
		    if(i==0){
			stringBuilder.append(startTime).append("-").append(endTime).append("    ")
				.append(data.get(i).getStudent()).append("-").append(data.get(i).getSubject());
		    }else{
			stringBuilder.append("\n").append(startTime).append("-").append(endTime).append("    ")
				.append(data.get(i).getStudent()).append("-").append(data.get(i).getSubject());
		    }
		}

		arrangedTimeTv.setText(stringBuilder.toString());
	    }else{
		arrangedTimeTv.setText("");
	    }
	}
    }

    /**
     * Receives the reply of the fetch started when a day is picked.
     */
    @Override
    public void processMessage(Message msg) {
	super.processMessage(msg);
	Bundle data;
	if(msg!=null){
	    data = msg.getData();
	    if(data!=null){
		int status = data.getInt("status");
		String remark = data.getString("remark");
		switch (msg.what){
			case MessageWhats.WHAT_GETTING_TIME_ARRANGED_LIST:
			    // The list is kept even when status reports an error, so arrangeTimeConflict may
			    // still read it.
			    timeArrangeds = (ArrayList<TimeArranged>) data.getSerializable("data");
			    responseGettingArrangedTime(timeArrangeds, status, remark);
			    break;
		}
	    }
	}
    }

    /**
     * Called by the wheel with the picked "HH:mm"; sets the lesson's start and end on the chosen
     * day and moves the lesson mark to that day.
     */
    @Override
    public void onDateSelected(String value) {
	if (item != null) {
	    String hour = value.split(":")[0];
	    String minute = value.split(":")[1];
	    // Only today needs the trimmed lists rebuilt around the new pick; other days reload the
	    // full arrays.
	    if(isSameDay){
		reSetTimePosition(hour, minute);
	    }else{
		startTimeTv.reSetArray(arrayHour, arrayMinute, Integer.parseInt(hour), Integer.parseInt(minute));
	    }
	    String dateStr = TimeUtil.formatDate(item.getDate(), "yyyy-MM-dd");
	    // Joins the chosen day with the picked time into one date.
	    Date startDate = TimeUtil.parseDate(new StringBuffer(dateStr).append(" ").append(value).toString(), "yyyy-MM-dd HH:mm");
	    // End is start plus lessonDuration minutes, so 09:30 with 45 gives 10:15.
	    Date endDate = TimeUtil.getTimeAfterMinutes(startDate, lessonDuration);
	    endTimeTv.setText(TimeUtil.formatDate(endDate, "HH:mm"));

	    lesson.setStartTime(startDate);
	    lesson.setEndTime(endDate);

	    // Clears the lesson from the cell that showed it before, so only one day carries the mark.
	    if (calendarItem.itemHasCourse != null) {
		calendarItem.tempTypeChanged = true;
		calendarItem.itemHasCourse.clearLesson();
	    }
	    item.hasLesson(lesson);
	    calendarItem.itemHasCourse = item;
	}
    }
}
