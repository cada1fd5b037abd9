package com.box.yyej.teacher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Order;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.fragment.OrderListFragment;
import com.box.yyej.teacher.activity.fragment.order.OrderStateFragment;
import com.box.yyej.teacher.ui.OrderListItem;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.AppTest.idleUntil;
import static com.box.yyej.teacher.Screens.find;
import static com.box.yyej.teacher.Screens.open;

/**
 * The order lists as the user sees them: the Orders tab of the main screen, the rows of the shown
 * state tab, their buttons and the dialogs they open.
 */
final class OrderLists {

	private OrderLists() {
	}

	/** Opens the main screen and taps its Orders tab; returns the tab's fragment. */
	static OrderListFragment openOrdersTab() {
		MainTabActivity main = open(MainTabActivity.class);
		RadioGroup bottom = (RadioGroup) main.findViewById(R.id.rg_tabs);
		bottom.getChildAt(1).performClick();
		Screens.advance(0);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof OrderListFragment) {
				return (OrderListFragment) f;
			}
		}
		throw new AssertionError("no Orders tab");
	}

	/** Taps the state tab at index (to confirm, all, to pay, paid, closed) of the Orders tab. */
	static void pickState(OrderListFragment orders, int index) {
		RadioGroup tabs = (RadioGroup) orders.getView().findViewById(R.id.rg_tabs);
		tabs.getChildAt(index).performClick();
		Screens.advance(0);
	}

	/** The state fragment shown (the one the user sees) among the fragments of the manager. */
	static OrderStateFragment shown(List<Fragment> fragments) {
		for (Fragment f : fragments) {
			if (f instanceof OrderStateFragment && f.getUserVisibleHint() && f.getView() != null) {
				return (OrderStateFragment) f;
			}
		}
		throw new AssertionError("no order list shown");
	}

	static OrderStateFragment shown(OrderListFragment orders) {
		return shown(orders.getChildFragmentManager().getFragments());
	}

	static OrderStateFragment shown(FragmentActivity host) {
		return shown(host.getSupportFragmentManager().getFragments());
	}

	static RecyclerView list(OrderStateFragment state) {
		return find(state.getView(), RecyclerView.class);
	}

	@SuppressWarnings("unchecked")
	static RecyclerViewAdapter<Order> adapter(OrderStateFragment state) {
		return (RecyclerViewAdapter<Order>) list(state).getAdapter();
	}

	/** The ids of the rows, top to bottom. */
	static List<String> ids(OrderStateFragment state) {
		RecyclerViewAdapter<Order> adapter = adapter(state);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			ids.add(adapter.getItem(i).getID());
		}
		return ids;
	}

	/** Waits until the list holds a row of the order. */
	static void waitForRow(final OrderStateFragment state, final String orderId) throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ids(state).contains(orderId);
			}
		});
	}

	/** The row of the order, scrolled into view. */
	static OrderListItem row(OrderStateFragment state, String orderId) {
		RecyclerView list = list(state);
		int position = ids(state).indexOf(orderId);
		if (position < 0) {
			throw new AssertionError("no row of " + orderId);
		}
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		for (int i = 0; i < list.getChildCount(); i++) {
			OrderListItem item = (OrderListItem) list.getChildAt(i);
			if (orderId.equals(item.order.getID())) {
				return item;
			}
		}
		throw new AssertionError("row of " + orderId + " not laid out");
	}

	/** Text of a view of the row (or of a screen's view). */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static boolean shows(View parent, int id) {
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The order as the server now holds it (its details), or null when it has none. */
	static JSONObject serverOrder(String orderId) throws Exception {
		JSONObject answer = Backend.call("getOrderDetail", Backend.session(AppTest.PHONE), new JSONObject().put("orderId", orderId));
		return answer.getInt("code") == 0 ? answer.getJSONObject("data").getJSONObject("order") : null;
	}
}
