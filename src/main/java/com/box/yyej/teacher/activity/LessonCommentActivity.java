/*
 * Shows one lesson passed in the intent, lists its reviews and lets the teacher submit a new one.
 * initData reads the "lesson" parcelable, fills the header through setLesson and starts the
 * review-list task; submitting runs a second task only after checking the text and the lesson's
 * date. Both tasks report back through the shared handler to processMessage, which routes by
 * message id: review lists go to responseGetLessonReviews, and a successful submit clears the
 * input and runs the list task again. lessonReviews is the one list the adapter reads, so it is
 * refilled in place rather than replaced.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.ListViewUtil;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonReview;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingLessonReviewListTask;
import com.box.yyej.teacher.task.SubmittingLessonReviewTask;
import com.box.yyej.teacher.ui.adapter.LessonReviewAdapter;
import com.box.yyej.ui.ListViewInScrollView;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课程点评
 */
public class LessonCommentActivity extends BaseActivity {
    private GettingLessonReviewListTask getReviewTask;
    private Lesson lesson;
    private LessonReviewAdapter mReviewAdapter;
    /**
     * Backing list handed to LessonReviewAdapter; it is cleared and refilled in place so the
     * adapter keeps reading the same object.
     */
    private List<LessonReview> lessonReviews = new ArrayList<LessonReview>();
    // 课时布局
    @ViewInject(id = R.id.sv_content)
    @PaddingInject(left = 50, right = 50)
    private ScrollView contentSv;
    @ViewInject(height = 180, id = R.id.rl_course_content)
    private RelativeLayout rl_course_content;
    @ViewInject(height = 110, width = 110, id = R.id.ll_date)
    @MarginsInject(left = 34, right = 22)
    private LinearLayout ll_date;
    @ViewInject(id = R.id.tv_dayof_month)
    private TextView tv_dayof_month;
    @ViewInject(id = R.id.tv_month)
    private TextView tv_month;
    @ViewInject(id = R.id.tv_curr_course)
    private TextView tv_curr_course;
    @ViewInject(id = R.id.tv_curr_couIn_total)
    @MarginsInject(left = 5)
    private TextView tv_curr_couIn_total;
    @ViewInject(id = R.id.tv_cou_title)
    private TextView tv_cou_title;
    @ViewInject(height = 1, id = R.id.dashed_line)
    @MarginsInject(left = 20, right = 20)
    private View view;

    // 课程点评
    @ViewInject(id = R.id.et_comment, height = 150)
    @PaddingInject(left = 20, top = 20, right = 20, bottom = 20)
    private EditText commentEt;
    @ViewInject(id = R.id.bt_submit, height = 80)
    @MarginsInject(top = 30)
    private Button submitBt;
    @ViewInject(id = R.id.lv_comment)
    private ListViewInScrollView commentLv;


    @Override
    public void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_lesson_comment;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without a "lesson" extra nothing is loaded, and both lesson and getReviewTask stay null.
        if (bundle.getParcelable("lesson") != null) {
            lesson = bundle.getParcelable("lesson");
            setLesson();
            // The task posts its result to handler under WHAT_GETTING_LESSON_REVIEW_LIST, which
            // processMessage handles.
            getReviewTask = new GettingLessonReviewListTask(handler, lesson.getID(), this);
            getReviewTask.execute();
        }
    }


    // 提交内容
    @OnClick(R.id.bt_submit)
    protected void onSubmitClick(View v) {
        String commentStr = commentEt.getText().toString();
        SubmittingLessonReviewTask lessonReviewTask = new SubmittingLessonReviewTask(handler, lesson.getID(), commentStr, this);
        // Text that is empty after trimming gets a toast, and the submit task is never executed.
        if (TextUtils.isEmpty(commentStr.trim())) {
            ToastUtil.alert(LessonCommentActivity.this, getResources().getString(R.string.toast_no_review));
        } else {
            // Formatting to "yyyy-MM-dd" and parsing back drops the time of day, giving midnight
            // of the lesson's start day. So for a lesson starting in the afternoon, a review sent
            // that morning already passes the check below, while one sent the day before is
            // refused.
            Date startDate = TimeUtil.parseDate(TimeUtil.formatDate(lesson.getStartTime(), "yyyy-MM-dd"), "yyyy-MM-dd");
            if (new Date().getTime() >= startDate.getTime()) {
                lessonReviewTask.execute();
            } else {
                ToastUtil.alert(LessonCommentActivity.this, getResources().getString(R.string.toast_sign_time_except));
            }
        }


    }

    private void setLesson() {
        String dateString = TimeUtil.getDateString(lesson.getDate());
        // Takes the month from characters 4–5 and the day from character 6 onward, which fits a
        // yyyyMMdd string; an eight-character value ending in "0315" gives month "03" and day
        // "15".
        String dayOfMonth = dateString.substring(6);
        String month = dateString.substring(4, 6);
        tv_dayof_month.setText(dayOfMonth + getResources().getString(R.string.unit_day));
        tv_month.setText(month + getResources().getString(R.string.unit_month));
        // Both header lines come from format strings with the lesson number as an argument.
        tv_curr_course.setText(String.format(getResources().getString(R.string.text_lesson_number), lesson.getNumber()));
        tv_curr_couIn_total.setText(String.format(getResources().getString(R.string.text_number_in_total), lesson.getNumber(), 10));
        tv_cou_title.setText(lesson.getTitle());
    }

    private void responseGetLessonReviews(int status, List<LessonReview> list, String remark) {
        switch (status) {
            case 0:
                // A successful reply with a null or empty list leaves the reviews already on
                // screen unchanged.
                if (list != null && !list.isEmpty()) {
                    lessonReviews.clear();
                    lessonReviews.addAll(list);
                    // The adapter is built on the first non-empty result; later results only
                    // notify it, since it already holds lessonReviews.
                    if (mReviewAdapter == null) {
                        mReviewAdapter = new LessonReviewAdapter(this, lessonReviews);
                        commentLv.setAdapter(mReviewAdapter);
                        // The list sits inside a ScrollView, so its height is recomputed from its
                        // children after each data change.
                        ListViewUtil.setListViewHeightBaseOnChildren(commentLv);
                    } else {
                        mReviewAdapter.notifyDataSetChanged();
                        ListViewUtil.setListViewHeightBaseOnChildren(commentLv);
                    }

                }
                break;
            default:
                // Any non-zero status shows the remark text from the reply.
                ToastUtil.alert(this, remark);
                break;
        }

    }


    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                // Bundle.getInt returns 0 when "status" is absent, and 0 is the success value in
                // both branches below.
                int status = bundle.getInt("status");
                switch (msg.what) {
                    case MessageWhats.WHAT_SUBMITTING_LESSON_REVIEW:
                        switch (status) {
                            case 0:
                                ToastUtil.alert(LessonCommentActivity.this, getResources().getString(R.string.toast_submit_success));
                                commentEt.setText("");
                                // Reloads the review list so the new review appears.
                                getReviewTask.execute();
                                break;
                            default:
                                ToastUtil.alert(this, bundle.getString("remark"));
                                break;
                        }
                        break;
                    case MessageWhats.WHAT_GETTING_LESSON_REVIEW_LIST:
                        // The "data" list may be null; responseGetLessonReviews then shows nothing
                        // new.
                        List<LessonReview> lists = bundle.getParcelableArrayList("data");
                        responseGetLessonReviews(status, lists, bundle.getString("remark"));
                        break;
                }
            }

        }
    }
}
