/*
 * Backs a calendar grid with MyCalendarItem cells, one per CalendarItemData entry. Callers fill it
 * with setDatas and setDay. On every draw each cell is given the shared day value and its own
 * data. Cells built fresh are also kept in a SparseArray under the position they were first
 * created for.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.ui.CalendarItemData;
import com.box.yyej.teacher.ui.MyCalendarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so the grid shows no cells until setDatas supplies a list.
     */
    private List<CalendarItemData> mDatas = new ArrayList<CalendarItemData>();
    private int day;
    private OnDaySelectListener mOnDaySelectListener;


    private SparseArray<MyCalendarItem> sp = new SparseArray<>();

    public CalendarGridViewAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mDatas.size();
    }

    @Override
    public CalendarItemData getItem(int position) {
        return this.mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay attached to entries when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCalendarItem item = (MyCalendarItem) convertView;

        if (item == null) {
            item = new MyCalendarItem(mContext, null);
            // Recycled cells are not re-keyed, so a cell stays under its first position.
            sp.put(position, item);
        }

        item.setDay(day);
        item.setCalendarItemData(getItem(position));


        return item;
    }

    public void setOnDaySelectListener(OnDaySelectListener onDaySelectListener) {
        this.mOnDaySelectListener = onDaySelectListener;
    }

    public static class GridViewHolder {
        public RelativeLayout contentRl;
        public View dot;
        public TextView tvDay;
    }

    public static interface OnDaySelectListener {
        void onDaySelectListener(Calendar calendar);
    }

    public List<CalendarItemData> getDatas() {
        return mDatas;
    }

    public void setDatas(List<CalendarItemData> datas) {
        // Replaces the list reference without notifying, so the caller must trigger a refresh for
        // the grid to change.
        this.mDatas = datas;
    }

    public void setDay(int day) {
        // Applies to every cell on its next getView.
        this.day = day;
    }
}
