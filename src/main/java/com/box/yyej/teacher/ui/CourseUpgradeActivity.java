/*
 * Lets a teacher pick one of their published courses and attach a recommendation text to an order,
 * either creating a new recommendation or modifying an existing one. onCreate reads the subject,
 * order and recommendation ids from the intent extras, wires the views and starts queryData.
 * queryData fetches the published courses, keeps those that match the subject and its price
 * limits, gives them display nicknames and fills the list. Each row reports selection through
 * onCheckChange, which keeps a single checked item in checkedItem, and the submit view becomes
 * clickable once an item is checked and text is typed. A tap on it then calls reCommend when a
 * recommendation id was passed and commend otherwise, and both close the screen on success.
 */
package com.box.yyej.teacher.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.base.bean.Course;
import com.box.yyej.base.bean.CourseRecommend;
import com.box.yyej.base.db.bean.SubjectLevelLimit;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.storage.PreferencesUtil;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.ui.view.CommendPublishedCourseItem;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CourseUpgradeActivity extends BaseActivity implements CommendPublishedCourseItem.OnCheckChangeListener {

    /**
     * The single selected course row; it is null until the first onCheckChange, and the submit tap
     * only sends a request once it is set, because both request methods read its value.
     */
    private CommendPublishedCourseItem checkedItem;
    private MultipleStatusView multipleStatusView;
    private CommonRecyclerViewAdapter mAdapter;
    private EditText editText;
    private TextView commendTv;
    /**
     * These ids come from the intent extras and each stays 0 when the extras or its key are
     * absent; a commendId of 0 selects the create path instead of the modify path.
     */
    private long subjectId;
    private long orderId;
    private long commendId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_commend);
        Bundle args = this.getIntent().getExtras();
        if (args != null) {
            subjectId = args.getLong("subject");
            orderId = args.getLong("order");
            commendId = args.getLong("course_recommend");
        }
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        // Loading shows until a queryData callback switches to content, empty or error, and the
        // retry listener reruns the same query.
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryData();
            }
        });
        final RelativeLayout topTipRl = (RelativeLayout) findViewById(R.id.rl_tip);
        editText = (EditText) findViewById(R.id.editText);
        ImageView closeIv = (ImageView) findViewById(R.id.iv_close);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commendTv = (TextView) findViewById(R.id.tv_commend);
        // The tip stays visible until the close view has once stored true under this key, after
        // which it is hidden on every later visit.
        topTipRl.setVisibility(PreferencesUtil.getBooleanValue("commend_course_tip") ? View.GONE : View.VISIBLE);

        // Every row is a CommendPublishedCourseItem registered with this activity, so a selection
        // in any row reaches onCheckChange.
        mAdapter = new CommonRecyclerViewAdapter<Course>(this, new ArrayList<Course>()) {
            @Override
            public View instantingGenerics(int typeView) {
                CommendPublishedCourseItem commendPublishedCourseItem = new CommendPublishedCourseItem(CourseUpgradeActivity.this);
                commendPublishedCourseItem.setOnCheckChangeListener(CourseUpgradeActivity.this);
                return commendPublishedCourseItem;
            }
        };
        recyclerView.setAdapter(mAdapter);

        queryData();
        // throttleFirst drops further taps within 200 ms of an accepted one, so a double tap sends
        // one request; with nothing checked the tap does nothing.
        RxView.clicks(commendTv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkedItem != null) {
                            if (commendId != 0) {
                                reCommend();
                            } else {
                                commend();
                            }

                        }
                    }
                });
        RxView.clicks(closeIv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        PreferencesUtil.putBooleanValue("commend_course_tip", true);
                        topTipRl.setVisibility(View.GONE);
                    }
                });
        // Runs on every text change: the submit view is enabled only while an item is checked and
        // the text is non-empty, and is greyed and unclickable otherwise.
        RxTextView
                .textChangeEvents(editText)
                .subscribe(new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        if (checkedItem != null && !TextUtils.isEmpty(textViewTextChangeEvent.text())) {
                            commendTv.setBackgroundResource(R.drawable.selector_click_fill_theme);
                            commendTv.setTextColor(Color.WHITE);
                            commendTv.setClickable(true);
                        } else {
                            commendTv.setBackgroundColor(Color.parseColor("#E3E3E3"));
                            commendTv.setTextColor(Color.parseColor("#BBBBBB"));
                            commendTv.setClickable(false);
                        }
                    }
                });
    }


    /**
     * 提交推荐课程信息
     */
    private void commend() {
        // Creates a recommendation for orderId from the checked course's id, its selectDoorWay
        // value and the typed text. Success is handled in onCompleted, which shows a toast and
        // closes the screen; an error toasts its message and leaves the screen open.
        TeacherService.getInstance().createService()
                .addCourseRecommend(orderId, checkedItem.getValue().id, checkedItem.getValue().selectDoorWay, editText.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CourseRecommend>bindToLifecycle())
                .subscribe(new BaseSubscriber<CourseRecommend>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.alert(CourseUpgradeActivity.this,e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        ToastUtil.alert(CourseUpgradeActivity.this, R.string.text_commend_success);
                        onBackPressed();
                    }
                });
    }

    /**
     * 修改已推荐的课程信息
     */
    private void reCommend() {
        // Sends the same fields as commend, but keyed by commendId to change the existing
        // recommendation. Here success is handled in onNext, so the toast and close happen once a
        // result object arrives.
        TeacherService.getInstance().createService()
                .modifyCourseRecommend(commendId, checkedItem.getValue().id, checkedItem.getValue().selectDoorWay, editText.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CourseRecommend>bindToLifecycle())
                .subscribe(new BaseSubscriber<CourseRecommend>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.alert(CourseUpgradeActivity.this,e.getMessage());
                    }

                    @Override
                    public void onNext(CourseRecommend courseRecommend) {
                        super.onNext(courseRecommend);
                        ToastUtil.alert(CourseUpgradeActivity.this, R.string.text_commend_success);
                        onBackPressed();
                    }
                });
    }

    private void queryData() {
        // Called once from onCreate and again from the retry listener of the status view.
        TeacherService.getInstance().createService()
                .getPublishedCourses(0)
                .compose(this.<ArrayList<Course>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ArrayList<Course>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        multipleStatusView.showError(e);
                    }

                    @Override
                    public void onNext(ArrayList<Course> list) {
                        super.onNext(list);
                        // A null or empty response also hides the submit view, since there is
                        // nothing to recommend.
                        if (list == null || list.isEmpty()) {
                            multipleStatusView.showEmpty();
                            commendTv.setVisibility(View.GONE);
                        } else {
                            List<Course> courses = new ArrayList<Course>();
                            //过滤匹配条件的课程
                            for (Course course : list) {
                                // A course is kept only if it belongs to the passed subject and
                                // its unitPrice exceeds no maxLimit. For example, a unitPrice of
                                // 200 against limits of 150 and 300 counts one excess and is
                                // dropped, while a course with no limits at all is kept.
                                if (course.subjectId == subjectId) {
                                    List<SubjectLevelLimit> limits = course.subjectLevelLimits;
                                    if (limits == null || limits.isEmpty()) {
                                        courses.add(course);
                                        continue;
                                    }
                                    int temp = 0;
                                    for (SubjectLevelLimit limit : limits) {
                                        if (course.unitPrice > limit.maxLimit) {
                                            temp++;
                                        }
                                    }
                                    if (temp == 0) {
                                        courses.add(course);
                                    }
                                }
                            }
                            // Filtering can leave nothing even when the server returned courses,
                            // and that case is shown the same way as an empty response.
                            if (courses.isEmpty()) {
                                multipleStatusView.showEmpty();
                                commendTv.setVisibility(View.GONE);
                            } else {
                                multipleStatusView.showContent();
                                // Numbers consecutive courses that share a subjectId, and the -1
                                // start makes the first course open a new run. With two Piano
                                // courses in a row, the first is set to Piano and then renamed
                                // Piano1 when the second becomes Piano2, while a lone course keeps
                                // the bare subjectName. Because the filter kept a single
                                // subjectId, every course is numbered whenever two or more remain.
                                long tempSubjectId = -1;
                                int tempIndex = 0;
                                Course temp = null;
                                for (int i = 0; i < courses.size(); i++) {
                                    if (tempSubjectId == courses.get(i).subjectId) {
                                        tempIndex++;
                                    } else {
                                        tempIndex = 1;
                                    }
                                    if (tempIndex > 1) {
                                        if (temp != null) temp.subjectNickName = courses.get(i).subjectName + (tempIndex - 1);
                                        courses.get(i).subjectNickName = courses.get(i).subjectName + tempIndex;
                                    } else {
                                        courses.get(i).subjectNickName = courses.get(i).subjectName;
                                    }
                                    temp = courses.get(i);
                                    tempSubjectId = courses.get(i).subjectId;
                                }
                                mAdapter.notifyAddAll(courses);
                            }
                        }
                    }
                });
    }

    /**
     * Clears the previously checked row so only one stays selected, then stores the new one. If
     * text is already typed, the submit view is enabled here, because no text event would fire to
     * do it.
     */
    @Override
    public void onCheckChange(CommendPublishedCourseItem item) {
        if (checkedItem != null) {
            checkedItem.clearChecked();
        }
        if (!TextUtils.isEmpty(editText.getText())) {
            commendTv.setBackgroundResource(R.drawable.selector_click_fill_theme);
            commendTv.setTextColor(Color.WHITE);
            commendTv.setClickable(true);
        }
        checkedItem = item;
    }
}
