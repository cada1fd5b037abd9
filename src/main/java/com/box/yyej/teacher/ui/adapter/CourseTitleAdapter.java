/*
 * Lists course title strings and lets each row delete itself. Every row gets this adapter as its
 * delete listener, and deleteHisItem removes the entry from the backing list and redraws the list.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.CourseTitleItem;

import java.util.List;

public class CourseTitleAdapter extends ArrayAdapter<String> implements CourseTitleItem.onHistoryItemDelete {
    private List<String> data ;
    private CourseTitleItem mCourseTitleItem;

    public CourseTitleAdapter(Context context, List<String> objects) {
        super(context, R.layout.item_course_title, objects);
        this.data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseTitleItem item = (CourseTitleItem) convertView;
        if (item == null) {
            item = new CourseTitleItem(getContext(), null);
        }
        this.mCourseTitleItem = item;
        item.setTitle(getItem(position));
        item.setItemDelListener(this);
        return item;
    }

    /**
     * Removes from the same list passed to the constructor, so the caller's list shrinks too; an
     * index outside the list throws IndexOutOfBoundsException.
     */
    @Override
    public void deleteHisItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }
}
