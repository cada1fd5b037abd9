/*
 * Shows one published course with up to two door-way choices, a stu row and a tea row, each with
 * its price and a radio button. The chosen door way is stored in the bound Course's selectDoorWay
 * field: 1 for the stu row, 2 for the tea row, or -1 for none. The choice therefore travels with
 * the data when rows are recycled. A click on either row first notifies the OnCheckChangeListener,
 * or performs a normal click when none is set, then updates both buttons and selectDoorWay.
 * setValue must run before any click, clearChecked or checkSelected, since they all write to the
 * stored course.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.base.bean.Course;
import com.box.yyej.base.ui.view.CenterDrawableRadioButton;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.teacher.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CommendPublishedCourseItem extends RelativeLayout implements CommonRecyclerViewAdapter.RecyclerViewControl<Course> {

    private TextView subjectTv;
    private TextView describeTv;
    private CenterDrawableRadioButton stuCb;
    private CenterDrawableRadioButton teaCb;
    private TextView stuPriceTv;
    private TextView teaPriceTv;
    private Course course;
    private OnCheckChangeListener onCheckChangeListener;
    private RelativeLayout stuWayRl;
    private RelativeLayout teaWayRl;

    public CommendPublishedCourseItem(Context context) {
        this(context, null);
    }

    public CommendPublishedCourseItem(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.item_commend_published_course, this, true);
        initUI();
    }


    private void initUI() {
        subjectTv = (TextView) findViewById(R.id.tv_course_name);
        describeTv = (TextView) findViewById(R.id.tv_describe);
        stuCb = (CenterDrawableRadioButton) findViewById(R.id.cb_stu);
        teaCb = (CenterDrawableRadioButton) findViewById(R.id.cb_tea);
        stuPriceTv = (TextView) findViewById(R.id.tv_stu_price);
        teaPriceTv = (TextView) findViewById(R.id.tv_tea_price);
        stuWayRl = (RelativeLayout) findViewById(R.id.rl_stu_doorway);
        teaWayRl = (RelativeLayout) findViewById(R.id.rl_tea_doorway);
        // throttleFirst passes only the first click in each 200 ms window, so a quick double tap
        // does not fire twice. The listener runs before selectDoorWay changes, so it sees the
        // previous choice.
        RxView.clicks(stuWayRl).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCheckChange(CommendPublishedCourseItem.this);
                } else {
                    performClick();
                }
                stuCb.setChecked(true);
                teaCb.setChecked(false);
                course.selectDoorWay = 1;
            }
        });
        RxView.clicks(teaWayRl).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCheckChange(CommendPublishedCourseItem.this);
                } else {
                    performClick();
                }
                stuCb.setChecked(false);
                teaCb.setChecked(true);
                course.selectDoorWay = 2;
            }
        });


    }

    /**
     * Unchecks both buttons and resets selectDoorWay to -1 on the bound course.
     */
    public void clearChecked() {
        stuCb.setChecked(false);
        teaCb.setChecked(false);
        course.selectDoorWay = -1;
    }

    /**
     * With false, clears the stored choice first and so unchecks both buttons. With true, it only
     * re-syncs the buttons to the stored selectDoorWay, so a course holding 2 keeps the tea button
     * checked.
     */
    public void checkSelected(boolean selected) {
        if (selected == false) {
            course.selectDoorWay = -1;
        }

        stuCb.setChecked(course.selectDoorWay == 1);
        teaCb.setChecked(course.selectDoorWay == 2);
    }

    @Override
    public void setValue(Course data) {
        course = data;
        subjectTv.setText(data.subjectNickName);
        describeTv.setText(data.description);
        // doorWay 2 hides the stu row and doorWay 1 hides the tea row; any other value shows both.
        stuWayRl.setVisibility(data.doorWay == 2 ? View.GONE : View.VISIBLE);
        teaWayRl.setVisibility(data.doorWay == 1 ? View.GONE : View.VISIBLE);

        // Both prices use the same color, size and format string; the tea price adds
        // homeServicePrice to unitPrice, while the stu price shows unitPrice alone.
        stuPriceTv.setText(StringHelper.formatStyle(Color.parseColor("#FF7373"),
                getResources().getDimensionPixelSize(R.dimen.subhead),
                getResources().getString(R.string.message_format_course_price), "￥", data.unitPrice));
        teaPriceTv.setText(StringHelper.formatStyle(Color.parseColor("#FF7373"),
                getResources().getDimensionPixelSize(R.dimen.subhead),
                getResources().getString(R.string.message_format_course_price), "￥", data.unitPrice + data.homeServicePrice));

        // Restores the buttons from the course's stored choice, since this view may be reused for
        // another course.
        stuCb.setChecked(course.selectDoorWay == 1);
        teaCb.setChecked(course.selectDoorWay == 2);
    }

    @Override
    public Course getValue() {
        return course;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public interface OnCheckChangeListener {
        void onCheckChange(CommendPublishedCourseItem item);
    }
}
