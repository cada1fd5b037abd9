/*
 * Binds each TimeArranged entry to a UsedTimeItem row and creates a row view only when there is
 * none to recycle.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.teacher.data.TimeArranged;
import com.box.yyej.teacher.ui.UsedTimeItem;

import java.util.List;

public class UsedTimeAdapter extends ArrayAdapter<TimeArranged> {
    /**
     * Maps a position to the view created for it. An entry is written only on creation, so
     * positions served by a recycled view get no entry.
     */
    private SparseArray<UsedTimeItem> sp = new SparseArray<>();

    public UsedTimeAdapter(Context context, List<TimeArranged> data) {
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsedTimeItem item = (UsedTimeItem) convertView;
        if (item == null) {
            item = new UsedTimeItem(getContext(), null);
            sp.put(position, item);
        }
        item.setTimeArranged(getItem(position));
        return item;
    }
}
