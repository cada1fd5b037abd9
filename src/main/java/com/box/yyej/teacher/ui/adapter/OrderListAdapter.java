/*
 * Binds orders to OrderListItem rows, and every row shares the order click listener passed to the
 * constructor.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.Order;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.OrderListItem;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class OrderListAdapter extends ArrayAdapter<Order>{
    
    private OrderListItem.OnOrderClickListener listener;

    public OrderListAdapter(Context context, List<Order> objects,OrderListItem.OnOrderClickListener listener) {
        super(context, R.layout.item_order_list, objects);
        this.listener=listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListItem item = (OrderListItem) convertView;
        
        // The listener is set only when a row is created; recycled rows already carry it from
        // their creation.
        if(convertView==null){
            item = new OrderListItem(getContext());
            item.setListener(listener);
        }
        // Binding errors are logged rather than thrown, and the row is returned as it is.
        try {
        item.setValue(
                getItem(position)
                );
        }catch (Exception ex){
            LogUtils.e(ex.getMessage(),ex);
        }
        return item;
    }

}
