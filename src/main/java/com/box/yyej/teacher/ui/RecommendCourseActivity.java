/*
 * Lets a teacher recommend one of their published courses for a trial application. The subject id
 * and the trial application id come from the launching intent, and RecommendCoursePresenter is
 * given the subject id and reports back through showCourses. The list allows one selection at a
 * time. The recommend button submits the chosen course with the trial application id. On success
 * it opens the add-course-date screen for the returned order and leaves this screen.
 */
package com.box.yyej.teacher.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.box.yyej.base.bean.Course;
import com.box.yyej.base.bean.Order;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.presenter.RecommendCoursePresenter;
import com.box.yyej.teacher.ui.interf.IRecommendCourseView;
import com.box.yyej.teacher.ui.view.CommendPublishedCourseItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class RecommendCourseActivity extends BaseActivity implements IRecommendCourseView {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.commendBtn)
    Button commendBtn;
    @Bind(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @Bind(R.id.tipTv)
    TextView tipTv;

    RecommendCoursePresenter presenter;
    CommonRecyclerViewAdapter<Course> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_course);
        ButterKnife.bind(this);

        // -1 is the fallback when the intent carries no trial_apply_id; it is passed to submit
        // unchanged.
        final long trialApplyId = getIntent().getLongExtra("trial_apply_id", -1);

        presenter = new RecommendCoursePresenter(this, getIntent().getLongExtra("subjectId", -1));

        adapter = new CommonRecyclerViewAdapter<Course>(getBaseContext(), new ArrayList<Course>()) {
            @Override
            public View instantingGenerics(int viewType) {
                CommendPublishedCourseItem item = new CommendPublishedCourseItem(getBaseContext());
                return item;
            }

            @Override
            protected void selectView(View view, boolean checked) {
                CommendPublishedCourseItem item = (CommendPublishedCourseItem) view;
                item.checkSelected(checked);
            }
        };
        // Single-choice selection
        adapter.setCheckMode(1);
        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadPublishedCourses();
            }
        });

        // throttleFirst passes only the first click in each 200 ms window, so a quick double tap
        // submits once.
        RxView.clicks(commendBtn).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // If nothing is checked, a prompt is shown instead of submitting.
                if (adapter.getCheckedArray() == null ||
                        adapter.getCheckedArray().isEmpty())
                    ToastUtil.alert(getBaseContext(), R.string.alert_error_select_recommend_course);
                else {
                    // In single-choice mode the first checked entry is the only one; it is used as
                    // an adapter index to fetch the Course.
                    Course course = adapter.getItem((Integer) adapter.getCheckedArray().get(0));
                    presenter.submit(trialApplyId, course.id, course.selectDoorWay, new CallBack() {
                        @Override
                        public void onSuccess(Order order) {
                            startActivity(IntentControl.toAddCourseDate(getBaseContext(), order.id, true));
                            // The date screen is started before this one is popped, so the user
                            // lands on it.
                            onBackPressed();
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtil.alert(getBaseContext(), msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showCourses(int code, Throwable e, List<Course> courses) {
        // Code 0 is success. A null or empty list shows the empty state and hides the button and
        // tip; otherwise the courses are appended to what the adapter already holds and both are
        // shown. Other codes show an error only when e is not null.
        if (code == 0) {
            if (courses == null || courses.isEmpty()) {
                multipleStatusView.showEmpty();
                commendBtn.setVisibility(View.INVISIBLE);
                tipTv.setVisibility(View.INVISIBLE);
            } else {
                multipleStatusView.showContent();
                adapter.notifyAddAll(courses);
                commendBtn.setVisibility(View.VISIBLE);
                tipTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (e != null)
                multipleStatusView.showError(e);
        }
    }
}
