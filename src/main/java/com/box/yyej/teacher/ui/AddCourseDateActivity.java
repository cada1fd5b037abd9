/*
 * Lets a teacher pick a weekday, a start time and a lesson length, then sends them to the server
 * either as a new class time for an order or as a change to an existing one. onCreate reads the
 * intent extras, prefills the fields from a passed ClassTime, builds the weekday and duration
 * chips, and wires the confirm button and the two wheel pickers. The chip click handlers and the
 * pickers write into shared fields (selectedDay, selectedDuration, hour, minute), and submitTime
 * reads them when the throttled confirm click fires. On success the activity either starts the
 * course-date intent for the order or returns the saved ClassTime as its result, then finishes.
 */
package com.box.yyej.teacher.ui;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.box.yyej.base.bean.ClassTime;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.utils.ActivityManager;
import com.box.yyej.base.utils.TimeUtil;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.databinding.ActivityAddCourseDateBinding;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddCourseDateActivity extends BaseActivity {

    /**
     * Chosen in onCreate: TYPE_ADD when no ClassTime came in the extras, TYPE_MODIFY otherwise;
     * submitTime uses it to pick the add or the modify request.
     */
    public final static byte TYPE_ADD = 0;
    public final static byte TYPE_MODIFY = 1;

    private ActivityAddCourseDateBinding binding;

    /**
     * -1 means not chosen yet, and submitTime refuses to send while either value is still -1; week
     * is 1-based, so the first weekday chip (index 0) gives week 1, and duration is in minutes.
     */
    private int week = -1;
    private int duration = -1;
    /**
     * Kept as strings and joined as "hour:minute" in submitTime; these defaults are sent if no
     * ClassTime was passed and neither picker is scrolled.
     */
    private String hour = "12";
    private String minute = "30";

    /**
     * After a successful add, true starts the course-date intent for orderId, false hands the new
     * ClassTime back to the caller.
     */
    private boolean isFirst;

    private long orderId;

    private ClassTime classTime;
    private byte type;

    /**
     * The currently selected chip views, whose tags hold their array index; once both are non-null
     * the confirm button gets its enabled look.
     */
    private View selectedDay;
    private View selectedDuration;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_course_date);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFirst = bundle.getBoolean("isFirst");
            classTime = bundle.getParcelable("data");
            if (classTime != null) {
                // beginTime must be "H:mm"-style text, e.g. "08:05" gives hour "08", minute "05",
                // and picker indexes 8 and 5, so the picker index is taken to equal the numeric
                // value.
                hour = classTime.beginTime.split(":")[0];
                minute = classTime.beginTime.split(":")[1];
                binding.pickerHour.setItemIndex(Integer.parseInt(hour));
                binding.pickerMinute.setItemIndex(Integer.parseInt(minute));
                week = classTime.week;

                // Minutes between begin and end; initDuration preselects the chip with exactly
                // this value, and if none matches, no chip is selected but submitTime still sends
                // this duration.
                duration = TimeUtil.getMinuteBetweenTimes(classTime.beginTime, classTime.endTime);
            }
            // Set only when extras exist; without extras type stays 0 (TYPE_ADD) and orderId stays
            // 0.
            type = classTime == null ? TYPE_ADD : TYPE_MODIFY;
            orderId = bundle.getLong("id");
        }
        // Must run after week and duration are read, since both builders compare against them to
        // preselect a chip.
        initWeekView();
        initDuration();
        // Only true when both chips were preselected from a passed ClassTime; applies the same
        // enabled look the chip click handlers use.
        if (selectedDuration != null && selectedDay != null) {
            binding.tvSure.setClickable(true);
            binding.tvSure.setBackgroundResource(R.drawable.selector_blue_rect_4);
            binding.tvSure.setTextColor(Color.WHITE);
        }
        // throttleFirst drops taps within 200 ms of the last accepted one, so a quick double tap
        // sends one request.
        RxView.clicks(binding.tvSure).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                submitTime();
            }
        });
        initListener();
    }

    /**
     * Each picker reports its selected item's text, which is stored as-is and read only when
     * submitting.
     */
    private void initListener() {
        binding.pickerHour.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override public void onWheelSelected(int index, String data) {
                hour = data;
            }

            @Override public void onWheelScrollStateChanged(int state) {

            }
        });
        binding.pickerMinute.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override public void onWheelSelected(int index, String data) {
                minute = data;
            }

            @Override public void onWheelScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adds one circular TextView per entry of week_array to llDayofweek; i + 1 is compared with
     * week, so week 3 preselects the third entry.
     */
    private void initWeekView() {
        String[] array = getResources().getStringArray(R.array.week_array);
        for (int i = 0, n = array.length; i < n; i++) {
            TextView view = new TextView(this);
            if (i + 1 == week) {
                view.setSelected(true);
                selectedDay = view;
            }
            view.setText(array[i]);
            view.setTag(i);
            view.setBackgroundResource(R.drawable.selector_circle_stroke_blue);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption));
            view.setTextColor(getResources().getColorStateList(R.color.color_gray1_white));
            view.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(64), AutoUtils.getPercentWidthSize(64));
            lp.rightMargin = AutoUtils.getPercentWidthSize(32);
            binding.llDayofweek.addView(view, lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Keeps a single selection: the previous chip is cleared before the tapped one
                    // is marked.
                    if (selectedDay != null) {
                        selectedDay.setSelected(false);
                    }
                    v.setSelected(true);
                    selectedDay = v;
                    if (selectedDay != null && selectedDuration != null) {
                        binding.tvSure.setClickable(true);
                        binding.tvSure.setBackgroundResource(R.drawable.selector_blue_rect_4);
                        binding.tvSure.setTextColor(Color.WHITE);
                    }
                }
            });
        }
    }

    /**
     * Adds one oval TextView per duration_array entry; the text shows the minute value, while the
     * tag stores the index used to look the value up again in submitTime.
     */
    private void initDuration() {
        int[] array = getResources().getIntArray(R.array.duration_array);
        for (int i = 0, n = array.length; i < n; i++) {
            TextView view = new TextView(this);
            if (duration == array[i]) {
                selectedDuration = view;
                selectedDuration.setSelected(true);
            }
            view.setText(String.valueOf(array[i]));
            view.setTag(i);
            view.setBackgroundResource(R.drawable.selector_stroke_blue_oval);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption));
            view.setTextColor(getResources().getColorStateList(R.color.color_gray1_white));
            view.setGravity(Gravity.CENTER);
            // Sizes come from AutoUtils percentage helpers: width 96 and height 52 units, with a
            // 32-unit gap on the right.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(96), AutoUtils.getPercentHeightSize(52));
            lp.rightMargin = AutoUtils.getPercentWidthSize(32);
            binding.llDuration.addView(view, lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (selectedDuration != null) {
                        selectedDuration.setSelected(false);
                    }
                    v.setSelected(true);
                    selectedDuration = v;
                    if (selectedDay != null && selectedDuration != null) {
                        binding.tvSure.setClickable(true);
                        binding.tvSure.setBackgroundResource(R.drawable.selector_blue_rect_4);
                        binding.tvSure.setTextColor(Color.WHITE);
                    }
                }
            });
        }

    }

    /**
     * Chip choices override any prefilled values, e.g. the third weekday chip (tag 2) gives week
     * 3, and duration chip tag i gives duration_array[i].
     */
    private void submitTime() {
        if (selectedDay != null) {
            week = Integer.parseInt(selectedDay.getTag().toString()) + 1;
        }
        if (selectedDuration != null) {
            int i = Integer.parseInt(selectedDuration.getTag().toString());
            int[] array = getResources().getIntArray(R.array.duration_array);
            duration = array[i];
        }
        // Only reachable in add mode with a chip unselected, since a passed ClassTime always fills
        // both values.
        if (week == -1 || duration == -1) {
            ToastUtil.alert(this, R.string.toast_complete_time_info);
            return;
        }
        // Start time is the raw picker text; the end time is computed by TimeUtil from it and the
        // duration in minutes.
        String startTime = hour + ":" + minute;
        String endTime = TimeUtil.getTimeAfterMinute(startTime, duration);
        if (type == TYPE_ADD) {
            // The request runs on the IO scheduler and results arrive on the main thread, so the
            // toasts, setResult and finish run on the UI thread.
            TeacherService.getInstance()
                    .createService()
                    .addCourseTime(orderId, week, startTime, endTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ClassTime>() {
                        @Override public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.alert(AddCourseDateActivity.this, e.getMessage());
                        }

                        @Override public void onNext(ClassTime courseTime) {
                            super.onNext(courseTime);
                            ToastUtil.alert(AddCourseDateActivity.this, R.string.toast_add_success);
                            if (isFirst) {
                                startActivity(IntentControl.toCourseDate(AddCourseDateActivity.this, orderId));
                                ActivityManager.getAppManager().finishActivity(AddCourseDateActivity.this);
                            } else {
                                setResult(RESULT_OK, IntentControl.toCourseDate(AddCourseDateActivity.this, courseTime));
                                ActivityManager.getAppManager().finishActivity(AddCourseDateActivity.this);
                            }

                        }
                    });

        } else {
            // classTime is non-null here because TYPE_MODIFY is only set when a ClassTime was
            // passed; its id names the entry to change.
            TeacherService.getInstance()
                    .createService()
                    .modifyCourseTime(orderId, classTime.id, week, startTime, endTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ClassTime>() {
                        @Override public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.alert(AddCourseDateActivity.this, e.getMessage());
                        }

                        // The parameter shadows the classTime field, so the caller receives the
                        // server's returned copy, not the one passed in.
                        @Override public void onNext(ClassTime classTime) {
                            super.onNext(classTime);
                            ToastUtil.alert(AddCourseDateActivity.this, R.string.toast_modify_time_success);
                            setResult(RESULT_OK, IntentControl.toCourseDate(AddCourseDateActivity.this, classTime));
                            ActivityManager.getAppManager().finishActivity(AddCourseDateActivity.this);
                        }
                    });
        }
    }
}
