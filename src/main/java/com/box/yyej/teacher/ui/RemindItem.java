/*
 * Shows one lesson reminder row: an avatar, a name over the avatar, the subject, the lesson number
 * out of the lesson count, a title, the weekday with start and end times, and the address. The
 * constructor inflates the layout and binds the annotated fields through ViewUtils. setValue fills
 * them from a RichLesson, and onMeasure fixes the row height whatever the parent asks.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.SelectableRoundedImageView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.MessageFormat;

public class RemindItem extends RelativeLayout implements RecyclerViewAdapter.RecyclerViewControl<RichLesson> {

    @MarginsInject(left = 20, right = 20)
    @ViewInject(id = R.id.iv_avatar, width = 158, height = 158)
    public SelectableRoundedImageView avatarIV;

    @ViewInject(id = R.id.tv_subject)
    public TextView subjectTv;

    @ViewInject(id = R.id.tv_subject_number)
    public TextView numberTv;

    @MarginsInject(left = 20, right = 10)
    @ViewInject(id = R.id.tv_subject_title)
    public TextView titleTv;

    @MarginsInject(right = 10)
    @ViewInject(id = R.id.tv_subject_address)
    public TextView addressTv;


    @MarginsInject(left = 20, right = 10)
    @ViewInject(id = R.id.tv_date_detail)
    public TextView dateDetailTv;

    @MarginsInject(left = 20)
    @PaddingInject(left = 5)
    @ViewInject(id = R.id.tv_name, width = 158)
    public TextView nameTv;

    @ImgViewInject(id = R.id.iv_arrow, src = R.drawable.btn_arrow)
    @PaddingInject(right = 34)
    public ImageView arrowIv;

    @ImgViewInject(id = R.id.iv_msg, src = R.drawable.course_icon_chat)
    @PaddingInject(right = 5)
    public ImageView ivMsg;

    /**
     * The lesson last passed to setValue, kept so code outside this class can read which lesson
     * the row shows.
     */
    public RichLesson richLesson;

    public RemindItem(Context context) {
        this(context, null);
    }

    public RemindItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_remind, this);
        // With this as root, inflate returns this view itself, so injection searches this view's
        // own children for the annotated ids.
        ViewUtils.inject(v, this);
        setBackgroundColor(Color.parseColor("#ffffff"));
        // The name sits on a rounded dark-bottom shape so it reads over the avatar.
        nameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_corner_6_b0000000));
    }

    @Override
    public void setValue(RichLesson rl) {
        this.richLesson = rl;
        RequestCreator requestCreator;
        if (rl != null && rl.getTarget() != null
                && !TextUtils.isEmpty(rl.getTarget().getHeadUrl())) {
            requestCreator = Picasso.with(getContext()).load(rl.getTarget().getHeadUrl())
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default);
        } else {
            // Without a usable URL the default avatar is loaded directly, so a recycled row does
            // not keep a previous lesson's picture.
            requestCreator = Picasso.with(getContext()).load(R.drawable.avatar_default);
        }
        requestCreator.into(avatarIV);
        nameTv.setText(rl.getTarget().getName());
        subjectTv.setText(rl.getSubject().getName());
        // Characters 8–9 and 10–11 of each getTime result are taken as hour and minute, so "14"
        // and "30" become "14:30"; the strings must be at least 12 characters long.
        String startDate = TimeUtil.getTime(rl.getStartTime());
        String endDate = TimeUtil.getTime(rl.getEndTime());
        // getWeekNum is treated as starting at 1: a result of 1 picks index 0 of the long weekday
        // array.
        dateDetailTv.setText(String.format(getResources().getString(R.string.text_detail_time), getResources()
                .getStringArray(R.array.week_array_long)[TimeUtil.getWeekNum(rl.getStartTime()) - 1], startDate.substring
                (8, 10) + ":" + startDate.substring(10, 12), endDate.substring
                (8, 10) + ":" + endDate.substring(10, 12)));
        // Shows progress as number over count, so lesson 3 of 10 reads "3/10".
        numberTv.setText(rl.getNumber() + "/" + rl.getLessonCount());
        // MessageFormat fills the title pattern's placeholders in order with the subject name and
        // then the lesson number.
        titleTv.setText(MessageFormat.format(getResources().getString(R.string.message_format_lesson_title), rl.getSubject()
                .getName(), rl.getNumber()));
        addressTv.setText(rl.getAddress().getAddress());
        addressTv.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(getContext(), R.drawable
                .teacher_list_icon_location), null, null, null);
    }

    /**
     * Only the height spec is replaced, with an exact 208 design units scaled by
     * ViewTransformUtil; the width still comes from the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ViewTransformUtil.layoutHeigt(getContext(), 208),
                MeasureSpec.EXACTLY));
    }
}
