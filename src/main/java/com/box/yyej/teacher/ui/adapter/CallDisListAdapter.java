package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.CounselTime;
import com.box.yyej.teacher.ui.CallDisItem;

import java.util.ArrayList;

public class CallDisListAdapter extends ArrayAdapter<CounselTime> {

    CallDisItem.OnCounselTimeListener timeListener;

    public CallDisListAdapter(Context context, ArrayList<CounselTime> objects, CallDisItem.OnCounselTimeListener timeListener) {
        super(context, R.layout.item_call_dis_list, objects);
        this.timeListener = timeListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CallDisItem item = (CallDisItem) convertView;

        if (convertView == null) {

            item = new CallDisItem(getContext());
            // The listener is attached once, when the item is created. Recycled items keep it,
            // which holds because the field is only set in the constructor.
            item.setOnCounselTimeListener(timeListener);
        }

        // The last row draws no divider before it. With a single entry, that row is position 0.
        if (position == getCount() - 1) {
            item.setInterval(getItem(position), position, false);//最后一个位置前面不画分割线
        } else {
            item.setInterval(getItem(position), position, true);
        }

        return item;
    }
}
