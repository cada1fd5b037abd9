/*
 * Loads the teacher's weekly teachable-time table from the server into a calendar view, and sends
 * the edited table back when submit is tapped. onCreate starts the fetch and wires the submit
 * button to submitCanTeachDate. submitCanTeachDate reads the table back from the calendar and
 * posts it; on completion it shows a success toast and closes the screen.
 */
package com.box.yyej.teacher.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.box.yyej.base.bean.CanTeachWeekTable;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.TeachDateCalendarView;
import com.box.yyej.base.utils.ActivityManager;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TeachDateActivity extends BaseActivity {

    private TextView submitTv;
    private TeachDateCalendarView calendarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_date);

        calendarView = (TeachDateCalendarView) findViewById(R.id.calendarView);
        submitTv = (TextView) findViewById(R.id.tv_submit);

        // The fetch runs on an io thread, is delivered on the main thread, and is bound to the
        // lifecycle; only onNext does work, handing the table to the calendar.
        TeacherService.getInstance().createService()
                .getTeachDateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CanTeachWeekTable>bindToLifecycle())
                .subscribe(new BaseSubscriber<CanTeachWeekTable>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CanTeachWeekTable model) {
                        super.onNext(model);

                        calendarView.setData(model);
                    }
                });

        // throttleFirst drops taps within 200 ms of an accepted tap, so a double tap sends the
        // table once. For example, taps at 0 and 150 ms submit once, and a later tap at 250 ms
        // submits again.
        RxView.clicks(submitTv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        submitCanTeachDate();
                    }
                });
    }

    private void submitCanTeachDate() {
        // If the calendar returns null, nothing is sent and no message is shown.
        CanTeachWeekTable table = calendarView.getCanTeachWeekTable();
        if (table != null) {
            TeacherService.getInstance().createService()
                    .setCanTeachTable(table)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new BaseSubscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();

                            // Success is handled in onCompleted, not onNext; the toast is shown
                            // before ActivityManager finishes this activity.
                            ToastUtil.alert(TeachDateActivity.this, R.string.text_submit_success);
                            ActivityManager.getAppManager().finishActivity(TeachDateActivity.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                            // On failure the exception message is shown and the screen stays open,
                            // so the user can submit again.
                            ToastUtil.alert(TeachDateActivity.this, e.getMessage());

                        }
                    });
        }

    }


}
