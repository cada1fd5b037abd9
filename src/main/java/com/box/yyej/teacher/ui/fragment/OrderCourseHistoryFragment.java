/*
 * Lists the teacher's orders fetched with status 0 from the TeacherService API, grouped under text
 * headers, and lets an order row end its order. onCreateView inflates a new view each time and
 * sets up an adapter with two view types. queryData runs on every resume and on retry, and
 * replaces the rows with models built by OrderCourseHistoryItemModel.createOrderHistoryModels.
 * Each order row reports back through this fragment's onEndOrderListener. That method calls
 * endOrder and, on success, removes the matching row without fetching again.
 */
package com.box.yyej.teacher.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.box.yyej.base.bean.Order;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.fragment.BaseFragment;
import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.ui.model.OrderCourseHistoryItemModel;
import com.box.yyej.teacher.ui.view.OrderCourseHistoryItem;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上课历史
 */

public class OrderCourseHistoryFragment extends BaseFragment implements OrderCourseHistoryItem.OnEndOrderListener {

    /**
     * Raw type; it holds OrderCourseHistoryItemModel rows, which the anonymous subclass below
     * types.
     */
    private CommonRecyclerViewAdapter mAdapter;
    private MultipleStatusView multipleStatusView;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_course_history, container, false);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        // The list lives inside the MultipleStatusView, which swaps between loading, empty, error
        // and content states.
        recyclerView = (RecyclerView) multipleStatusView.findViewById(R.id.recyclerView);

        multipleStatusView.showLoading();
        // After an error, retry reruns the same request.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommonRecyclerViewAdapter<OrderCourseHistoryItemModel>(getActivity(), new ArrayList<OrderCourseHistoryItemModel>()) {
            @Override
            public View instantingGenerics(int viewType) {
                View v;
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
                // View type 0 is a header TextView with 16dp left and 10dp vertical padding; type
                // 1 is an order row with a 12dp bottom margin.
                if (viewType == 0) {

                    TextView tv = new TextView(getActivity());
                    v = tv;
                    tv.setTextAppearance(getActivity(), R.style.Font_Body_Gray);
                    tv.setPadding(getResources().getDimensionPixelSize(R.dimen.dp16), getResources().getDimensionPixelSize(R.dimen.dp10), 0, getResources().getDimensionPixelSize(R.dimen.dp10));
                    tv.setLayoutParams(params);
                } else {
                    OrderCourseHistoryItem orderCourseHistoryItem = new OrderCourseHistoryItem(getActivity());
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp12);
                    orderCourseHistoryItem.setLayoutParams(params);
                    v = orderCourseHistoryItem;

                }
                return v;
            }

            @Override
            public int getItemViewType(int position) {
                // itemType -1 marks an order row (type 1); any other itemType is a header. For
                // example, itemType 2 gives type 0, and its text is entry 2 of the status string
                // array.
                return getItem(position).itemType == -1 ? 1 : 0;
            }

            @Override
            protected void handleItem(View view, int position) {
                OrderCourseHistoryItemModel model = getItem(position);
                int viewType = getItemViewType(position);
                if (viewType == 0) {
                    TextView tv = (TextView) view;
                    // The header's itemType is used as an index, so it must lie within
                    // order_course_history_status_array.
                    tv.setText(getResources().getStringArray(R.array.order_course_history_status_array)[model.itemType]);
                } else {
                    OrderCourseHistoryItem item = (OrderCourseHistoryItem) view;
                    // Set on every bind because rows are recycled between positions.
                    item.setListener(OrderCourseHistoryFragment.this);
                    item.setValue(model);
                }

            }
        };
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        queryData();

    }

    private void queryData() {
        TeacherService.getInstance().createService()
                .getOrderListByStatus(0)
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
                    public void onNext(List<Order> orders) {
                        super.onNext(orders);
                        // An empty or null result shows the empty view and leaves the adapter's
                        // data as it was.
                        if (orders == null || orders.isEmpty()) {
                            multipleStatusView.showEmpty();
                        } else {
                            multipleStatusView.showContent();
                            // Cleared before adding so each resume replaces rather than appends.
                            mAdapter.notifyClear();
                            mAdapter.notifyAddAll(OrderCourseHistoryItemModel.createOrderHistoryModels(orders, getContext()));
                        }
                    }
                });
    }

    @Override
    public void onEndOrderListener(long orderId, String reason) {
        TeacherService.getInstance().createService()
                .endOrder(orderId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Order>bindToLifecycle())
                .subscribe(new BaseSubscriber<Order>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the server message is shown as a toast; the list is
                        // unchanged.
                        ToastUtil.alert(getActivity(), e.getMessage());

                    }

                    @Override
                    public void onNext(Order order) {
                        super.onNext(order);
                        ToastUtil.alert(getActivity(), R.string.toast_end_success);
                        // Removes the first model whose getOrderId equals the returned order's id,
                        // then stops; the rest of the list is not reloaded.
                        List<OrderCourseHistoryItemModel> list = mAdapter.getData();
                        for (OrderCourseHistoryItemModel model : list) {
                            if (model.getOrderId() == order.id) {
                                mAdapter.notifyRemoveItem(model);
                                break;
                            }
                        }
                    }
                });

    }
}
