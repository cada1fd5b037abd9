/*
 * Shows one WeekGvItem per Date in a grid. A cell is created only when none is offered for reuse.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.WeekGvItem;

import java.util.Date;
import java.util.List;

public class WeekGvAdapter extends ArrayAdapter<Date> {
    public WeekGvAdapter(Context context, List<Date> objects) {
        super(context, R.layout.item_gv_week_day, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekGvItem item = (WeekGvItem) convertView;
        if (item == null) {
            item = new WeekGvItem(getContext(), null);
        }
        // The date is applied on every bind, so a recycled cell never shows the date of the
        // position it came from.
        item.setWeekDate(getItem(position));
        return item;
    }
}
