/*
 * Fills a grid with ArrangeTimeItem views, one per TeachingDate. Each view gets its own date, its
 * position, the whole list and the adapter-wide clickable flag. Newly built views are also kept in
 * a SparseArray that callers can read.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.ArrangeTimeItem;

import java.util.List;

public class ArrangeTimeGvAdapter extends ArrayAdapter<TeachingDate> {

    private SparseArray<ArrangeTimeItem> arrangeTimeSp = new SparseArray<>();
    private List<TeachingDate> data;

    private boolean clickable;

    public ArrangeTimeGvAdapter(Context context, List<TeachingDate> data) {
        super(context, R.layout.item_arrange_time, data);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ArrangeTimeItem item = (ArrangeTimeItem) convertView;
        if (item == null) {
            item = new ArrangeTimeItem(getContext(), null);
            // Only newly built views are recorded, keyed by the position they were first built
            // for. A recycled view shown at another position keeps its old key.
            arrangeTimeSp.put(position, item);
        }

        item.setTeachingDate(getItem(position));

        item.setPosition(position);
        item.setTeachingDates(data);

        item.setClickable(clickable);
        return item;
    }

    public SparseArray<ArrangeTimeItem> getArrangeTimeSp() {
        return arrangeTimeSp;
    }

    public void setArrangeTimeSp(SparseArray<ArrangeTimeItem> arrangeTimeSp) {
        this.arrangeTimeSp = arrangeTimeSp;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * Takes effect as rows are next drawn by getView.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
