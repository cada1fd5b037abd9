/*
 * Lists the teacher's trial-class applications fetched from TeacherService, refreshed on every
 * resume and on retry. Tapping through a row opens the recommend-course screen. The root view,
 * adapter and tip banner are built once and reused when the view is created again. After each
 * non-empty load, handleTryClass sends the ids of applications with status 1 to the server. The
 * tip banner stays visible until its close button is tapped, which stores "try_class_tip" in
 * preferences so the banner stays hidden later.
 */
package com.box.yyej.teacher.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.base.bean.TrialApply;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.storage.PreferencesUtil;
import com.box.yyej.base.ui.fragment.BaseFragment;
import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.ui.view.TryClassItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TryClassFragment extends BaseFragment implements TryClassItem.OnTryClassItemListener {
    private RecyclerView recyclerView;
    /**
     * Raw type; it holds TrialApply rows.
     */
    private CommonRecyclerViewAdapter mAdapter;
    private MultipleStatusView multipleStatusView;
    /**
     * Cached view tree; a non-null value makes onCreateView skip setup and return it directly.
     */
    private View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_try_class, container, false);
            multipleStatusView = (MultipleStatusView) root.findViewById(R.id.multipleStatusView);

            // Loading shows until the first response switches to content, empty or error.
            multipleStatusView.showLoading();
            multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryData();
                }
            });
            recyclerView = (RecyclerView) multipleStatusView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            mAdapter = new CommonRecyclerViewAdapter<TrialApply>(
                    getActivity(), new ArrayList<TrialApply>()) {
                @Override
                public View instantingGenerics(int viewType) {
                    TryClassItem recommendCourseItem = new TryClassItem(recyclerView.getContext());
                    // The listener is attached once when the row is created, so recycled rows keep
                    // it.
                    recommendCourseItem.setOnTryClassItemListener(TryClassFragment.this);
                    return recommendCourseItem;
                }
            };

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int padding = AutoUtils.getPercentHeightSize(20);
                    // Adds a top gap of 20 AutoUtils percent-height units above each row.
                    outRect.set(0, padding, 0, 0);
                }
            });
            recyclerView.setAdapter(mAdapter);
            final View tipRl = root.findViewById(R.id.tipRl);
            // The tip shows only while the preference is false.
            tipRl.setVisibility(PreferencesUtil.getBooleanValue("try_class_tip") ? View.GONE : View.VISIBLE);
            // throttleFirst keeps the first tap and drops repeats within 200 ms.
            RxView.clicks(root.findViewById(R.id.closeIv))
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            PreferencesUtil.putBooleanValue("try_class_tip", true);
                            tipRl.setVisibility(View.GONE);
                        }
                    });
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        queryData();
    }

    private void queryData() {
        TeacherService.getInstance().createService()
                .getTrialApplies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<TrialApply>>bindToLifecycle())
                .subscribe(new BaseSubscriber<List<TrialApply>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        multipleStatusView.showError(e);
                    }

                    @Override
                    public void onNext(List<TrialApply> trialApplies) {
                        super.onNext(trialApplies);
                        // An empty or null result shows the empty view without touching the
                        // adapter's data.
                        if (trialApplies == null || trialApplies.isEmpty()) {
                            multipleStatusView.showEmpty();
                        } else {
                            multipleStatusView.showContent();
                            // Cleared before adding so repeated resumes do not duplicate rows.
                            mAdapter.notifyClear();
                            mAdapter.notifyAddAll(trialApplies);
                            // Runs after the rows are shown, so they display the statuses as
                            // fetched.
                            handleTryClass(trialApplies);
                        }
                    }
                });
    }

    @Override
    public void onTryClass(TrialApply apply) {
        // Passes the application's id and subject id to the recommend-course screen.
        startActivity(IntentControl.toRecommendCourse(getContext(), apply.id, apply.subjectId));

    }

    /**
     * Collects the ids of applications with status 1 and reports them in one request.
     */
    private void handleTryClass(List<TrialApply> trialApplies) {

        List<Long> ids = new ArrayList<>();
        for (TrialApply apply : trialApplies) {
            // For example, statuses 1, 2, 1 with ids 5, 6, 7 give the id list [5, 7].
            if (apply.status == 1) {
                ids.add(apply.id);
            }
        }

        // No request is made when no application has status 1.
        if (!ids.isEmpty()) {
            TeacherService.getInstance().createNoConverService()
                    .handleTryClass(ids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Void>bindToLifecycle())
                    .subscribe(new BaseSubscriber<Void>() {
                        // The reply has no body; success and failure leave the list as shown.
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }


}
