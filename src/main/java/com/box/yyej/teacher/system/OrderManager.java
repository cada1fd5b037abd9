/*
 * Holds the logged-in user's orders in a single OrderList cache and passes reads and changes
 * through to it. Each changing call, and both getOrders calls, return false or null when
 * UserManager has no user id; getOrdersVersion and getOrder skip that check. getOrders(byte)
 * filters the cached orders by type, with 0 meaning all. The list version is kept in the
 * OrderList, and reset empties it.
 */
package com.box.yyej.teacher.system;

import android.content.Context;

import com.box.yyej.sqlite.cache.OrderList;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.teacher.TeacherApplication;

import java.util.ArrayList;

public class OrderManager {
    
    /**
     * The single instance, created on the first getInstance call.
     */
    private static OrderManager m_This = null;

    private Context m_Context;
    
    private OrderList orders;
    
    public static final String VERSION_NAME_ORDER = "my_orders_version";
  
    public static OrderManager getInstance() {
        if (m_This == null) {
            m_This = new OrderManager(TeacherApplication.getInstance());
        }
        return m_This;
    }

    private OrderManager(Context context) {
        this.m_Context = context;
        init();
    }

    /**
     * The getOrders result is not used here; the cache is filled by setOrders.
     */
    private void init() {
    	orders = new OrderList();
        getOrders();
    }
    
    public boolean updateOrdersVersion(int version) {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return false;
        } else {
        	boolean isOK =  orders.setVersion(version);
            return isOK;
        }
    }
    
    /**
     * Reads the cached version with no login check.
     */
    public int getOrdersVersion() {
    	return orders.getVersion();
    }
    
    public ArrayList<Order> getOrders() {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return null;
        } else {
        	if(orders.getSize() == 0){
        	}
        	
            return orders.getOrders();
        }
    }
    
    public ArrayList<Order> getOrders(byte orderType) {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return null;
        } else {
        	if(orders.getSize() == 0){
        	}
        	// Type 0 returns the cached list itself; any other value builds a new list, e.g. type
        	// 2 gives only the orders whose getOrderType() is 2.
        	if(orderType == 0){
        		return orders.getOrders();
        	}else{
        		ArrayList<Order> sortList = new ArrayList<Order>();
        		for (Order item : orders.getOrders()) {
    				if(item.getOrderType() == orderType){
    					sortList.add(item);
    				}
    			}
        		return sortList;
        	}
        }
    }
    
    /**
     * Looks up the cache only, with no login check.
     */
    public Order getOrder(String order){
    	return orders.getOrder(order);
    }
    
    public boolean updateOrder(Order order) {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return false;
        } else {
        	boolean isOK =  orders.updateOrder(order);
            return isOK;
        }
    }
    
    public boolean updateOrderStatus(String order, byte status) {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return false;
        } else {
        	boolean isOK =  orders.updateOrderStatus(order, status);
            return isOK;
        }
    }
    
    public boolean deleteOrder(String order) {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return false;
        } else {
        	boolean isOK =  orders.deleteOrder(order);
            return isOK;
        }
    }
    
    public boolean setOrders(int version, ArrayList<Order> order) {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return false;
        } else {
        	// Success means OrderList.setOrders returned a non-null result.
        	boolean isOK =  orders.setOrders(version, order) !=null;
            return isOK;
        }
    }
    
    public void reset(){
        // orders is set in init, so this guard only matters before construction ends.
        if(orders != null){
        	orders.reset();
        }    	
    }


}
