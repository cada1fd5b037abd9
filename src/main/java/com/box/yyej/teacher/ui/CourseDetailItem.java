/*
 * Draws one lesson row in a course schedule: its date block, its lesson-of-total label, its title
 * and time range, a sign button and a comment button. setLessonCount and setData must be called
 * before the row is used, because setLesson formats the total at that moment and the sign handler
 * reads the list. Signing goes through OnChangeLessonStatusListener, and commenting opens
 * LessonCommentActivity with the lesson and the total count.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.Lesson;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.LessonCommentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

public class CourseDetailItem extends RelativeLayout {

    @ViewInject(id = R.id.tv_dayof_month)
    private TextView tv_dayof_month;

    @ViewInject(id = R.id.tv_month)
    private TextView tv_month;

    @MarginsInject(left = 34, right = 22)
    @ViewInject(width = 110, height = 110, id = R.id.ll_date)
    private LinearLayout ll_date;

    @MarginsInject(top = 35, right = 20, bottom = 20)
    @ViewInject(id = R.id.tv_detail_time)
    private TextView detailTimeTv;


    @MarginsInject(left = 5)
    @ViewInject(id = R.id.tv_curr_couIn_total)
    private TextView tv_curr_couIn_total;

    @ViewInject(id = R.id.tv_curr_course)
    private TextView tv_curr_course;

    @MarginsInject(left = 10, right = 20)
    @ViewInject(width = 110, height = 68, id = R.id.bt_comment)
    private Button commentBt;

    @ViewInject(id = R.id.tv_cou_title)
    private TextView tv_cou_title;

    @ViewInject(height = 1, id = R.id.line_bottom)
    private View line_Bottom;

    @ViewInject(width =  136, height = 68, id = R.id.tv_taked_course)
    private TextView tv_taked_course;

    @ViewInject(height = 180,id = R.id.rl_course_content)
    private RelativeLayout rl_course_content;

    private Resources res;

    /**
     * The lesson row being shown; lessonCount is the total used in the "n of total" text, and data
     * is the whole lesson list that the sign check reads.
     */
    private Lesson lesson;
    private int lessonCount;
    private List<Lesson> data;

    public Lesson getLesson() {
        return lesson;
    }

    private OnChangeLessonStatusListener onChangeLessonStatusListener;

    public CourseDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_course_detail, this);
        ViewUtils.inject(this);
        res = context.getResources();
    }

    /**
     * Acts only when the lesson's status is 0; the listener must be set, because it is called
     * without a null check.
     */
    @OnClick(R.id.tv_taked_course)
    protected void takedCourseOnclick(View view) {
        if(getLesson().getStatus() == 0){
            // Lesson numbers count from 1, and data is read by index, so it must be ordered by
            // number. Example: for lesson 3, entries 0 and 1 are checked, and if either still has
            // status 0 the row shows a toast and stops.
            if (lesson.getNumber() != 1) {
                // earlier lessons must be signed first
                for (int i = 0; i < lesson.getNumber() - 1; i++) {
                    if (data.get(i).getStatus() == 0) {
                        ToastUtil.alert(getContext(), getResources().getString(R.string.toast_sign_before));
                        return;
                    }
                }
            }
            onChangeLessonStatusListener.onChangeLessonStatusListener(tv_taked_course, lesson);
        }
    }

    @OnClick(R.id.bt_comment)
    protected void onCommentBtClick(View view) {
        // Formatting to a date and parsing it back drops the time of day, so comments open from
        // midnight of the lesson's start day. Example: for a lesson at 15:00, a tap at 09:00 that
        // day is already allowed.
        Date startDate = TimeUtil.parseDate(TimeUtil.formatDate(lesson.getStartTime(),"yyyy-MM-dd"),"yyyy-MM-dd");//把开始时间精确到天
        if((new Date().getTime() >= startDate.getTime())){

            Intent intent = new Intent(getContext(), LessonCommentActivity.class);
            intent.putExtra("lesson",lesson);
            intent.putExtra("lesson_count",lessonCount);

            getContext().startActivity(intent);
        }else{
            ToastUtil.alert(getContext(), getResources().getString(R.string.toast_sign_time_except));
        }
    }


    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
        // The substrings assume a string whose characters 4–5 are the month and whose characters
        // from index 6 on are the day, as in eight digits of year, month and day.
        String date = TimeUtil.getDateString(lesson.getStartTime());
        String dayOfMonth = date.substring(6,date.length());
        String month = date.substring(4,6);
        tv_dayof_month.setText(dayOfMonth + getResources().getString(R.string.unit_day));
        tv_month.setText(month + getResources().getString(R.string.unit_month));
        tv_curr_course.setText(String.format(getResources().getString(R.string.text_lesson_number),lesson.getNumber()));
        tv_curr_couIn_total.setText(String.format(getResources().getString(R.string.text_number_in_total),lesson.getNumber(),lessonCount));
        tv_cou_title.setText(lesson.getTitle());
        // The time range is written only when both ends are present; otherwise the view keeps
        // whatever text it had.
        if(lesson.getStartTime() != null && lesson.getEndTime() != null){
            String startTime = (TimeUtil.formatDate(lesson.getStartTime(), "HH:mm"));
            String endTime = (TimeUtil.formatDate(lesson.getEndTime(),"HH:mm"));
            detailTimeTv.setText(MessageFormat.format(getResources().getString(R.string.text_lesson_detail_time), startTime, endTime));
        }
        // Only statuses 0, 2, 3 and 4 change the button text and backgrounds; any other status
        // changes just this text colour. Only status 4 touches the comment button, dimming it and
        // turning off its clicks.
        tv_taked_course.setTextColor(getResources().getColor(R.color.color_ffffff));
        if (lesson.getStatus() == 0) {
            tv_taked_course.setText(R.string.text_lesson_sign);
            tv_taked_course.setBackgroundDrawable(res.getDrawable(R.drawable.shape_take_course_light));
            ll_date.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_block_3cdeb7));
        } else if (lesson.getStatus() == 3) {
            tv_taked_course.setText(R.string.text_lesson_over);
            tv_taked_course.setBackgroundDrawable(res.getDrawable(R.drawable.shape_take_course_dark));
            ll_date.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_block_dddddd));
        }else if(lesson.getStatus() == 4){
            tv_taked_course.setText(R.string.text_lesson_drop);
            tv_taked_course.setBackgroundDrawable(res.getDrawable(R.drawable.shape_take_course_dark));
            ll_date.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_block_dddddd));
            commentBt.setBackgroundDrawable(res.getDrawable(R.drawable.shape_take_course_dark));
            commentBt.setClickable(false);
        }else if(lesson.getStatus() == 2){
            tv_taked_course.setText(R.string.text_lesson_sign);
            tv_taked_course.setBackgroundDrawable(res.getDrawable(R.drawable.shape_take_course_dark));
            ll_date.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_block_3cdeb7));
        }
    }


    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public List<Lesson> getData() {
        return data;
    }

    public void setData(List<Lesson> data) {
        this.data = data;
    }

    public OnChangeLessonStatusListener getOnChangeLessonStatusListener() {
        return onChangeLessonStatusListener;
    }

    public void setOnChangeLessonStatusListener(OnChangeLessonStatusListener onChangeLessonStatusListener) {
        this.onChangeLessonStatusListener = onChangeLessonStatusListener;
    }

    /**
     * Lets the owner carry out signing; it receives the sign view and the lesson.
     */
    public interface OnChangeLessonStatusListener {

        void onChangeLessonStatusListener(View view, Lesson lesson);
    }
}
