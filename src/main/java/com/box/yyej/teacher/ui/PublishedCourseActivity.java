/*
 * Lists the teacher's published courses vertically and lets the teacher edit, add or delete them.
 * queryData fetches the courses on an IO thread, turns them into PublishedCourseItemModel rows,
 * and switches the MultipleStatusView between content, empty and error. It runs on create, on
 * retry and on every restart, so the list reloads after returning from the add or edit screen. A
 * tap opens the edit screen for that course. A long press stores the row in deleteModel and shows
 * a confirm dialog that deletes it through TeacherService. The add menu item is refused once the
 * list holds MAX_COURSE_COUNT rows.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.base.bean.Course;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.base.ui.view.TitleBar;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.ActivityManager;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.ui.model.PublishedCourseItemModel;
import com.box.yyej.teacher.ui.view.PublishedCourseItem;
import com.box.yyej.teacher.utils.IntentControl;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishedCourseActivity extends BaseActivity {

    /**
     * Adding is refused when the adapter holds exactly this many rows.
     */
    private static final int MAX_COURSE_COUNT = 10;
    private CommonRecyclerViewAdapter mAdapter;
    private TitleBar titleBar;
    private MultipleStatusView multipleStatusView;
    private RecyclerView recyclerView;
    private Dialog dialog;
    /**
     * Set by the long-press handler just before the dialog shows, and read by the confirm handler
     * when the user accepts.
     */
    private PublishedCourseItemModel deleteModel;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_course);

        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        // The RecyclerView is looked up inside multipleStatusView, because it lives in that view's
        // content area.
        recyclerView = (RecyclerView) multipleStatusView.findViewById(R.id.recyclerView);
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        // Loading stays visible until queryData's subscriber switches to content, empty or error.
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                queryData();
            }
        });

        setSupportActionBar(titleBar.toolbar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new CommonRecyclerViewAdapter<PublishedCourseItemModel>(this,
                new ArrayList<PublishedCourseItemModel>()) {
            @Override public View instantingGenerics(int viewType) {
                // Each row fills the width and gets 12dp top, left and right margins; the bottom
                // margin stays 0, so the next row's top margin provides the spacing.
                PublishedCourseItem item = new PublishedCourseItem(PublishedCourseActivity.this);

                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp12);
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp12);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp12);
                item.setLayoutParams(params);
                return item;
            }
        };
        mAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view) {
                PublishedCourseItem item = (PublishedCourseItem) view;
                // Request code 0 opens the add-course screen pre-filled with this row's course,
                // which makes it an edit.
                startActivityForResult(IntentControl.toAddCourse(PublishedCourseActivity.this,
                        PublishedCourseItemModel.getCourse(item.data)), 0);
            }
        });

        mAdapter.setOnItemLongClickListener(new CommonRecyclerViewAdapter.OnItemLongClickListener() {
            @Override public boolean onItemLongClick(View view) {
                PublishedCourseItem item = (PublishedCourseItem) view;
                deleteModel = item.data;
                createDialog();
                return true;
            }
        });

        recyclerView.setAdapter(mAdapter);

        queryData();
    }

    private void createDialog() {
        // The dialog is built once and reused; its confirm handler reads deleteModel at click
        // time, so each reuse acts on the row that was long-pressed last.
        if (dialog == null) {
            dialog = DialogHelp.createAlertDialog(PublishedCourseActivity.this,
                    getResources().getString(R.string.alert_delete_this_course),
                    getResources().getString(R.string.sure),
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // At least one course must remain, so when only one row is left the
                            // delete is refused with a toast.
                            if (mAdapter.getItemCount() == 1) {
                                ToastUtil.alert(PublishedCourseActivity.this, R.string.toast_least_one_course);
                            } else {
                                // Copying deleteModel into a final local makes the later callback
                                // remove the confirmed row, even if deleteModel changes before the
                                // request returns.
                                final PublishedCourseItemModel model = deleteModel;
                                TeacherService.getInstance().createService()
                                        .deleteCourse(model.getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(PublishedCourseActivity.this.<Course>bindToLifecycle())
                                        .subscribe(new BaseSubscriber<Course>() {
                                            @Override public void onCompleted() {
                                                super.onCompleted();
                                                ToastUtil.alert(PublishedCourseActivity.this, R.string.toast_delete_success);
                                            }

                                            @Override public void onNext(Course course) {
                                                super.onNext(course);
                                                // The row is removed only once the server returns
                                                // the deleted course; the success toast follows in
                                                // onCompleted.
                                                mAdapter.notifyRemoveItem(model);
                                            }
                                        });
                                // The dialog is dismissed as soon as the request is sent, without
                                // waiting for its result.
                                dialog.dismiss();
                            }
                        }
                    },
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        dialog.show();
    }

    private void queryData() {
        TeacherService.getInstance().createService().getPublishedCourses(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ArrayList<Course>>bindToLifecycle())
                .subscribe(new BaseSubscriber<ArrayList<Course>>() {
                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        multipleStatusView.showError(e);
                    }

                    @Override public void onNext(ArrayList<Course> courses) {
                        super.onNext(courses);
                        ArrayList<PublishedCourseItemModel> models = PublishedCourseItemModel.getCourseList(courses);
                        // The adapter is cleared on every successful response before rows are
                        // re-added, so a reload after onRestart does not duplicate them.
                        mAdapter.notifyClear();
                        // getCourseList may yield null; a null or an empty list both show the
                        // empty state.
                        if (models != null && !models.isEmpty()) {
                            multipleStatusView.showContent();
                            mAdapter.notifyAddAll(models);
                        } else {
                            multipleStatusView.showEmpty();
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity returns to the front, for example after the add or edit
        // screen closes.
        queryData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // With 10 rows the add screen does not open and the method returns false; otherwise
        // request code 1 opens a blank add screen.
        if (mAdapter.getItemCount() == MAX_COURSE_COUNT) {
            ToastUtil.alert(this, R.string.toast_max_course_size);
        } else {
            startActivityForResult(IntentControl.toAddCourse(this, null), 1);
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK while the list is still empty closes this screen; for example,
        // backing out of adding a first course leaves nothing to show here.
        if (resultCode != RESULT_OK && mAdapter.getItemCount() == 0) {
            ActivityManager.getAppManager().finishActivity(this);
        }
    }
}
