/*
 * Fills a grid with ArrangedTimeItem views, one per TeachingDate. Each position is paired with the
 * Date at the same index of a separately supplied list and with the shared time-item listener.
 * Newly built views are recorded in a SparseArray under the position they were first built for.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.teacher.ui.ArrangedTimeItem;

import java.util.Date;
import java.util.List;

public class ArrangedTimeGvAdapter extends ArrayAdapter<TeachingDate> {

    private SparseArray<ArrangedTimeItem> arrangeTimeSp = new SparseArray<>();
    /**
     * Parallel to the adapter's items, so index i holds the date for item i. It must be set
     * through setDate, with at least as many entries as there are items, before any row is drawn.
     */
    private List<Date> date;

    private ArrangedTimeItem.OnTimeItemListener onTimeItemListener;

    public ArrangedTimeGvAdapter(Context context, List<TeachingDate> data) {
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ArrangedTimeItem item = (ArrangedTimeItem) convertView;
        if (item == null) {
            item = new ArrangedTimeItem(getContext(), null);
            arrangeTimeSp.put(position, item);
        }

        item.setTeachingDate(getItem(position));
        item.setPosition(position);
        // The listener is read on each draw, so setting it later reaches rows as they are redrawn.
        item.setOnTimeItemListener(getOnTimeItemListener());
        item.setDate(getDate().get(position));
        return item;
    }

    public SparseArray<ArrangedTimeItem> getArrangeTimeSp() {
        return arrangeTimeSp;
    }

    public void setArrangeTimeSp(SparseArray<ArrangedTimeItem> arrangeTimeSp) {
        this.arrangeTimeSp = arrangeTimeSp;
    }

    public ArrangedTimeItem.OnTimeItemListener getOnTimeItemListener() {
        return onTimeItemListener;
    }

    public void setOnTimeItemListener(ArrangedTimeItem.OnTimeItemListener onTimeItemListener) {
        this.onTimeItemListener = onTimeItemListener;
    }

    public List<Date> getDate() {
        return date;
    }

    public void setDate(List<Date> date) {
        this.date = date;
    }
}
