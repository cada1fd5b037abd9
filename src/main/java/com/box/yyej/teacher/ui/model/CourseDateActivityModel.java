/*
 * Holds an order id and its class times, and supplies the binding adapter that fills a
 * RecyclerView with one item view per class time. The layout binds "dataList" and "orderId"
 * together, so the adapter receives both. Clicking an item starts the screen built by
 * IntentControl.toAddCourseDate with that item's data and the same order id. The class extends no
 * observable base, and its setters raise no change notifications.
 */
package com.box.yyej.teacher.ui.model;

import android.databinding.BindingAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.box.yyej.base.bean.ClassTime;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.view.CourseDateItem;
import com.box.yyej.teacher.utils.IntentControl;

import java.util.List;

public class CourseDateActivityModel {
    private long orderId ;
    private List<ClassTime> times;

    public List<ClassTime> getTimes() {
        return times;
    }

    public void setTimes(List<ClassTime> times) {
        this.times = times;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Runs only when both attributes are bound. Each call builds a fresh linear layout manager and
     * adapter, so a rebind replaces whatever adapter the RecyclerView held before.
     */
    @BindingAdapter({"dataList" , "orderId"})
    public static void setCourseDate(final RecyclerView recyclerView , final List<ClassTime> times , final long orderId) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        CommonRecyclerViewAdapter<ClassTime> adapter = new CommonRecyclerViewAdapter<ClassTime>(recyclerView.getContext(), times) {
            @Override
            public View instantingGenerics(int viewType) {
                CourseDateItem textView = new CourseDateItem(recyclerView.getContext());

                // Each row is full width and content height, with a top margin from dp12 that
                // spaces the rows apart.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.topMargin = recyclerView.getResources().getDimensionPixelSize(R.dimen.dp12);
                textView.setLayoutParams(params);

                return textView;
            }
        };
        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The cast relies on item views being those built by instantingGenerics above,
                // which always returns a CourseDateItem. Its data field supplies the class time
                // passed on with the captured orderId.
                CourseDateItem view1 = (CourseDateItem) view;
                view.getContext().startActivity(IntentControl.toAddCourseDate(view.getContext() ,view1.data ,  orderId));
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
