/*
 * Shows one course recommendation for an order, using the order, course and subject ids passed in
 * the starting intent. The recommendation is fetched when the screen opens and stored in a field.
 * Both buttons do nothing until that fetch succeeds. The callback button withdraws the
 * recommendation and leaves the screen on success. The renew button opens the recommendation
 * editor with the stored ids and the recommendation's id.
 */
package com.box.yyej.teacher.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.box.yyej.base.bean.CourseRecommend;
import com.box.yyej.base.exception.YyejServerException;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.CommendDetailPanel;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommendDetailActivity extends BaseActivity {

  @Bind(R.id.commendDetailPanel) CommendDetailPanel commendDetailPanel;

  @Bind(R.id.tv_call_back) TextView callbackTv;

  @Bind(R.id.tv_renew) TextView renewTv;

  private long courseId;

  private long subjectId;

  private long orderId;

  /**
   * Stays null until the fetch succeeds, and the two click handlers return early while it is null.
   */
  private CourseRecommend courseRecommend;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_commend_detail);
    ButterKnife.bind(this);
    // A missing extra defaults to 0 for each of the three ids.
    orderId = getIntent().getLongExtra("order", 0);
    courseId = getIntent().getLongExtra("course", 0);
    subjectId = getIntent().getLongExtra("subject", 0);

    TeacherService.getInstance()
        .createService()
        .getCourseRecommend(orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<CourseRecommend>bindToLifecycle())
        .subscribe(new BaseSubscriber<CourseRecommend>() {
          @Override public void onError(Throwable e) {
            super.onError(e);
            // Every error shows its message. Only a server error with code 560 also closes the
            // screen.
            if (e instanceof YyejServerException) {
              YyejServerException exception = (YyejServerException) e;
              if (exception.code == 560) {
                ToastUtil.alert(CommendDetailActivity.this, e.getMessage());
                CommendDetailActivity.this.onBackPressed();
              } else {
                ToastUtil.alert(CommendDetailActivity.this, e.getMessage());
              }
            } else {
              ToastUtil.alert(CommendDetailActivity.this, e.getMessage());
            }
          }

          @Override public void onNext(CourseRecommend courseRecommend) {
            super.onNext(courseRecommend);
            CommendDetailActivity.this.courseRecommend = courseRecommend;
            commendDetailPanel.setData(courseRecommend);
          }
        });

    // throttleFirst drops repeat taps within 200 ms, so one quick double tap sends one request.
    RxView.clicks(callbackTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        callbackCommend();
      }
    });

    RxView.clicks(renewTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        if (courseRecommend == null) {
          return;
        }
        // Passes the order id, the loaded recommendation's id, and the course and subject ids from
        // the intent.
        startActivity(IntentControl.toCourseCommend(CommendDetailActivity.this, orderId, courseRecommend.id, courseId, subjectId));
      }
    });
  }

  private void callbackCommend() {
    if (courseRecommend == null) {
      return;
    }
    TeacherService.getInstance()
        .createService()
        .callbackRecommend(courseRecommend.id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<CourseRecommend>bindToLifecycle())
        .subscribe(new BaseSubscriber<CourseRecommend>() {
          // Success is handled on completion rather than onNext, so the toast and exit happen even
          // if the call emits no item.
          @Override public void onCompleted() {
            super.onCompleted();
            ToastUtil.alert(CommendDetailActivity.this, R.string.text_callback_commend_success);
            CommendDetailActivity.this.onBackPressed();
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            ToastUtil.alert(CommendDetailActivity.this, e.getMessage());
          }
        });
  }
}
