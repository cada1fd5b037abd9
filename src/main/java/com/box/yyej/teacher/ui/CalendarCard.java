/*
 * Renders a month as a grid whose rows run Monday to Sunday, padding the start with the last days
 * of the previous month and the end with the first days of the next. The shown month lives in
 * mYearAndMonth, with a 0-based month as in Calendar.MONTH. Every change (setCurrentCalendar,
 * setCurrentYearAndMonth, the two month steps, setHasLessonList) goes through notifyDataChanged.
 * That call fades the grid in, rebuilds the cell list, refreshes the adapter and then reports the
 * month to the change listener. Day-selection listeners are handed straight to the adapter.
 */
package com.box.yyej.teacher.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.adapter.CalendarGridViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 外层layout里面为Gridview
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class CalendarCard extends LinearLayout{

	private Context mContext;

	private GridViewWithoutScroll mGv;
	private CalendarGridViewAdapter mGridViewAdapter;

	private YearAndMonth mYearAndMonth = new YearAndMonth();

	private OnCalendarChangeListener mOnCalendarChangeListener;
	
	/**
	 * Applied only when its size equals the number of days in the shown month; otherwise every
	 * current-month cell gets hasLesson false.
	 */
	private List<Boolean> hasLessonList;//一个list的数据，listsize=day数量,代表day是否有课

	public CalendarCard(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		View convertView = LayoutInflater.from(mContext).inflate(//聚合view
				R.layout.widget_common_calendar, this, true);//因为gv是wrapcontent，布局中必须用固定长宽限定父控件大小。
		mGv = (GridViewWithoutScroll) convertView.findViewById(R.id.widget_common_calendar_gv);

		mGridViewAdapter = new CalendarGridViewAdapter(mContext);
		mGv.setAdapter(mGridViewAdapter);//只需要设置一次就好，不用经常设置
	}

	//设置，然后notify
	public void setCurrentCalendar(Calendar calendar) {
		mYearAndMonth.year = calendar.get(Calendar.YEAR);
		mYearAndMonth.month = calendar.get(Calendar.MONTH);
		// Only the day goes to the adapter; year and month stay here and decide which grid is
		// built.
		mGridViewAdapter.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		notifyDataChanged();
	}

	public void setCurrentYearAndMonth(YearAndMonth yearAndMonth) {
		// The caller's object is kept by reference, so later month steps change that same object.
		mYearAndMonth = yearAndMonth;
		notifyDataChanged();
	}

	public void toBeforeCalendar() {
		// Wraps across the year boundary: month 0 steps back to month 11 of the previous year, and
		// toAfterCalendar does the reverse from 11 to 0.
		if (mYearAndMonth.month <= 0) {
			mYearAndMonth.month = 11;
			mYearAndMonth.year -= 1;
		} else {
			mYearAndMonth.month -= 1;
		}
		notifyDataChanged();
	}

	public void toAfterCalendar() {
		if (mYearAndMonth.month >= 11) {
			mYearAndMonth.month = 0;
			mYearAndMonth.year += 1;
		} else {
			mYearAndMonth.month += 1;
		}
		notifyDataChanged();
	}

	//计算这月的gvitem，包括上下个月可见日历和这月的日历。
	private List<CalendarItemData> getGvDataByYearAndMonth() {
		// Kept in a field because setHasLessonList uses it as the offset of day 1 inside list.
		firstDaySpaceCount = getFirstDayOfSpaceCount(mYearAndMonth);
		int lastSpaceCount = getLastDayOfSpaceCount(mYearAndMonth);
		int dayNumInMonth = getDayNumInMonth(mYearAndMonth);	

		return getGvListData(firstDaySpaceCount, lastSpaceCount, dayNumInMonth);
	}

	//执行notify，执行回调
	private void notifyDataChanged() {
		// The listener is called only after the adapter has been given the rebuilt data, so it
		// sees the new month.
		performAnim();//动画
		mGridViewAdapter.setDatas(getGvDataByYearAndMonth());//设置数据源
		mGridViewAdapter.notifyDataSetChanged();//刷新
		if ( mOnCalendarChangeListener != null)
			mOnCalendarChangeListener.onCalendarChange(mYearAndMonth);

	}

	private void performAnim() {

		// Fades the grid from fully transparent to opaque over 150 ms on each change.
		Animator animator = ObjectAnimator.ofFloat(mGv, "alpha", 0, 1);
		animator.setDuration(150);
		animator.start();
	}

	/**
	 * Holds the most recently built grid; each rebuild replaces it with a new list.
	 */
	List<CalendarItemData> list;
	private int firstDaySpaceCount;
	//将计算好的calendarData塞到arraylist中，返回这些数据
	private List<CalendarItemData> getGvListData(int firstSpaceCount, int lastSpaceCount, int dayNumInMonth) {
		list = new ArrayList<CalendarItemData>();

		Calendar cal = Calendar.getInstance();
		// Day is pinned to the 1st so the month shifts below cannot overflow into a further month.
		cal.set(mYearAndMonth.year, mYearAndMonth.month, 1);

		//这部分所添加的日历是上个月最后几天的日历
		for (int i = 0; i < firstSpaceCount; i++) {
			CalendarItemData item = new CalendarItemData();//元素数据
			Calendar calendar = (Calendar) cal.clone();
			calendar.add(Calendar.MONTH, -1);//前移一月
			// Fills the last days of the previous month: with a 30-day previous month and 3
			// leading cells, i = 0, 1, 2 gives 28, 29, 30.
			calendar.set(Calendar.DAY_OF_MONTH,
					getDayNumInMonth(calendar) - firstSpaceCount + i + 1);//将日期设置为该月
			item.calendar = calendar;
			item.isToday = isToday(calendar);
			item.monthPos = CalendarItemData.MONTH_PRE;//上个月
			list.add(item);
		}

		//为current月份的day添加日历数据
		for (int i = 0; i < dayNumInMonth; i++) {
			CalendarItemData item = new CalendarItemData();
			Calendar calendar = (Calendar) cal.clone();
			calendar.set(Calendar.DAY_OF_MONTH, i + 1);//设置该月的i+1天
			item.calendar = calendar;
			if (hasLessonList!=null&&hasLessonList.size()==dayNumInMonth) {
				item.hasLesson=hasLessonList.get(i);//设置是否有课
			}else {
				item.hasLesson=false;
			}
			item.isToday = isToday(calendar);
			item.monthPos = CalendarItemData.MONTH_CURRENT;//这个月
			list.add(item);
		}

		//为下月start添加数据
		for (int i = 0; i < lastSpaceCount; i++) {
			CalendarItemData item = new CalendarItemData();
			Calendar calendar = (Calendar) cal.clone();
			calendar.add(Calendar.MONTH, 1);
			// The next month's days run from 1 up to lastSpaceCount.
			calendar.set(Calendar.DAY_OF_MONTH, i + 1);
			item.calendar = calendar;
			item.isToday = isToday(calendar);
			item.monthPos = CalendarItemData.MONTH_NEXT;//下个月
			list.add(item);
		}

		return list;
	}

	public void setOnCalendarChangeListener(OnCalendarChangeListener onCalendarChangeListener) {
		mOnCalendarChangeListener = onCalendarChangeListener;
	}

	public void setOnDaySelectListener(CalendarGridViewAdapter.OnDaySelectListener onDaySelectListener) {
		mGridViewAdapter.setOnDaySelectListener(onDaySelectListener);
	}

	/**
	 * 获取这个月第一天前面有多少空白
	 * @return 例如周一，周二，周日的空白数量为0，1，6
	 */
	private static int getFirstDayOfSpaceCount(YearAndMonth yearAndMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(yearAndMonth.year, yearAndMonth.month, 1);
		int firstDayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Example: a month starting on Sunday (DAY_OF_WEEK 1) gives (1 - 2 + 7) % 7 = 6 leading
		// cells.
		return weekToSpaceCount(firstDayInWeek);
	}

	/**
	 * 获取最后一寸的空白数量
	 */
	private static int getLastDayOfSpaceCount(YearAndMonth yearAndMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(yearAndMonth.year, yearAndMonth.month, getDayNumInMonth(yearAndMonth));
		int lastDayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Example: a month ending on Wednesday (DAY_OF_WEEK 4) gives 6 - 2 = 4 trailing cells,
		// Thursday to Sunday.
		return 6 - weekToSpaceCount(lastDayInWeek);
	}

	/**
	 * 计算空白数量
	 */
	private static int weekToSpaceCount(int week) {
		// Maps Calendar's Sunday=1..Saturday=7 to a Monday-first column index, Monday 0 through
		// Sunday 6.
		return (week - 2 + 7) % 7;
	}

	private static int getDayNumInMonth(YearAndMonth yearAndMonth) {
		Calendar cal = Calendar.getInstance();
		// 先置为1号，避免当前日期超出目标月份天数时月份溢出
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, yearAndMonth.year);
		cal.set(Calendar.MONTH, yearAndMonth.month);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static int getDayNumInMonth(Calendar cal) {
		// Called on a clone whose day is already the 1st, so a shifted month reports its own
		// length.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static boolean isToday(Calendar calendar) {
		// Compares year, month and day only; the hour, minute and second fields returned by
		// getTimeFields are ignored.
		long currentTime = System.currentTimeMillis();
		int[] currentIntArr = getTimeFields(currentTime);
		int[] targetIntArr = getTimeFields(calendar.getTimeInMillis());
		return currentIntArr[0] == targetIntArr[0] && currentIntArr[1] == targetIntArr[1] && currentIntArr[2] == targetIntArr[2];
	}

	public static int[] getTimeFields(long timeInMill) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMill);
		int[] timeFields = {
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND)
		};
		return timeFields;
	}

	/**
	 * 月份变化回调
	 */
	public interface OnCalendarChangeListener {
		public void onCalendarChange(YearAndMonth yearAndMonth);
	}

	/**
	 * Mutable and handed to the listener by reference, so the listener sees this card's live
	 * object.
	 */
	public static class YearAndMonth {
		public int year;
		public int month;
	}
	public List<Boolean> getHasLessonList() {
		return hasLessonList;
	}

	public void setHasLessonList(List<Boolean> hasLessonList) {
		// The hasLessonList argument must be non-null once a grid has been built, since its size
		// is read here. The patch loop stops at the end of either list, but notifyDataChanged then
		// rebuilds list from hasLessonList anyway.
		this.hasLessonList=hasLessonList;
		if (list!=null) {
			for (int i = 0; i < hasLessonList.size() && firstDaySpaceCount + i < list.size(); i++) {
				list.get(firstDaySpaceCount+i).hasLesson=hasLessonList.get(i);
			}
		}
		notifyDataChanged();
	}

}
