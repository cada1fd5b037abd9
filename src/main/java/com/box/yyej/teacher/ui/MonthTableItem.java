/*
 * Renders one lesson row of a teacher's month schedule inside a RecyclerView. setData binds a
 * RichLesson into the avatar, name, title, time, lesson-count and address views, and decides
 * whether the sign-in strip shows. setData must run before any click, because onClick reads the
 * stored lesson. Tapping the row opens the course interaction screen. Each strip button forwards
 * the lesson, this row and a TYPE_* code to an OnSignClickListener, which can then call
 * hideSignButton to collapse the strip.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.ViewAnimationUtil;
import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.CourseInteractionActivity;
import com.box.yyej.ui.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.Date;

public class MonthTableItem extends RelativeLayout implements View.OnClickListener {

    /**
     * Type codes passed as the third argument of OnSignClickListener, one per strip button: sign,
     * untaken course, and the click-reset button that appears for status 1.
     */
    public static final byte TYPE_SIGN = 0;
    public static final byte TYPE_UNTAKE_COURSE = 1;
    public static final byte TYPE_CLICK_REST = 2;

    /**
     * Fields carrying these annotations stay null until ViewUtils.inject runs in the constructor,
     * which also applies the sizes, margins, paddings and images given here.
     */
    @ImgViewInject(id = R.id.iv_arrow, src = R.drawable.btn_arrow)
    @PaddingInject(right = 34)
    private ImageView arrowIv;
    @ViewInject(height = 208, id = R.id.rl_content)
    private RelativeLayout contentRL;
    @ImgViewInject(id = R.id.iv_msg, src = R.drawable.course_icon_chat)
    @PaddingInject(right = 5)
    private ImageView ivMsg;
    @MarginsInject(left = 20, right = 20)
    @ViewInject(height = 158, id = R.id.iv_avatar, width = 158)
    private SelectableRoundedImageView avatarIV;
    @PaddingInject(left = 5)
    @MarginsInject(left = 20)
    @ViewInject(id = R.id.tv_name, width = 158)
    private TextView nameTv;
    @MarginsInject(right = 10)
    @ViewInject(id = R.id.tv_subject_address)
    private TextView addressTv;
    @ViewInject(id = R.id.tv_subject_number)
    private TextView numberTv;
    @MarginsInject(left = 20, right = 10)
    @ViewInject(id = R.id.tv_subject_title)
    private TextView titleTv;
    @MarginsInject(left = 20, right = 10)
    @ViewInject(id = R.id.tv_date_detail)
    private TextView dateDetailTv;
    @ViewInject(id = R.id.tv_subject)
    private TextView subjectTv;
    @MarginsInject(left = 10, right = 10)
    @ViewInject(height = 90, id = R.id.ll_sign)
    private LinearLayout signLl;
    @ViewInject(height = 68, id = R.id.bt_untake_course, width = 136)
    private TextView unTakeCourseBt;
    @MarginsInject(right = 22)
    @ViewInject(height = 68, id = R.id.bt_sign, width = 200)
    private TextView signBT;
    @MarginsInject(left = 22, right = 22)
    @ViewInject(id = R.id.tv_sign, width = 158)
    private TextView signTv;
    @ViewInject(id = R.id.iv_tag)
    private ImageView statusIv;
    @ViewInject(height = 68, id = R.id.tv_click_reset, width = 340)
    private TextView clickResetTv;
    /**
     * May be null; every strip-button click checks it, so without a listener those buttons do
     * nothing.
     */
    private OnSignClickListener listener;

    /**
     * Refreshed on each setData, so a row kept alive past midnight compares against the current
     * day.
     */
    private Date currDate = new Date();
    /**
     * Set by setData; onClick dereferences it, so a click before the first setData throws
     * NullPointerException.
     */
    private RichLesson richLesson;

    public MonthTableItem(Context context) {
        this(context, null);
    }

    public MonthTableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as root attaches the layout's children directly to this RelativeLayout.
        View view = inflater.inflate(R.layout.item_month_table, this);
        ViewUtils.inject(view, this);
        // Giving the row the id R.id.container lets its own clicks land in the container case of
        // the shared onClick switch.
        setId(R.id.container);
        setOnClickListener(this);
        setBackgroundColor(Color.parseColor("#ffffff"));
        // RecyclerView.LayoutParams let the row go straight into a RecyclerView at full width,
        // with its height taken from content.
        this.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // The row and all three strip buttons share this listener; onClick tells them apart by
        // view id.
        signBT.setOnClickListener(this);
        signBT.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_orange_ff9900_6));
        nameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_corner_6_b0000000));
        unTakeCourseBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_blue_3cbed7_6));
        unTakeCourseBt.setOnClickListener(this);
        clickResetTv.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.selector_orange_ff9900_6));
        clickResetTv.setOnClickListener(this);
    }

    public void setData(RichLesson richLesson) {
        this.richLesson = richLesson;
        currDate = new Date();

        // Status 3 and 2 each get a corner tag; any other status clears the image, so a recycled
        // row does not keep the previous lesson's tag.
        if (richLesson.getStatus() == 3) {
            statusIv.setImageResource(R.drawable.course_right_top_icon_finish);
        } else if (richLesson.getStatus() == 2) {
            statusIv.setImageResource(R.drawable.course__right_top_icon_checked);
        } else {
            statusIv.setImageResource(0);// 清除图片
        }

        avatarIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // If building or starting the Picasso request throws, the pending request for this view is
        // cancelled and the placeholder is set directly, so an earlier request cannot later
        // overwrite it.
        try {
            Picasso.with(getContext()).load(richLesson.getTarget().getHeadUrl())
                    .placeholder(R.drawable.default_avatar_student)
                    .into(avatarIV);
        } catch (Exception e) {
            e.printStackTrace();
            Picasso.with(getContext()).cancelRequest(avatarIV);
            avatarIV.setImageResource(R.drawable.default_avatar_student);
        }
        nameTv.setText(richLesson.getTarget().getName());
        // Characters 8–10 and 10–12 of these strings are joined with a colon below as hour:minute,
        // so each must be at least 12 characters long; if characters 8–11 are 1430, the text shows
        // 14:30.
        String start_time = TimeUtil.getTime(richLesson.getStartTime());
        String end_time = TimeUtil.getTime(richLesson.getEndTime());

        titleTv.setText(MessageFormat.format(getResources().getString(R.string.message_format_lesson_title), richLesson.getSubject().getName(), richLesson.getNumber()));

        subjectTv.setText(richLesson.getSubject().getName());
        // The weekday comes from getWeekNum minus one, so a value of 1 picks the first entry of
        // week_array_long, and 0 would index -1 and throw.
        dateDetailTv.setText(String.format(getResources().getString(R.string.text_detail_time),
                getResources().getStringArray(R.array.week_array_long)[TimeUtil.getWeekNum(richLesson.getStartTime()) - 1],
                start_time.substring(8, 10) + ":" + start_time.substring(10, 12),
                end_time.substring(8, 10) + ":" + end_time.substring(10, 12)));

        // Shows the lesson's position in its order, for example 3/10 for lesson 3 of 10.
        numberTv.setText(richLesson.getNumber() + "/" + richLesson.getLessonCount());
        // The else branch clears both the text and the icon, so a recycled row shows no address
        // from an earlier lesson.
        if (richLesson.getAddress() != null) {
            addressTv.setText(richLesson.getAddress().getAddress());
            addressTv.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(getContext(), R.drawable.teacher_list_icon_location), null, null, null);
        } else {
            addressTv.setText("");
            addressTv.setCompoundDrawables(null, null, null, null);
        }

        //开课时间不晚于今天零点、状态为0或1的课程才显示签到
        if (richLesson.getStartTime().getTime() <=
                (TimeUtil.parseDate(TimeUtil.formatDate(currDate, "yyyy-MM-dd"), "yyyy-MM-dd").getTime())
                && (richLesson.getStatus() == 0 || richLesson.getStatus() == 1)) {
            // Midnight is found by formatting currDate as yyyy-MM-dd and parsing it back. A lesson
            // starting at 09:00 today is therefore later than that midnight, and its strip stays
            // hidden.
            signLl.setVisibility(View.VISIBLE);
            // Status 1 shows only the click-reset button, and status 0 shows sign and
            // untaken-course. Each branch sets all three visibilities, so a recycled row cannot
            // mix the two sets.
            if (richLesson.getStatus() == 1) {
                signBT.setVisibility(View.GONE);
                unTakeCourseBt.setVisibility(View.GONE);
                clickResetTv.setVisibility(View.VISIBLE);
            } else {
                signBT.setVisibility(View.VISIBLE);
                unTakeCourseBt.setVisibility(View.VISIBLE);
                clickResetTv.setVisibility(View.GONE);
            }
        } else {
            // Only the container is hidden; the inner buttons keep whatever visibility they had
            // until the next bind that shows the strip sets them again.
            signLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                // Passes the lesson's order under "orderId" and the student's ID under
                // "student_id" to CourseInteractionActivity.
                Intent intent = new Intent(getContext(), CourseInteractionActivity.class);
                intent.putExtra("orderId", richLesson.getOrder());
                intent.putExtra("student_id", richLesson.getTarget().getID());
                getContext().startActivity(intent);
                break;
            case R.id.bt_sign:
                if (listener != null) {
                    listener.onSignClickListener(richLesson, this, TYPE_SIGN);
                }
                break;
            case R.id.bt_untake_course:
                if (listener != null) {
                    listener.onSignClickListener(richLesson, this, TYPE_UNTAKE_COURSE);
                }
                break;
            case R.id.tv_click_reset:
                if (listener != null) {
                    listener.onSignClickListener(richLesson, this, TYPE_CLICK_REST);
                }
                break;
        }
    }

    /**
     * Collapses the strip through ViewAnimationUtil.collapse only when it is visible, so calling
     * this on a row without a strip does nothing.
     */
    public void hideSignButton() {
        if (signLl.getVisibility() == View.VISIBLE) {
            ViewAnimationUtil.collapse(signLl);
        }
    }

    public OnSignClickListener getListener() {
        return listener;
    }

    public void setListener(OnSignClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bound lesson, the row itself so the handler can call hideSignButton, and one of
     * the TYPE_* codes.
     */
    public interface OnSignClickListener {
        void onSignClickListener(RichLesson lesson, MonthTableItem item, byte type);
    }
}
