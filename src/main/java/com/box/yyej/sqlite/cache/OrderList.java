package com.box.yyej.sqlite.cache;

import com.box.yyej.sqlite.db.Order;

import java.util.ArrayList;

/**
 * The orders held in memory by OrderManager, with the version of the list.
 */
public class OrderList {

	private ArrayList<Order> orders = new ArrayList<Order>();
	private int version;

	public int getVersion() {
		return version;
	}

	/**
	 * @return false for a negative version, which is refused
	 */
	public boolean setVersion(int version) {
		if (version < 0) {
			return false;
		}
		this.version = version;
		return true;
	}

	public int getSize() {
		return orders.size();
	}

	public ArrayList<Order> getOrders() {
		return orders;
	}

	public Order getOrder(String id) {
		int index = indexOf(id);
		return index < 0 ? null : orders.get(index);
	}

	/**
	 * Adds the orders, each replacing the one of the same id, and takes the version; a null list
	 * is refused.
	 * 
	 * @return the orders now held, or null when refused
	 */
	public ArrayList<Order> setOrders(int version, ArrayList<Order> list) {
		if (list == null) {
			return null;
		}
		setVersion(version);
		for (Order order : list) {
			updateOrder(order);
		}
		return orders;
	}

	/**
	 * Replaces the order of the same id, or adds it. An order without an id is refused.
	 */
	public boolean updateOrder(Order order) {
		if (order == null || order.getID() == null) {
			return false;
		}
		int index = indexOf(order.getID());
		if (index >= 0) {
			orders.set(index, order);
		} else {
			orders.add(order);
		}
		return true;
	}

	/**
	 * @return false when no order has this id
	 */
	public boolean updateOrderStatus(String id, byte status) {
		Order order = getOrder(id);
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
		int index = indexOf(id);
		if (index < 0) {
			return false;
		}
		orders.remove(index);
		return true;
	}

	public void reset() {
		orders.clear();
		version = 0;
	}

	private int indexOf(String id) {
		if (id != null) {
			for (int i = 0; i < orders.size(); i++) {
				if (id.equals(orders.get(i).getID())) {
					return i;
				}
			}
		}
		return -1;
	}
}
