/*
 * Adapts either CounselTime entries or TimeInterval entries into CallDisItem rows. Intervals are
 * converted on the fly into CounselTime values carrying HH:mm start and end strings. The
 * constructors cast the typed list to a raw List so one Object adapter can hold either kind.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.TimeInterval;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.CounselTime;
import com.box.yyej.teacher.ui.CallDisItem;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists counsel times, or time intervals (shown by their times of day).
 */
public class CallDisListAdapter extends ArrayAdapter<Object> {

    /**
     * Null when the adapter is built with the interval constructor.
     */
    CallDisItem.OnCounselTimeListener timeListener;

    public CallDisListAdapter(Context context, ArrayList<CounselTime> objects, CallDisItem.OnCounselTimeListener timeListener) {
        super(context, R.layout.item_call_dis_list, (List) objects);
        this.timeListener = timeListener;
    }

    public CallDisListAdapter(Context context, ArrayList<? extends TimeInterval> intervals) {
        super(context, R.layout.item_call_dis_list, (List) intervals);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CallDisItem item = (CallDisItem) convertView;

        if (convertView == null) {

            item = new CallDisItem(getContext());
            // Only set on freshly built views, so recycled views keep the listener given at their
            // creation.
            item.setOnCounselTimeListener(timeListener);
        }

        Object data = getItem(position);
        // Any other entry is cast to CounselTime, so the list must hold one of the two types. For
        // example, an interval from 08:30 to 09:15 becomes a CounselTime with "08:30" and "09:15".
        if (data instanceof TimeInterval) {
            CounselTime time = new CounselTime();
            time.setStartTime(TimeUtil.formatDate(((TimeInterval) data).getStartTime(), "HH:mm"));
            time.setEndTime(TimeUtil.formatDate(((TimeInterval) data).getEndTime(), "HH:mm"));
            data = time;
        }
        if (position == getCount() - 1) {
            item.setInterval((CounselTime) data, position, false);//最后一个位置前面不画分割线
        } else {
            item.setInterval((CounselTime) data, position, true);
        }

        return item;
    }
}
