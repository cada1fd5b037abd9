/*
 * Screen for setting one lesson's time, or for giving the same weekday and time to the lessons
 * after it at one-week steps. init reads the order and lessons from the intent. initGvWeek builds
 * the week strip and requests teachable periods; the reply reaches processMessage and builds the
 * period grid. Tapping a period or turning the start-time wheel updates the shared lesson,
 * teachingDateSection and selectedDate, and asks for times already taken in that period. Save and
 * apply run checkTimes, test for overlap, confirm if needed, and hand the result back with
 * setResult. init must run before initGvWeek, because the week is computed from the curr* fields
 * that init sets.
 */
package com.box.yyej.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.Order;
import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.sqlite.db.TeachingDateSection;
import com.box.yyej.data.TimeInterval;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.TimeArranged;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.GettingTeachingDateListTask;
import com.box.yyej.teacher.task.GettingTimeArrangedListTask;
import com.box.yyej.teacher.ui.ArrangedTimeItem;
import com.box.yyej.teacher.ui.adapter.ArrangedTimeGvAdapter;
import com.box.yyej.teacher.ui.adapter.UsedTimeAdapter;
import com.box.yyej.teacher.ui.adapter.WeekGvAdapter;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.WheelDateTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnTouch;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 设定授课时段
 */
public class ArrangeLessonPeriodActivity extends BaseActivity implements ArrangedTimeItem.OnTimeItemListener,WheelDateTextView.OnDateSelected{
	@ViewInject( id=R.id.tv_head_time)
	private TextView tv_head_time;
	@ViewInject(height = 208,id = R.id.rl_arrange_time )
	private RelativeLayout rl_arrange_time;
	@ViewInject(height = 134,id = R.id.rl_head )
	private RelativeLayout rl_head;
	@ViewInject(height = 1280 , width=720, id = R.id.rl_content)
	private RelativeLayout rl_content;
	@ViewInject(height = 70,width=152, id = R.id.tv_last_week)
	private TextView tv_last_week;
	@ViewInject(height = 70,width=152, id = R.id.tv_next_week)
	private TextView tv_next_week;
	@ViewInject(height = 70,width=136, id = R.id.txt_forenoon)
	private TextView txt_forenoon;
	@ViewInject(height = 1,id = R.id.line1 )
	private TextView line1;
	@ViewInject(height = 1,id = R.id.line2 )
	private View line2;
	@ViewInject(height = 70,width=136, id = R.id.txt_afternoon)
	private TextView txt_afternoon;
	@ViewInject(height = 1,id = R.id.line3 )
	private View line3;
	@ViewInject(height = 70,width=136, id = R.id.txt_night)
	private TextView txt_night;
	@ViewInject(height = 69,width=136, id = R.id.txt_date)
	private TextView txt_date;
	@ViewInject(id =R.id.lv_used_time)
	private ListView usedTimeLv;
	@PaddingInject( top=20,left=30,right=30, bottom = 20)
	@ViewInject( id = R.id.rl_set_time)
	private RelativeLayout setTimeRl;
	@ViewInject(height = 50,width=160,id = R.id.tv_start_time)
	private WheelDateTextView startTimeTv;
	@MarginsInject( left=30,right=30)
	@ViewInject(height = 50,width=160,id = R.id.tv_end_time)
	private TextView endTimeTv;
	@ViewInject(height = 210,id = R.id.gv_times)
	private GridView gv_times;
	@ViewInject( id = R.id.gv_week)
	private GridView gv_week;
	@ViewInject(height = 20,width=20, id = R.id.block_arranged)
	private View arrangedBlock;
	@MarginsInject( left=5,right =30 )
	@ViewInject( id = R.id.txt_arranged)
	private TextView arrangedTxt;
	@ViewInject(height = 20,width=20, id = R.id.block_free)
	private View blockFree;
	@MarginsInject( left=5,right =30 )
	@ViewInject( id = R.id.txt_free)
	private TextView freeTxt;
	@ViewInject(height = 20,width=20, id = R.id.block_select)
	private View view;
	@MarginsInject( left=5,right =30 )
	@ViewInject( id = R.id.txt_select)
	private TextView selectTxt;
	@MarginsInject( right=30 )
	@ViewInject( id = R.id.tv_save)
	private TextView saveTv;
	@ViewInject( id = R.id.bt_apply, height=80,width=250 )
	private Button applyBt;
	@ViewInject(id=R.id.titlebar )
	private Titlebar titlebar;
	
	/**
	 * Adapter over the shared dates list; getWeekList refills that list in place, so
	 * notifyDataSetChanged is enough to redraw the strip.
	 */
	private WeekGvAdapter weekAdapter;
	private ArrangedTimeGvAdapter arrangeAdapter;
	private UsedTimeAdapter usedTimeAdapter;
	
	/**
	 * One Calendar reused for every week calculation; getCurrDateCal, getNextWeek and getLastWeek
	 * change it and return it rather than a copy.
	 */
	private Calendar calCurrent = Calendar.getInstance();

	private Order order;
	private Lesson lesson;
	private List<Lesson> lessonList;
	private List<Lesson> lessons ;
	private int lessonNumber;
	/**
	 * Original background of the highlighted period cell (viewFlag), put back when another cell is
	 * selected.
	 */
	private Drawable drawableTemp;
	private List<TeachingDateSection> teachingDateSections = new ArrayList<TeachingDateSection>();
	private List<TeachingDate> teachingDates = new ArrayList<TeachingDate>();
	/**
	 * Filled by each arranged-list reply and read by save and apply for overlap tests; a reply
	 * without data leaves it null, which save treats the same as empty.
	 */
	private List<TimeArranged> timeArrangeds; // 已安排时段
	/**
	 * Seven dates of the week on screen, index 0 being Sunday; the adapters hold this same list.
	 */
	private List<Date> dates = new ArrayList<Date>();
	private View viewFlag;
	/**
	 * Grid column of the last tapped period, later used by onDateSelected to index teachingDates.
	 */
	private int position;
	private TeachingDateSection teachingDateSection;
	private Date selectedDate;
	/**
	 * Period code from the grid: 0 morning, 1 afternoon, anything else evening.
	 */
	private byte dateSectionType;
	private int currYear; 
	private int currMonth;
	private int currDayOfMonth;
	private int currDayOfWeek;
	private String[] minuteArray ;
	
	/**
	 * Values passed to checkBeforeSave to choose between returning one lesson and returning the
	 * whole list.
	 */
	private static final byte  SAVE_TYPE_ONE_LESSON=0;
	private static final byte  SAVE_TYPE_APPLY_ALL = 1;
	/**
	 * Period windows used to choose wheel hours and the range of the arranged-time query; noon and
	 * 18:00 each close one period and open the next.
	 */
	private static final String MORNING_DATE_FINISH = "12:00";
	private static final String MORNING_DATE_START = "6:00";
	private static final String AFTERNOON_DATE_FINISH = "18:00";
	private static final String AFTERNOON_DATE_START = "12:00";
	private static final String EVENING_DATE_START = "18:00";
	private static final String EVENING_DATE_FINISH = "23:00";
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// jumpWeek is static and survives between screens, so it is reset before init and
		// initGvWeek use it.
		super.onCreate( savedInstanceState );
		setContentView( R.layout.page_arrange_lesson_period );
		ViewUtils.inject(this);
		jumpWeek = 0;
		init();
		initGvWeek();
	}
	@OnTouch(R.id.gv_week)
	protected boolean gvWeekOnTouch(View v,MotionEvent e){
		// Consumes only ACTION_MOVE, so taps still reach the cells while drags do not scroll the
		// week strip.
		return e.ACTION_MOVE==e.getAction();
	}
	@OnTouch(R.id.rl_arrange_time)
	protected boolean arrangeTimeOnTouch(View v,MotionEvent e){
		return e.ACTION_MOVE==e.getAction();
	}
	@OnClick(R.id.tv_next_week)
	protected void nextWeekOnclick(View view){
		// getNextWeek moves calCurrent to the next week's Sunday, and setWeekDate then rebuilds
		// the strip and the selection from it.
		setWeekDate(getNextWeek(calCurrent));
	}
	@OnClick(R.id.tv_last_week)
	protected void lastWeekOnclick(View view){
		setWeekDate(getLastWeek(calCurrent));
	}
	private void init(){
		// Today's date parts; these anchor every week offset, so the week shown is always derived
		// from them plus jumpWeek.
		currYear = calCurrent.get(Calendar.YEAR);
		currMonth = calCurrent.get(Calendar.MONTH);
		currDayOfMonth = calCurrent.get(Calendar.DAY_OF_MONTH);
		currDayOfWeek = calCurrent.get(Calendar.DAY_OF_WEEK);
		Bundle bundle = getIntent().getExtras();
		minuteArray = getResources().getStringArray(R.array.time_minutes);
		if (bundle != null)
		{
			order = bundle.getParcelable( "order" );
			// A supplied lesson list takes priority; otherwise the lessons come from the lesson
			// table CourseManager holds for this order's ID.
			if(bundle.getParcelableArrayList("lesson_list") != null)
				lessons = bundle.getParcelableArrayList("lesson_list");
			else{
				if(lessons == null){ // 如果是单个程排课，则需要查询 课程表。
					LessonTable lessonTable = CourseManager.getInstance().getLessonTable(order.getID());
					if(lessonTable != null){
						lessons = lessonTable.getLessons();
					}
				}
			}
			lesson = bundle.getParcelable( "lesson" );
			lessonNumber = lesson.getNumber();
			// When this lesson's number equals the list size it is the last lesson, so there is
			// nothing to apply forward and the apply button is hidden.
			if(lessonNumber == lessons.size())
				applyBt.setVisibility(View.GONE);
			// 详情进入后，设定初始化时间
			if (null != lesson && null != lesson.getStartTime()) {
				// An already scheduled lesson moves the anchor date to its start, so the strip
				// opens on that lesson's week.
				selectedDate = lesson.getStartTime();
				calCurrent.setTime(lesson.getStartTime());
				currYear = calCurrent.get(Calendar.YEAR);
				currMonth = calCurrent.get(Calendar.MONTH);
				currDayOfMonth = calCurrent.get(Calendar.DAY_OF_MONTH);
				currDayOfWeek = calCurrent.get(Calendar.DAY_OF_WEEK);
				setTimeRl.setVisibility(View.VISIBLE);
				startTimeTv.setText(TimeUtil.formatDate(lesson.getStartTime(), "HH:mm"));
				endTimeTv.setText(TimeUtil.formatDate(lesson.getEndTime(), "HH:mm"));
				// Picks the wheel's hour list by the lesson's period, e.g. a 14:30 start uses the
				// afternoon hours, and places both wheels on the lesson's current hour and minute.
				if( lesson.getStartTime().getHours()>=6&&lesson.getStartTime().getHours()<12 ){
					String[] arrayMorning = getResources().getStringArray(R.array.time_morning);
					startTimeTv.setArray(arrayMorning,minuteArray,getHoursPosition(arrayMorning,String.valueOf(lesson.getStartTime().getHours())),getMinutePosition(String.valueOf(lesson.getStartTime().getMinutes())),":");
				}else if(lesson.getStartTime() .getHours()>=12&& lesson.getStartTime().getHours()<18){
					String[] arrayAfternoon = getResources().getStringArray(R.array.time_afternoon);
					startTimeTv.setArray(arrayAfternoon,minuteArray,getHoursPosition(arrayAfternoon,String.valueOf(lesson.getStartTime().getHours())),getMinutePosition(String.valueOf(lesson.getStartTime().getMinutes())),":");
				}else{
					String[] arrayEvening = getResources().getStringArray(R.array.time_evening);
					startTimeTv.setArray(arrayEvening,minuteArray,getHoursPosition(arrayEvening,String.valueOf(lesson.getStartTime().getHours())),getMinutePosition(String.valueOf(lesson.getStartTime().getMinutes())),":");
				}
			}
		}
		// Registered after the bundle is read, so wheel changes go to onDateSelected only once the
		// lesson is known.
		startTimeTv.setOnDateSelected(this);
		timeArrangeds = new ArrayList<TimeArranged>();
	}
	private void setTopDate(){
		// With a chosen day the header shows that date and the busy times for its period are
		// fetched; otherwise it shows the month, or both months when the week spans two.
		if(selectedDate != null){
			tv_head_time.setText(getResources().getString(R.string.text_year_month_day,
					selectedDate.getYear()+1900, selectedDate.getMonth()+1,
					selectedDate.getDate()));
			initTimeArranged(selectedDate);
		}else if(null != dates && !dates.isEmpty()){
			if(dates.get(0).getMonth() == dates.get(dates.size()-1).getMonth()){
				tv_head_time.setText(getResources().getString(R.string.text_year_and_month, 
						dates.get(0).getYear()+1900,dates.get(0).getMonth()+1));
			}else{
				tv_head_time.setText(getResources().getString(R.string.text_across_month,
						dates.get(0).getYear()+1900,dates.get(0).getMonth()+1,
						dates.get(dates.size()-1).getYear()+1900,dates.get(dates.size()-1).getMonth()+1));
			}
			
		}
	}

	/**
	 * Builds the query window from the date's hour: for example a date at 09:00 on some day
	 * queries 06:00 to 12:00 of that same day.
	 */
	private void initTimeArranged(Date date){
		String timeStr = TimeUtil.formatDate( date, "yyyy-MM-dd" );
		String startStr = null;
		String finishStr = null;
	    if(date.getHours()>=6&&date.getHours()<12){
	    	startStr = timeStr + " "+ MORNING_DATE_START;
	 		finishStr = timeStr + " "+ MORNING_DATE_FINISH;
	 	}else if(date.getHours()>=12&&date.getHours()<18){
	 		startStr = timeStr + " "+ AFTERNOON_DATE_START;
	 		finishStr = timeStr + " "+ AFTERNOON_DATE_FINISH;
	 	}else{
	 		startStr = timeStr + " "+ EVENING_DATE_START;
	 		finishStr = timeStr + " "+ EVENING_DATE_FINISH;
	 	}
		Date startDate = TimeUtil.parseDate( startStr, "yyyy-MM-dd HH:mm" );
		Date finishDate = TimeUtil.parseDate( finishStr, "yyyy-MM-dd HH:mm" );
		// The reply goes to the handler, and processMessage's arranged-list case stores it in
		// timeArrangeds and the list view.
		new GettingTimeArrangedListTask( handler, null, startDate, finishDate, null ).execute(); // 获取已安排的课程
	}
	
	/**
	 * Returns the index of the exact string match and 0 when nothing matches or the array is null,
	 * so an unknown hour selects the first wheel entry.
	 */
	private int getHoursPosition(String[] array,String hour){
		int position = 0;
		if(null != array){
			for(int i=0; i<array.length; i++){
				if(array[i].equals(hour)){
					position = i;
					break;
				}
			}
		}
		return position;
	}
	
	/**
	 * Pads one-digit minutes before matching, e.g. 5 becomes "05"; parseInt throws if the text is
	 * not a number.
	 */
	private int getMinutePosition(String minute){
		int position = 0;
		if(Integer.parseInt(minute)<10){
			minute = "0"+minute;
		}
		for(int i=0; i<minuteArray.length; i++){
			if(minuteArray[i].equals(minute)){
				position = i;
				break;
			}
		}
		return position;
	}
	
	/**
	 * Validates and, in some branches, writes the final start and end into lesson; the later
	 * checks rely on lesson.getStartTime() being non-null after this point.
	 */
	private boolean checkTimes(boolean isApplyToAll){
		if (teachingDateSection == null && lesson.getStartTime() == null)
		{
			ToastUtil.alert( ArrangeLessonPeriodActivity.this, getResources().getString( R.string.toast_set_time_duration ) );
			return false;
		}
			
		// No period was tapped but a day is known, so the times typed in the two time views are
		// joined to that day's date and stored on the lesson.
		if(teachingDateSection == null && selectedDate != null){
			String timeStr = TimeUtil.formatDate( selectedDate, "yyyy-MM-dd" );
			String startStr = timeStr + " "+ startTimeTv.getText().toString();
			String endStr = timeStr + " "+ endTimeTv.getText().toString();
			Date startDate = TimeUtil.parseDate( startStr, "yyyy-MM-dd HH:mm" );
			Date endDate = TimeUtil.parseDate( endStr, "yyyy-MM-dd HH:mm" );
			lesson.setStartTime( startDate );
			lesson.setEndTime( endDate );
		}else if(lessonNumber < lessons.size()  && lessons.get(lessonNumber) != null && lessons.get(lessonNumber).getStartTime()!=null){ //如果排课不是排在最后一节课，则需要验证时间边界
			if(isApplyToAll == false)
		    	if(lessons.get(lessonNumber).getStatus() == 0 && teachingDateSection.getTimeInterval().getStartTime().getTime() > lessons.get(lessonNumber).getStartTime().getTime()){
		    		ToastUtil.alert( ArrangeLessonPeriodActivity.this,MessageFormat.format(getResources().getString( R.string.text_arrange_time_format1),lessonNumber,lessonNumber+1 ));
		    		return false;
		    	}
		}else{
			// Otherwise the period's interval becomes the lesson's time.
			lesson.setStartTime(teachingDateSection.getTimeInterval().getStartTime());
			lesson.setEndTime(teachingDateSection.getTimeInterval().getEndTime());
		}
		if (lesson.getStartTime().getTime() < new Date().getTime()){
			ToastUtil.alert( this, getResources().getString( R.string.toast_time_tip ) );
			return false;
		}
			
		// Index number-2 is the previous lesson; lesson 3 is compared with lessons.get(1), and
		// must start strictly after that lesson ends.
		if (lesson.getNumber() > 1)
		{
			if (lesson.getStartTime().getTime() <= lessons.get( lesson.getNumber() - 2 ).getEndTime().getTime())
			{
				ToastUtil.alert( ArrangeLessonPeriodActivity.this,MessageFormat.format(getResources().getString( R.string.text_arrange_time_format2) ,lessonNumber,lessonNumber - 1) );
				return false;
			}
		}

		return true;
	}
	
	/**
	 * True only when startDate falls strictly inside the lesson's current interval; endDate is not
	 * read.
	 */
	private boolean checkCourseArranged(Date startDate,Date endDate){
		if(lesson.getEndTime().getTime() > startDate.getTime() && lesson.getStartTime().getTime() < startDate.getTime()){
			return true;
		}
		return false;
	}
	
	@OnClick(R.id.tv_save)
	protected void onSaveClick( View view )
	{
		if (checkTimes(false) == false)
			return;
		// With no known busy times the lesson is returned at once; the caller reads "lesson" and
		// the true "flagtrueorfalse" extra.
		if(null == timeArrangeds || timeArrangeds.isEmpty()){
			Intent intent = new Intent( ArrangeLessonPeriodActivity.this,
					CourseListActivity.class );
			intent.putExtra( "lesson", lesson);
			intent.putExtra("flagtrueorfalse", true);
			setResult( Activity.RESULT_OK, intent );
			finishAct();
			return;
		}
		boolean hasCourse = false;
		for( TimeArranged timeArranged : timeArrangeds ){
			Date startDate = TimeUtil.parseDate( timeArranged.getStartTime(), "yyyy-MM-dd HH:mm:ss" );
			Date endDate = TimeUtil.parseDate( timeArranged.getEndTime(), "yyyy-MM-dd HH:mm:ss" );
			// Two intervals overlap when each starts before the other ends: a 14:00–15:00 lesson
			// against a busy 14:30–16:00 overlaps, while one busy from 15:00 does not.
			if(lesson.getEndTime().getTime() > startDate.getTime() && lesson.getStartTime().getTime() < endDate.getTime()){
				hasCourse = true;
				break;
			}else{
				hasCourse = false;
			}
		}
		if(hasCourse){
			// An overlap does not block saving; the user is asked to confirm first.
			checkBeforeSave(SAVE_TYPE_ONE_LESSON);
		}else{
			Intent intent = new Intent( ArrangeLessonPeriodActivity.this,
					CourseListActivity.class );
			intent.putExtra( "lesson", lesson);
			intent.putExtra("flagtrueorfalse", true);
			setResult( Activity.RESULT_OK, intent );
			finishAct();
		}
			
	}
	@OnClick(R.id.bt_apply)
	protected void onApplyLessons( View view )
	{
		if (checkTimes(true) == false)
			return;
		// Week offset multiplier for each following lesson: the first one moves 7 days, the next
		// 14, and so on.
		int dayTemp =1;
		lessonList = new ArrayList<Lesson>();
		lessonList.add(lesson);
		// Runs from index number up to the order's lesson count minus 1; e.g. lesson 2 of 4 on a
		// Monday 10:00 sets lessons 3 and 4 to the next two Mondays at 10:00.
		for(int i = lesson.getNumber();i<order.getLessonCount();i++){
			if((lessons!= null) && (lessons.get(i)!=null)){
				// A lesson with status 4 ends the copy, so it and every lesson after it keep their
				// times.
				if(lessons.get(i).getStatus()== 4){
					break;
				}
				lessons.get(i).setStartTime(TimeUtil.getNextDate( lesson.getStartTime(), 7*dayTemp ));
				lessons.get(i).setEndTime(TimeUtil.getNextDate( lesson.getEndTime(), 7*dayTemp ));
				lessonList.add(lessons.get(i));
			}else{
				Lesson newLesson = new Lesson();
				newLesson.setStartTime(TimeUtil.getNextDate( lesson.getStartTime(), 7*dayTemp ));
				newLesson.setEndTime(TimeUtil.getNextDate( lesson.getEndTime(), 7*dayTemp ));
				newLesson.setNumber(i+1);
				lessonList.add(newLesson);
			}
			dayTemp++;
		}
		if(null == timeArrangeds || timeArrangeds.isEmpty()){
			Intent intent = new Intent( ArrangeLessonPeriodActivity.this,
					CourseListActivity.class );
			intent.putParcelableArrayListExtra( "lesson_list",
					(ArrayList<? extends Parcelable>) lessonList );
			setResult( Activity.RESULT_OK, intent );
			finishAct();
			return;
		}
		// Only the first lesson is tested against the busy times; the shifted lessons fall in
		// other weeks and are not checked here.
		boolean hasCourse = false;
		for( TimeArranged timeArranged : timeArrangeds ){
			Date startDate = TimeUtil.parseDate( timeArranged.getStartTime(), "yyyy-MM-dd HH:mm:ss" );
			Date endDate = TimeUtil.parseDate( timeArranged.getEndTime(), "yyyy-MM-dd HH:mm:ss" );
			if(lesson.getEndTime().getTime() > startDate.getTime() && lesson.getStartTime().getTime() < endDate.getTime()){
				hasCourse = true;
				break;
			}
		}
		if(hasCourse){
			checkBeforeSave(SAVE_TYPE_APPLY_ALL);
		}else{
			Intent intent = new Intent( ArrangeLessonPeriodActivity.this,
					CourseListActivity.class );
			intent.putParcelableArrayListExtra( "lesson_list",
					(ArrayList<? extends Parcelable>) lessonList );
			setResult( Activity.RESULT_OK, intent );
			finishAct();
		}
		
	}
	
	/**
	 * Confirm produces the same result as the direct path for the given type; cancel only closes
	 * the dialog and leaves the screen open.
	 */
	private void checkBeforeSave(final byte type){
		 final  ConfirmDialog.Builder builder = new ConfirmDialog.Builder( this );
        builder.setTitle( R.string.text_warm_tip );
        builder.setMessage( R.string.toast_time_arranged );
        builder.setPositiveButton( R.string.text_sure, new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialogInterface, int i )
            {
            	if(type == SAVE_TYPE_ONE_LESSON){
            		Intent intent = new Intent( ArrangeLessonPeriodActivity.this,
        					CourseListActivity.class );
        			intent.putExtra( "lesson", lesson);
        			intent.putExtra("flagtrueorfalse", true);
        			setResult( Activity.RESULT_OK, intent );
        			finishAct();
            	}else{
            		Intent intent = new Intent( ArrangeLessonPeriodActivity.this,
        					CourseListActivity.class );
        			intent.putParcelableArrayListExtra( "lesson_list",
        					(ArrayList<? extends Parcelable>) lessonList );
        			setResult( Activity.RESULT_OK, intent );
        			finishAct();
        		}
            }
        } );
        builder.setNegativeButton( R.string.text_cancel, new DialogInterface.OnClickListener()
        {

            public void onClick( DialogInterface dialog, int which )
            {
                dialog.dismiss();
            }
        } );
        builder.create().show();
		
	}
	private void initGvWeek(){
		// A transparent selector removes the default press highlight, since selection is shown by
		// setTimeSelectd instead.
		gv_week.setSelector(new ColorDrawable(0));
		// getCurrDateCal also updates the previous-week button before the list is built.
		dates = getWeekList(getCurrDateCal());
		weekAdapter = new WeekGvAdapter(this, dates);
		gv_week.setAdapter(weekAdapter);
		setTopDate();
		// The reply reaches responseGetTeachingDates through processMessage and ends in
		// initGvArrangeTime.
		GettingTeachingDateListTask dateTask = new GettingTeachingDateListTask(handler, null); // 获取可授课时段
		dateTask.execute();
	}
	private void initGvArrangeTime(){
		gv_times.setSelector(new ColorDrawable(0));
		// The adapter also gets the week's dates and this activity as the tap listener, so taps
		// arrive in onTimeItemListener.
		arrangeAdapter = new ArrangedTimeGvAdapter(this, teachingDates);
		arrangeAdapter.setOnTimeItemListener(this);
		arrangeAdapter.setDate(dates);
		gv_times.setAdapter(arrangeAdapter);
		// Runs 30 ms later, then finds the column whose weekday matches the lesson's start and
		// highlights its morning, afternoon or evening cell by hour, e.g. a Tuesday 19:00 lesson
		// highlights Tuesday's evening cell.
		gv_times.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(lesson.getStartTime() != null){
					for(int i=0; i<dates.size(); i++){
						Date date = lesson.getStartTime();
						if(date.getDay() == dates.get(i).getDay()){
							// Also sets selectedDate to that column's date, so the header and
							// later checks use the week on screen.
							selectedDate = dates.get(i);
							if(arrangeAdapter != null && arrangeAdapter.getArrangeTimeSp() != null){
								if(arrangeAdapter.getArrangeTimeSp().get(i)!=null){
									if(date.getHours()>=6&&date.getHours()<12){
										setTimeSelectd(arrangeAdapter.getArrangeTimeSp().get(i).morningView);
									}else if(date.getHours()>=12&&date.getHours()<18){
										setTimeSelectd(arrangeAdapter.getArrangeTimeSp().get(i).afternoonView);
									}else{
										setTimeSelectd(arrangeAdapter.getArrangeTimeSp().get(i).eveningView);
									}
								}
							}
						}
					}
				}
				
			}
		}, 30);
		
	}
	
	/**
	 * Walks the calendar forward from its current day; cal.set with day+1 rolls over month ends,
	 * e.g. Jan 31 plus one becomes Feb 1. The calendar is left on the seventh day.
	 */
	private List<Date> getWeekList(Calendar cal){
		dates.clear();
		for (int i = 0; i < 7; i++) {
			int sDay = cal.get(Calendar.DAY_OF_MONTH);
			if (i==0) {
				cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),sDay+0);
			}else{
				cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), sDay+1);
			}
			// When the teaching dates are already loaded, each of the seven gets its column's
			// date; this assumes the list has at least seven entries.
			if(teachingDates!=null&&!teachingDates.isEmpty()){
				teachingDates.get(i).setDate( new Date(cal.getTimeInMillis()));
			}
			dates.add(new Date(cal.getTimeInMillis()));
		}
		return dates;
	}
	/**
	 * Order matters here: dates is rebuilt first, then the adapters refresh, then the selection is
	 * moved into the new week, and setTopDate last, because it reads selectedDate.
	 */
	private void setWeekDate(Calendar cal){
		dates = getWeekList(cal);
		if (weekAdapter == null) {
			weekAdapter = new WeekGvAdapter(this, dates);
		}else {
			weekAdapter.notifyDataSetChanged();
		}
		
		if (null != arrangeAdapter) {
			// Removes and re-adds the same items in the list the adapter holds, then notifies it
			// so it redraws the new week.
			List<TeachingDate> teachingDatesClone = new ArrayList<TeachingDate>();
			teachingDatesClone.addAll(teachingDates);
			teachingDates.clear();
			teachingDates.addAll(teachingDatesClone);
			arrangeAdapter.notifyDataSetChanged();
		}

		// A chosen period is kept on the lesson's weekday in the new week, and its interval is
		// rebuilt from the times shown in the two time views.
		if(null != teachingDateSection && teachingDateSection.getTimeInterval() != null){
			
			if(null != lesson && lesson.getStartTime() != null){
				// Keeps the lesson's weekday and time, placed in the week now shown.
				selectedDate = new Date(dates.get(lesson.getStartTime().getDay()).getTime()); // 跳转周数
				selectedDate.setHours(lesson.getStartTime().getHours());
				selectedDate.setMinutes(lesson.getStartTime().getMinutes());
			}
			String timeStr = TimeUtil.formatDate( selectedDate, "yyyy-MM-dd" );
			String startStr = timeStr + " "+ startTimeTv.getText().toString();
			String endStr = timeStr + " "+ endTimeTv.getText().toString();
			Date startDate = TimeUtil.parseDate( startStr, "yyyy-MM-dd HH:mm" );
			Date endDate = TimeUtil.parseDate( endStr, "yyyy-MM-dd HH:mm" );
			teachingDateSection.getTimeInterval().setStartTime(startDate);
			teachingDateSection.getTimeInterval().setEndTime(endDate);
		}else if(lesson.getStartTime()!= null){
			// Without a chosen period the lesson's own time is shifted by jumpWeek weeks, e.g.
			// jumpWeek 2 moves it 14 days, and becomes the new selected period.
			selectedDate = TimeUtil.getNextDate(lesson.getStartTime(), jumpWeek*7); // 跳转周数
			teachingDateSection = new TeachingDateSection();
			TimeInterval timeInterval = new TimeInterval();
			timeInterval.setStartTime(TimeUtil.getNextDate(lesson.getStartTime(), jumpWeek*7));
			timeInterval.setEndTime(TimeUtil.getNextDate(lesson.getEndTime(), jumpWeek*7));
			teachingDateSection.setTimeInterval(timeInterval);
		}
		setTopDate();
	}
	/**定位到当前周的第一天*/
	public Calendar getCurrDateCal(){
		Calendar cal = calCurrent;
		// DAY_OF_WEEK counts Sunday as 1, so a Wednesday the 15th (value 4) gives 15+1-4 = 12, the
		// Sunday; the lenient calendar handles a result below 1 by moving into the previous month.
		cal.set(currYear, currMonth, currDayOfMonth+1-currDayOfWeek);
		setJumpWeekShape(cal);
		return cal;
	}
	
	/**
	 * Weeks moved away from the starting week; negative values are earlier weeks.
	 */
	private static int jumpWeek = 0;
	/**往后跳一周*/
	private Calendar getNextWeek(Calendar calCurr){
		jumpWeek ++;
		Calendar nextWeek = calCurr;
			// Always computed from the fixed curr* fields, so with jumpWeek 1 and a starting
			// Sunday on the 12th the new week starts on the 19th.
			nextWeek.set(currYear, currMonth, currDayOfMonth+1-currDayOfWeek + 7*jumpWeek);
			setJumpWeekShape(nextWeek);
		return nextWeek;
	}
	/**设置跳转周控件背景*/
	private void setJumpWeekShape(Calendar cal){
		// Uses the day before the week's Sunday: if that day is already past, the previous week
		// would be in the past, so the button is disabled and greyed.
		Date date = TimeUtil.getNextDate(new Date(cal.getTimeInMillis()), -1);
		if(date.getTime() < new Date().getTime()){
			tv_last_week.setClickable(false);
			tv_last_week.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_jump_week_dark));
			tv_last_week.setTextColor(getResources().getColor(R.color.textcolor_666666));
		}else{
			tv_last_week.setClickable(true);
			tv_last_week.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_pre_week));
			tv_last_week.setTextColor(getResources().getColor(R.color.color_ffffff));
		}
	}
	
	/**往前跳一周*/
	private Calendar getLastWeek(Calendar calCurr){
		jumpWeek --;
		Calendar lastWeek = calCurr;
			lastWeek.set(currYear, currMonth, currDayOfMonth+1-currDayOfWeek + 7*jumpWeek);
			setJumpWeekShape(lastWeek);
		return lastWeek;
	}
	private void initArrangeData(){
		// Seven placeholder days with all three periods unavailable, used when the server gives no
		// list; their dates come from arrangeAdapter.setDate.
		teachingDates = new ArrayList<TeachingDate>();
		for (int i = 0; i < 7; i++) {
			TeachingDate teachingDate = new TeachingDate();
			TeachingDateSection morning = new TeachingDateSection();
			TeachingDateSection afternoon = new TeachingDateSection();
			TeachingDateSection evening = new TeachingDateSection();
			morning.setAvailability(false);
			afternoon.setAvailability(false);
			evening.setAvailability(false);
			teachingDate.setMorning(morning);
			teachingDate.setAfternoon(afternoon);
			teachingDate.setEvening(evening);
			teachingDates.add(teachingDate);
		}
		initGvArrangeTime();
	}
	
	private void setTimeSelectd(View view) {
		// Puts back the background saved from the previously highlighted cell before the new cell
		// is saved and highlighted.
		if(viewFlag != null){
			viewFlag.setBackgroundDrawable( drawableTemp );
			drawableTemp = view.getBackground();
		}
		drawableTemp = view.getBackground();
		viewFlag = view;
		viewFlag.setBackgroundDrawable( getResources().getDrawable(R.drawable.shape_arrange_selected) );
	}
	
	private void responseGetTeachingDates(int remoteStatus,List<TeachingDate> dateList){
		// A non-empty reply replaces the list and builds the grid; any other result keeps the list
		// already held and uses placeholders only when it is empty.
		if(remoteStatus == 0){
			if(null != dateList && !dateList.isEmpty()){
				teachingDates = dateList;
				initGvArrangeTime();
			}
			if(null == teachingDates || teachingDates.isEmpty()){
				initArrangeData();
			}
		}else{
			if(null == teachingDates || teachingDates.isEmpty()){
				initArrangeData();
			}
		}
	}
	
	/**
	 * Backs the used-time list view; it is cleared and refilled in place so the existing adapter
	 * can simply be notified.
	 */
	private List<TimeArranged> arrangeds = new ArrayList<TimeArranged>();
	
	private void responseGetTimeArrangeds(int remoteStatus,List<TimeArranged> timeList,String remark){
		// Cleared before the status check, so a failed reply shows an empty list along with the
		// remark toast.
		arrangeds.clear();
		if(remoteStatus == 0){
			if(null != timeList){
				arrangeds.addAll(timeList);
			}
			if(null == usedTimeAdapter){
				usedTimeAdapter = new UsedTimeAdapter(context, arrangeds);
				usedTimeLv.setAdapter(usedTimeAdapter);
			}else{
				usedTimeAdapter.notifyDataSetChanged();
			}
		}else{
			if(null == usedTimeAdapter){
				usedTimeAdapter = new UsedTimeAdapter(context, arrangeds);
				usedTimeLv.setAdapter(usedTimeAdapter);
			}else{
				usedTimeAdapter.notifyDataSetChanged();
			}
			ToastUtil.alert(this, remark);
		}
	}
	
	@Override
	public void processMessage( Message msg )
	{
		super.processMessage( msg );
		if (msg == null)
			return;
		Bundle data = msg.getData();
		if (data == null)
			return;
		// Every reply carries its result in the bundle: "status", where 0 means success, "remark",
		// and "data".
		int status = data.getInt( "status" );
		String remark = data.getString( "remark" );
		switch (msg.what)
		{
		case MessageWhats.WHAT_SUBMITTING_TEACHING_DATE_LIST:
			if (status == 0)
			{
				ToastUtil.alert( ArrangeLessonPeriodActivity.this, getResources().getString( R.string.toast_set_success ) );
				Intent intent = new Intent( ArrangeLessonPeriodActivity.this,
						CourseListActivity.class );
				// A successful teaching-date submission opens the course list screen without
				// closing this one.
				startActivity( intent );
			}
			else
				ToastUtil.alert( ArrangeLessonPeriodActivity.this, getResources().getString( R.string.toast_set_failed ) );
			break;
		case MessageWhats.WHAT_SUBMITTING_LESSON_TABLE:
			if (status == 0)
				ToastUtil.alert( ArrangeLessonPeriodActivity.this, getResources().getString( R.string.toast_set_success ) );
			else
				ToastUtil.alert( ArrangeLessonPeriodActivity.this, getResources().getString( R.string.toast_set_failed ) );
			break;
		case MessageWhats.WHAT_GETTING_TEACHING_DATE_LIST:	// 查询授课时段
			@SuppressWarnings("unchecked")
			List<TeachingDate> dates = (List<TeachingDate>) data.getSerializable("data");
			responseGetTeachingDates(status, dates);
			break;
		case MessageWhats.WHAT_GETTING_TIME_ARRANGED_LIST:	// 查询日期已安排课程
			// Kept in the field as well, because onSaveClick and onApplyLessons test overlap
			// against the latest reply.
			timeArrangeds = (List<TimeArranged>) data.getSerializable("data");
			responseGetTimeArrangeds(status, timeArrangeds,remark);
			break;
		}
	}

	@Override
	public void onTimeItemListener(View view, Date date, byte type, int position) {
		setTimeSelectd(view);
		selectedDate = date;
		dateSectionType = type;
		this.position = position;
		// A tapped cell sets the start to the start of its period and the end to that plus the
		// order's lesson duration, e.g. afternoon with 90 minutes gives 12:00 to 13:30.
		String timeStr = TimeUtil.formatDate( selectedDate, "yyyy-MM-dd" );
		if(teachingDateSection == null){
			teachingDateSection = new TeachingDateSection();
			TimeInterval interval = new TimeInterval();
			teachingDateSection.setTimeInterval(interval);
		}
		String startStr;
		String finishStr;
	    if(dateSectionType == 0){
	    	startStr = timeStr + " "+ MORNING_DATE_START;
	 		finishStr = timeStr + " "+ MORNING_DATE_FINISH;
	 		String[] hoursArray = getResources().getStringArray(R.array.time_morning);
	 		// The wheel is reset to the first hour and minute of the new period's lists.
	 		startTimeTv.setArray(hoursArray,minuteArray,0,0,":");
	 	}else if(dateSectionType == 1){
	 		startStr = timeStr + " "+ AFTERNOON_DATE_START;
	 		finishStr = timeStr + " "+ AFTERNOON_DATE_FINISH;
	 		String[] hoursArray = getResources().getStringArray(R.array.time_afternoon);
	 		startTimeTv.setArray(hoursArray,minuteArray,0,0,":");
	 	}else{
	 		startStr = timeStr + " "+ EVENING_DATE_START;
	 		finishStr = timeStr + " "+ EVENING_DATE_FINISH;
	 		String[] hoursArray = getResources().getStringArray(R.array.time_evening);
	 		startTimeTv.setArray(hoursArray,minuteArray,0,0,":");
	 	}
		Date startDate = TimeUtil.parseDate( startStr, "yyyy-MM-dd HH:mm" );
		Date finishDate = TimeUtil.parseDate( finishStr, "yyyy-MM-dd HH:mm" );
		Date endDate = TimeUtil.getTimeAfterMinutes(startDate, order.getLessonDuration());// 获取排课课程时间
		if (null != lesson) {
			lesson.setStartTime( startDate );
			lesson.setEndTime( endDate );
		}
		// lesson and the shared section get the same interval, so checkTimes sees this choice
		// whichever branch it takes.
		teachingDateSection.getTimeInterval().setStartTime(startDate);
		teachingDateSection.getTimeInterval().setEndTime(endDate);
		startTimeTv.setText(TimeUtil.formatDate( startDate, "HH:mm" ));
		endTimeTv.setText(TimeUtil.formatDate( endDate, "HH:mm" ));
		if(!TextUtils.isEmpty( startTimeTv.getText()))
			selectedDate = date;
		setTimeRl.setVisibility( View.VISIBLE );
		if(TextUtils.isEmpty( startTimeTv.getText().toString() )){
			applyBt.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
			applyBt.setClickable(true);
		}
		// Queries the whole period, not just the lesson interval, so the list shows every busy
		// time in that part of the day.
		new GettingTimeArrangedListTask( handler, null, startDate, finishDate, null ).execute(); // 获取已安排的课程
		tv_head_time.setText(getResources().getString(R.string.text_year_month_day,
				startDate.getYear()+1900, startDate.getMonth()+1,
				startDate.getDate()));
	}

	@Override
	public void onDateSelected(String value) {
		// The wheel's "HH:mm" value is joined to the selected day's date; a "14:30" pick with a
		// 60-minute lesson gives 14:30 to 15:30.
		String dateStr = TimeUtil.formatDate( selectedDate, "yyyy-MM-dd" );
		Date startDate = TimeUtil.parseDate( new StringBuffer(dateStr).append(" ").append(value).toString(), "yyyy-MM-dd HH:mm" );
		startTimeTv.setText(TimeUtil.formatDate( startDate,"HH:mm" ));
		Date endDate = TimeUtil.getTimeAfterMinutes(startDate, order.getLessonDuration());// 获取排课课程时间
 		endTimeTv.setText(TimeUtil.formatDate( endDate, "HH:mm" ));
		// Writes the new start into the teaching date of the last tapped column; position is 0
		// until a cell has been tapped.
		TeachingDate teachingDate = teachingDates.get(position);
		teachingDate.setDate(startDate);
		TimeInterval timeInterval = new TimeInterval();
		timeInterval.setStartTime(startDate);
		timeInterval.setEndTime(endDate);
		if (null != lesson) {
			lesson.setStartTime( startDate );
			lesson.setEndTime( endDate );
		}
		if(teachingDateSection==null){
			teachingDateSection = new TeachingDateSection();
		}
		// The section gets a new interval object and the current period type, and is appended to
		// teachingDateSections on every wheel change, so the same section can appear there more
		// than once.
		teachingDateSection.setTimeInterval(timeInterval);
		teachingDateSection.setType(dateSectionType);
		teachingDateSections.add(teachingDateSection);
	}
}
