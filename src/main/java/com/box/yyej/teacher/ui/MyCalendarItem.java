/*
 * Draws one day cell of a month calendar grid: the day-of-month number plus a dot when the day has
 * lessons. checkItem colours the cell by whether it belongs to a neighbouring month, falls in a
 * month later or earlier than the current one, comes before or after today, or is the selected
 * day. The colouring runs inside setCalendarItemData and reads the selected day at that moment, so
 * setDay has to be called first.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.Date;

public class MyCalendarItem extends RelativeLayout {
    private Context context;
    private Resources res;
    @ViewInject(id = R.id.tv_day, height = 54, width = 54)
    public TextView tv_day;

    @ViewInject(id = R.id.dot, height = 10, width = 10)
    public View dot;

    @ViewInject(id = R.id.rl_content, height = 65)
    private RelativeLayout rl_content;

    /**
     * Supplies the calendar, monthPos and hasLesson values that checkItem reads; set only through
     * setCalendarItemData.
     */
    private CalendarItemData calendarItemData;

    public MyCalendarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        res = context.getResources();

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.item_gv_one_week, this);

        // Fills the annotated fields from this view's inflated children and sizes them per the
        // annotations.
        ViewUtils.inject(this);
    }

    public void setCalendarItemData(CalendarItemData calendarItemData) {
        this.calendarItemData = calendarItemData;
        // Calendar.DATE is the day of the month, so the 7th shows "7".
        tv_day.setText(calendarItemData.calendar.get(Calendar.DATE) + "");
        checkItem(calendarItemData.calendar);
    }

    /**
     * Captured once when the cell is created, so month comparisons use the current month as of
     * that moment.
     */
    private Calendar calCurrent = Calendar.getInstance();
    /**
     * Selected day of the month; the default 0 matches no date, so nothing is highlighted until
     * setDay is called.
     */
    private int day;

    public void setDay(int day) {
        this.day = day;
    }

    private void checkItem(Calendar cal) {
        //非本月，下个月，上个月
        if (calendarItemData.monthPos != 0) {
            // A nonzero monthPos marks a cell from the neighbouring month, which gets white text
            // and no dot handling.
            tv_day.setTextColor(res.getColor(R.color.color_ffffff));
        } else {
            //之后月份的日期
            if (cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH) > calCurrent.get(Calendar.YEAR) * 12 + calCurrent.get(Calendar.MONTH)) {
                // Year times 12 plus month gives one month count, so comparisons work across
                // years: January 2016 is 2016*12+0 = 24192, which is greater than December 2015 at
                // 2015*12+11 = 24191.
                tv_day.setTextColor(res.getColor(R.color.textcolor_333333));
                tv_day.setBackgroundColor(res.getColor(R.color.color_ffffff));
                if (calendarItemData.hasLesson) {
                    dot.setVisibility(View.VISIBLE);
                    dot.setBackgroundDrawable(res.getDrawable(R.drawable.shape_dot_aeaeae));
                }
            } else if (cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH) < calCurrent.get(Calendar.YEAR) * 12 + calCurrent.get(Calendar.MONTH)) {
                // A month earlier than the current one gets grey text and the lighter dot.
                tv_day.setTextColor(res.getColor(R.color.textcolor_999999));
                tv_day.setBackgroundColor(res.getColor(R.color.color_ffffff));
                if (calendarItemData.hasLesson) {
                    dot.setVisibility(View.VISIBLE);
                    dot.setBackgroundDrawable(res.getDrawable(R.drawable.shape_dot_dddddd));
                }
            } else {
                //当月其他日期
                if (cal.get(Calendar.DATE) >= new Date().getDate()) {
                    // Within the current month, days are compared by day of month against today in
                    // local time, and today itself counts as upcoming.
                    tv_day.setTextColor(res.getColor(R.color.textcolor_333333));
                    if (calendarItemData.hasLesson) {
                        dot.setVisibility(View.VISIBLE);
                        dot.setBackgroundDrawable(res.getDrawable(R.drawable.shape_dot_aeaeae));
                    }
                } else {
                    tv_day.setTextColor(res.getColor(R.color.textcolor_999999));
                    if (calendarItemData.hasLesson) {
                        //已过期，只要是dd前就显示已过期
                        dot.setVisibility(View.VISIBLE);
                        dot.setBackgroundDrawable(res.getDrawable(R.drawable.shape_dot_dddddd));
                    }
                }

                //当前选中天，不显示dot
                if (cal.get(Calendar.DATE) == day) {
                    // The selected day overrides the colours above with a circle background and
                    // white text. Its dot is made INVISIBLE, keeping its space without drawing it.
                    // This check only runs inside the current-month branch.
                    tv_day.setBackgroundDrawable(res.getDrawable(R.drawable.shape_bg_circle_day));
                    tv_day.setTextColor(res.getColor(R.color.color_ffffff));

                    if (calendarItemData.hasLesson) {
                        dot.setVisibility(View.INVISIBLE);
                        dot.setBackgroundDrawable(res.getDrawable(R.drawable.shape_dot_aeaeae));
                    }
                }
            }
        }
    }


}
