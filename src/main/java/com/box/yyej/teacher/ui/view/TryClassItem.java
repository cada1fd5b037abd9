/*
 * Shows one trial-class application in a recycler list: student avatar, name, age, subject, date,
 * message and a recommendation area. setValue fills the views from a TrialApply and decides
 * whether the recommend button or a status text is visible. Taps on the button go to an optional
 * OnTryClassItemListener, along with the application currently bound.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.base.bean.TrialApply;
import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.TimeUtil;
import com.box.yyej.teacher.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TryClassItem extends RelativeLayout implements CommonRecyclerViewAdapter.RecyclerViewControl<TrialApply> {
  private ImageLoaderView avatarIv;
  private TextView nameTv;
  private TextView dateTv;
  private TextView ageTv;
  private TextView subjectTv;
  private TextView leaveMsgTv;
  private TextView orderStatusTv;
  private TextView commendCourseTv;
  private TextView commendStatusTv;
  private TrialApply apply;
  private OnTryClassItemListener listener;
  private String[] recommendStatus;

  public TryClassItem(Context context) {
    this(context, null);
  }

  public TryClassItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.WHITE);
    LayoutInflater.from(context).inflate(R.layout.item_try_class, this, true);
    initUI();
  }

  private void initUI() {
    avatarIv = (ImageLoaderView) findViewById(R.id.iv_avatar);
    nameTv = (TextView) findViewById(R.id.tv_name);
    ageTv = (TextView) findViewById(R.id.tv_age);
    subjectTv = (TextView) findViewById(R.id.tv_subject);
    leaveMsgTv = (TextView) findViewById(R.id.tv_leave_message);
    orderStatusTv = (TextView) findViewById(R.id.tv_order_status);
    dateTv = (TextView) findViewById(R.id.tv_date);
    commendCourseTv = (TextView) findViewById(R.id.commendCourseTv);
    commendStatusTv = (TextView) findViewById(R.id.commendStatusTv);
    // The status texts are read once here, and setValue indexes them by recommendStatus minus 2.
    recommendStatus = getResources().getStringArray(R.array.try_class_recommend_status);
    RxView.clicks(commendCourseTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
            // getValue is read at tap time, so a recycled row reports the application bound most
            // recently. With no listener set, the tap is dropped.
            if (listener != null) {
                listener.onTryClass(getValue());
            }
        }
    });
  }

  @Override
  public void setValue(TrialApply apply) {
    this.apply = apply;
    // A null application or student leaves the views showing their previous contents, although
    // apply is still replaced.
    if (apply != null && apply.student != null) {
      avatarIv.loadImage(apply.student.headPhoto);
      nameTv.setText(apply.student.name);
      // createTime must match yyyy-MM-dd HH:mm:ss to be parsed before TimeUtil.dateToStr formats
      // it for display.
      dateTv.setText(TimeUtil.dateToStr(TimeUtil.parseDate(apply.createTime, "yyyy-MM-dd HH:mm:ss")));
      ageTv.setText(String.format(getResources().getString(R.string.format_age),
                                              apply.student.age));
      subjectTv.setText(String.format(getResources().getString(R.string.format_subject),
                                              apply.subjectName));
      // An empty or null message shows the no-message text instead.
      leaveMsgTv.setText(String.format(getResources().getString(R.string.format_leave_message),
                                              TextUtils.isEmpty(apply.mssage) ?
                                                      getResources().getString(R.string.text_no_message) :
                                                      apply.mssage));

      // Status 1 shows the recommend button. Statuses 2 to 4 show a status text; for example, 3
      // shows array entry 1. Any other value hides both.
      if (apply.recommendStatus == 1) {
        commendCourseTv.setVisibility(VISIBLE);
        commendStatusTv.setVisibility(GONE);
      } else if (apply.recommendStatus > 1
              && apply.recommendStatus <= 4) {
        commendCourseTv.setVisibility(GONE);
        commendStatusTv.setVisibility(VISIBLE);
        // statuses 2..4 map to the first entries of the status text array
        commendStatusTv.setText(recommendStatus[apply.recommendStatus - 2]);
      } else {
        // Hiding both here matters for recycled rows that previously showed a button or a status.
        commendCourseTv.setVisibility(GONE);
        commendStatusTv.setVisibility(GONE);
      }

    }
  }



  @Override
  public TrialApply getValue() {
    return apply;
  }

  public void setOnTryClassItemListener(OnTryClassItemListener listener) {
      this.listener = listener;
  }

  /**
   * Receives the application whose recommend-course view was tapped.
   */
  public interface OnTryClassItemListener {
      void onTryClass(TrialApply apply);
  }
}
