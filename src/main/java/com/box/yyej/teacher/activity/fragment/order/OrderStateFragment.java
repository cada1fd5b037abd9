/*
 * Shows the orders of one type in a list that can be pulled from the top or the bottom, and
 * handles the actions offered on each order. lazyLoad reads the type from the arguments and starts
 * GettingOrderListTask, and each swipe asks for another page anchored on the first or last item's
 * ID. Delete, cancel and price change first show a dialog, then start a task. Each task reports
 * back through handler, and processMessage updates the adapter from the message's Bundle.
 * orderNewPrice and orderPosition carry the price-change choice from the dialog to the reply, and
 * isFrist keeps onResume from reloading before the first list reply.
 */
package com.box.yyej.teacher.activity.fragment.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.box.base.activity.BaseFragment;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.OrderDetailsActivity;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.OrderManager;
import com.box.yyej.teacher.task.CancellingOrderTask;
import com.box.yyej.teacher.task.ConfirmingOrderTask;
import com.box.yyej.teacher.task.DeletingOrderTask;
import com.box.yyej.teacher.task.GettingOrderListTask;
import com.box.yyej.teacher.ui.CustomChangePricesDialog;
import com.box.yyej.teacher.ui.OrderListItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.RefreshRecyclerView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayout;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态管理
 */
public class OrderStateFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, OrderListItem.OnOrderClickListener {
	private RefreshRecyclerView orderListRlv;

	private RecyclerViewAdapter<Order> adapter;

	/**
	 * -1 marks a type not yet read from the arguments, and onResume skips its reload while it
	 * holds.
	 */
	private byte orderType = -1;
	ArrayList<Order> orders;

	// 更改价格
	float orderNewPrice;
	int orderPosition;
	List<Site> addresses = new ArrayList<>();
	String newAddress;
	/**
	 * Holds every loaded page in list order, with newer pages put at the front, so that
	 * onChangePriceClick can find an order's position with indexOf, which gives -1 for an order
	 * not held here.
	 */
	ArrayList<Order> changePricesOrders=new ArrayList<Order>();
	boolean isFrist=true;

	public OrderStateFragment() {
	}

	/** The orders of one type: its arguments carry it as "orderType". */
	public OrderStateFragment(int orderType) {
		Bundle bundle = new Bundle();
		// The type is narrowed to a byte, so only values from -128 to 127 keep their value.
		bundle.putByte("orderType", (byte) orderType);
		setArguments(bundle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.listview_order;
	}

	@Override
	public void initView() {
		orderListRlv = (RefreshRecyclerView) rootView;
		orderListRlv.setOnRefreshListener(this);
		orderListRlv.setDirection(SwipyRefreshLayoutDirection.BOTH);
		adapter = new RecyclerViewAdapter<Order>(getActivity(), new ArrayList<Order>()) {
			@Override
			public OrderListItem instantingGenerics() {
				OrderListItem item = new OrderListItem(getActivity());
				// Each row is a new OrderListItem on a white background that sends its button
				// events back to this fragment.
				item.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
				item.setListener(OrderStateFragment.this);
				return item;
			}
		};
		adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view) {
				OrderListItem item = (OrderListItem) view;
				Order order = item.order;
				// An order with status 9 opens the consultation withdraw notice, and any other
				// status opens the order detail screen.
				if (order.getStatus() == 9) {
					startActivity(IntentControl.toConsultationWithdrawNotice(getActivity(), order.getID()));
				} else {
					startActivity(IntentControl.toOrderDetail(getActivity(), order.getID()));
				}
			}
		});
		orderListRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Puts a 30-pixel gap above every row.
				outRect.set(0, 30, 0, 0);
			}
		});
		orderListRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
		orderListRlv.setAdapter(adapter);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// 每次onResume从OrderManager中获取最新的数据
		if (orderType != -1&&!isFrist) {
			ArrayList<Order> orders = OrderManager.getInstance().getOrders(orderType);
			adapter.clear();
			adapter.addAll(orders);
			orderListRlv.notifyDataSetChanged();
		}
	}

	@Override
	public void lazyLoad() {
		Bundle bundle = getArguments();
		// Fetches only when the list is unset or empty, so coming back to a tab that already has
		// rows does not fetch again; the first request uses direction 0 and an empty anchor ID.
		if (bundle != null&&(adapter==null||adapter.isEmpty())) {
			orderType = bundle.getByte("orderType");
			GettingOrderListTask gettingOrderListTask = new GettingOrderListTask(handler, orderType, 0, "", this);
			gettingOrderListTask.execute();
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// A top pull sends direction 1 anchored on the first item, and a bottom pull sends 0
		// anchored on the last; with rows A, B, C a bottom pull sends 0 and C's ID. An empty list
		// sends an empty ID.
		int pageDirection = direction == SwipyRefreshLayoutDirection.TOP ? 1 : 0;
		String currentId = "";
		if (direction == SwipyRefreshLayoutDirection.TOP && !adapter.isEmpty()) {
			currentId = adapter.getItem(0).getID();
		} else if (direction == SwipyRefreshLayoutDirection.BOTTOM && !adapter.isEmpty()) {
			currentId = adapter.getItem(adapter.getItemCount() - 1).getID();
		}
		new GettingOrderListTask(handler, orderType, pageDirection, currentId, null).execute();
		// The spinner is hidden at once, not when the page arrives.
		orderListRlv.setRefreshing(false);
	}

	@Override
	public void onOrderDelete(final Order order) {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
		builder.setTitle(R.string.text_delete_order);
		builder.setMessage(R.string.text_delete_order_msg);
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new DeletingOrderTask(handler, order, OrderStateFragment.this).execute();
			}
		});
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onContactPersonClick(Person person) {
		startActivity(IntentControl.toImPerson(getActivity(), person));
	}

	@Override
	public void onOrderCancel(final Order order) {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
		builder.setTitle(R.string.text_cancel_order);
		builder.setMessage(R.string.text_cancel_order_msg);
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new CancellingOrderTask(handler, order, OrderStateFragment.this).execute();
			}
		});
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onChangePriceClick(final Order order) {
		final int position = changePricesOrders.indexOf(order);
		addresses=order.addresses;
		// Uses the first address by default. For the students-in-the-door service type the last
		// address marked default wins instead, so [X, Y default, Z default] gives Z.
		newAddress=addresses.isEmpty() ? "" : addresses.get(0).getAddress();
		if (getString(R.string.text_tv_students_in_the_door).equals(order.getServiceType().getName())&&addresses.size()>0) {
			for (int i = 0; i < addresses.size(); i++) {
				if (addresses.get(i).isDefault()) {
					newAddress=addresses.get(i).getAddress();
				}
			}
		}
		final CustomChangePricesDialog.Builder builder = new CustomChangePricesDialog.Builder(getActivity(), order);
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				float newPrice = builder.getNewPrice();
				// The task reports through handler, and processMessage reads orderNewPrice and
				// orderPosition when the confirm reply comes in.
				new ConfirmingOrderTask(OrderStateFragment.this.handler, order, newPrice, newAddress, OrderStateFragment.this).execute();
				orderNewPrice = newPrice;
				orderPosition = position;
			}
		});
		builder.create().show();
	}

	@Override
	public void onArrageCourseClick(Order order) {
		Intent intent = IntentControl.toArrageCourseList(getActivity(), order.getID(), order.getTarget().getID(), order.getTarget().getHeadUrl());
		startActivity(intent);
	}

	@Override
	public void onOrderConfirm(String orderId) {
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
	}

	@Override
	public boolean isDialogCancelable() {
		return false;
	}

	@Override
	public void processMessage(android.os.Message msg) {
		// The spinner is hidden for every message, even a null one or one without data.
		this.orderListRlv.setRefreshing(false);
		if (msg == null) {
			return;
		}
		int what = msg.what;
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}
		int status = data.getInt("status");
		// A status of 1 shows the remark as a toast and skips all handling by message type.
		if (status == 1) {
			ToastUtil.alert(getActivity(), data.getString("remark"));
			return;
		}

		switch (what) {
			// 改价确认
			case MessageWhats.WHAT_CONFIRMING_ORDER:
				Order ord = data.getParcelable("data");
				// The order in the reply gets the price chosen in the dialog, and then replaces
				// the row saved at orderPosition.
				ord.setPrice(orderNewPrice);
				adapter.notifyUpdateItem(ord,orderPosition);
				break;
			// 订单列表
			case MessageWhats.WHAT_GETTING_ORDER_LIST:
				orders = new ArrayList<>();
				// A list that already has rows takes the page carried in the message; an empty
				// list takes the orders OrderManager holds for this type.
				if (adapter.getItemCount() > 0) {
					orders = data.getParcelableArrayList("data");
				} else {
					orders = OrderManager.getInstance().getOrders(orderType);
				}

				int pageDirection = data.getInt("pageDirection");
				boolean isExistData = orders != null && !orders.isEmpty();
				int count = adapter.getItemCount();
				// Direction 1 puts the page at the front and scrolls to the top. An empty page
				// only shows the newest-data tip.
				if (pageDirection == 1) {
					if (isExistData) {
						changePricesOrders.addAll(0, orders);
						if (adapter.isEmpty()) {
							adapter.addAll(orders);
							orderListRlv.notifyDataSetChanged();
						}else{
							adapter.notifyAddAll(0,orders);
						}
						orderListRlv.scrollToPosition(0);
					} else {
						ToastUtil.alert(getActivity(),R.string.tip_is_newest_data);
					}
				} else {
					if (isExistData) {
						changePricesOrders.addAll(orders);
						adapter.notifyAddAll(orders);
						// Scrolls to the old row count, the first new row: with 10 rows and 5 new
						// ones it goes to position 10.
						orderListRlv.scrollToPosition(count);
					} else {
						ToastUtil.alert(getActivity(),R.string.tip_not_more_data);
					}
				}
				// The no-content view shows only when both the list and the page are empty.
				if(adapter.isEmpty()&&(orders==null||orders.isEmpty())){
					orderListRlv.setNoContentVisibility(View.VISIBLE);
				}else{
					orderListRlv.setNoContentVisibility(View.GONE);
				}
				// From the first list reply on, onResume reloads from OrderManager.
				isFrist=false;
				break;
			// 删除订单
			case MessageWhats.WHAT_DELETING_ORDER:
				ToastUtil.alert(getActivity(), R.string.tip_delete_order_succcess);
				Order order = data.getParcelable("data");
				// The deleted order comes back in the reply and its row is taken out of the list.
				adapter.notifyRemoveItem(order);
				break;
			// 取消订单
			case MessageWhats.WHAT_CANCELLING_ORDER:
				ToastUtil.alert(getActivity(), R.string.tip_cancel_order_succcess);
				Order cancelOrder = data.getParcelable("data");
				adapter.notifyRemoveItem(cancelOrder);
				break;
		}
	}

}
