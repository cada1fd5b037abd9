package com.box.yyej.sqlite.cache;

import com.box.yyej.sqlite.db.Order;

import java.util.ArrayList;

/**
 * The orders held in memory by OrderManager, with the version of the list.
 */
public class OrderList extends VersionedList<Order> {

	@Override
	protected String idOf(Order order) {
		return order.getID();
	}

	public ArrayList<Order> getOrders() {
		return items;
	}

	public Order getOrder(String id) {
		return get(id);
	}

	/**
	 * Adds the orders, each replacing the one of the same id, and takes the version.
	 * 
	 * @return the orders now held, or null for a null list
	 */
	public ArrayList<Order> setOrders(int version, ArrayList<Order> list) {
		return putAll(version, list);
	}

	/**
	 * Replaces the order of the same id, or adds it. An order without an id is refused.
	 */
	public boolean updateOrder(Order order) {
		return put(order);
	}

	/**
	 * @return false when no order has this id
	 */
	public boolean updateOrderStatus(String id, byte status) {
		Order order = get(id);
		if (order == null) {
			return false;
		}
		order.setStatus(status);
		return true;
	}

	/**
	 * @return false when no order has this id
	 */
	public boolean deleteOrder(String id) {
		return remove(id);
	}
}
