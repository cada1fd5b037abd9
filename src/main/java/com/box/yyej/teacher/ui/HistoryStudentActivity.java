/*
 * Lists the teacher's orders fetched with status 4 as separated cards and opens a course history
 * screen for the tapped order. onCreate builds the adapter, whose rows are StudentHistoryItem
 * views, and then requests the orders on the io scheduler. The subscriber callbacks, delivered on
 * the main thread, switch the status view between loading, content, empty and error.
 */
package com.box.yyej.teacher.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.base.bean.Order;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.ui.view.StudentHistoryItem;
import com.box.yyej.teacher.utils.IntentControl;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryStudentActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MultipleStatusView multipleStatusView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_student);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        multipleStatusView.showLoading();
        // The recycler view sits inside the status view's content, so it is looked up there.
        recyclerView = (RecyclerView) multipleStatusView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final CommonRecyclerViewAdapter<Order> adapter = new CommonRecyclerViewAdapter<Order>(this, new ArrayList<Order>()) {
            @Override
            public View instantingGenerics(int typeView) {
                // Each row gets the dp12 dimension as its left, right and top margin, plus the
                // shape_white_rect_8 background. recyclerView is assigned before the adapter is
                // created, so it is non-null here.
                StudentHistoryItem studentHistoryItem = new StudentHistoryItem(HistoryStudentActivity.this);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = recyclerView.getResources().getDimensionPixelSize(R.dimen.dp12);
                layoutParams.rightMargin = recyclerView.getResources().getDimensionPixelSize(R.dimen.dp12);
                layoutParams.topMargin = recyclerView.getResources().getDimensionPixelSize(R.dimen.dp12);
                studentHistoryItem.setBackgroundResource(R.drawable.shape_white_rect_8);
                studentHistoryItem.setLayoutParams(layoutParams);
                return studentHistoryItem;
            }
        };
        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // The adapter builds every row through instantingGenerics, so the cast holds; the
                // row's data is the bound order, which is passed into the course history intent.
                StudentHistoryItem historyItem = (StudentHistoryItem) itemView;
                startActivity(IntentControl.toCourseHistory(HistoryStudentActivity.this, historyItem.getData()));
            }
        });
        recyclerView.setAdapter(adapter);

        TeacherService.getInstance().createService()
                .getOrderListByStatus(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Order>>bindToLifecycle())
                .subscribe(new BaseSubscriber<List<Order>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        multipleStatusView.showError(e);
                    }

                    @Override
                    public void onNext(List<Order> list) {
                        super.onNext(list);
                        // Existing rows are cleared before adding, so the list shows exactly the
                        // latest response; a null or empty response shows the empty state instead.
                        if (list != null && !list.isEmpty()) {
                            adapter.clear();
                            adapter.notifyAddAll(list);
                            multipleStatusView.showContent();
                        } else {
                            multipleStatusView.showEmpty();
                        }
                    }
                });
    }
}
