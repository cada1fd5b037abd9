/*
 * Shows a status card for a teacher: a top message, plus a bottom line whose look and action
 * depend on the teacher's authStatus. setStatus restyles the same two text views for statuses 1, 2
 * and 3 and leaves them untouched for any other value. Status 1 turns the bottom line into a
 * button that opens the certification center. Statuses 2 and 3 turn it into grey text followed by
 * a clickable link, built by getStatusText, that opens a web page. A separate history-students
 * link opens the history screen.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TeacherStatusItem extends FrameLayout {

  private Context mContext;
  private TextView topTv;
  private TextView bottomTv;
  private TextView historyStuTv;

  public TeacherStatusItem(Context context) {
    this(context, null);
  }

  public TeacherStatusItem(final Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    LayoutInflater.from(context).inflate(R.layout.item_teacher_status, this, true);
    topTv = (TextView) findViewById(R.id.tv_top);
    bottomTv = (TextView) findViewById(R.id.tv_bottom);
    historyStuTv = (TextView) findViewById(R.id.tv_history_stu);
    // Taps are throttled to the first one per 200 ms, so a quick double tap opens the history
    // screen once.
    RxView.clicks(historyStuTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        context.startActivity(IntentControl.toHistoryStudent(context));
      }
    });
  }

  public void setStatus(Teacher teacher) {
    // The status value is also the index into teacher_status_info_array, so that array needs
    // entries up to index 3.
    int status = teacher.authStatus;
    switch (status) {
      case 1:
        historyStuTv.setVisibility(GONE);
        topTv.setText(getResources().getStringArray(R.array.teacher_status_info_array)[status]);
        bottomTv.setTextColor(Color.WHITE);
        bottomTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title));
        bottomTv.setBackgroundResource(R.drawable.selector_blue_rect_30);
        bottomTv.setPadding(AutoUtils.getPercentWidthSize(168), AutoUtils.getPercentHeightSize(24),
                                AutoUtils.getPercentWidthSize(168), AutoUtils.getPercentHeightSize(24));
        // Cases 2 and 3 clear this listener and the background again, because setStatus can be
        // called on the same view after the status changes.
        bottomTv.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mContext.startActivity(IntentControl.toCertificatioinCenter(mContext));
          }
        });
        bottomTv.setText(R.string.text_certificate_right_now);
        break;
      case 2: {
        String courseSubjects = teacher.getCourseSubjects();
        // An empty or null subject string counts as having no published course. This flag picks
        // the texts and also which page the link opens.
        boolean hasSubjects = !TextUtils.isEmpty(courseSubjects);
        if (!hasSubjects) {
          topTv.setText(getResources().getStringArray(R.array.teacher_status_info_array)[status]);
        } else {
          topTv.setText(R.string.text_wait_stu_order);
        }
        bottomTv.setBackgroundResource(0);
        bottomTv.setOnClickListener(null);
        bottomTv.setTextAppearance(mContext, R.style.Font_Body_Gray);
        bottomTv.setPadding(0, 0, 0, 0);
        historyStuTv.setVisibility(teacher.teachedStudentCount > 0 ? VISIBLE : GONE);
        // setText resets the line before append adds the link, so calling setStatus again does not
        // stack links.
        bottomTv.setText(!hasSubjects ? R.string.text_notify_publish_course : R.string.text_look_look);
        bottomTv.append(getStatusText(!hasSubjects ?
                                                  getResources().getString(R.string.text_how_to_publish_course1) :
                                                  getResources().getString(R.string.text_takein_stu_tip),
                                        hasSubjects));
        // Without LinkMovementMethod the ClickableSpan is drawn, but taps on it are not delivered.
        bottomTv.setMovementMethod(LinkMovementMethod.getInstance());
        break;
      }
      case 3:
        topTv.setText(getResources().getStringArray(R.array.teacher_status_info_array)[status]);
        historyStuTv.setVisibility(GONE);
        bottomTv.setOnClickListener(null);

        bottomTv.setBackgroundResource(0);
        bottomTv.setPadding(0, 0, 0, 0);
        bottomTv.setText(R.string.text_discovery_or_publish_course);
        bottomTv.setTextAppearance(mContext, R.style.Font_Body_Gray);
        bottomTv.append(getStatusText(getResources().getString(R.string.text_how_to_publish_course1), false));
        bottomTv.setMovementMethod(LinkMovementMethod.getInstance());
        break;
    }

  }

  /**
   * The span covers the whole string, from 0 to its length, and draws it blue and underlined.
   * EXCLUSIVE_EXCLUSIVE keeps text added at either edge outside the link.
   */
  private SpannableString getStatusText(String text, final boolean hasCourse) {
    SpannableString spannableString = new SpannableString(text.toString());
    spannableString.setSpan(new ClickableSpan() {
      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#55AAFF"));
        ds.setUnderlineText(true);
      }

      @Override
      public void onClick(View widget) {
        // When false, the tap opens the attentions page requested with "seeme"; when true, it
        // opens the tip page for taking in students.
        if (!hasCourse) {
            mContext.startActivity(IntentControl.toWebView(mContext,
                    TeacherService.getInstance().getAttentions("seeme")));
        } else {
            mContext.startActivity(IntentControl.toWebView(mContext,
                    TeacherService.getInstance().getTakeinStuTip()));
        }
      }
    }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableString;
  }

}
