/*
 * Lists ArrangeTimetable entries, or entries of any subtype, as full-width ClassScheduleItem rows
 * of fixed height.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.teacher.ui.ClassScheduleItem;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class ClassScheduleAdapter  extends ArrayAdapter<ArrangeTimetable> {


    public ClassScheduleAdapter(Context context, List<? extends ArrangeTimetable> data) {
        // Casting the wildcard list lets lists of subtypes be shown, while the adapter treats
        // every entry only as ArrangeTimetable.
        super(context, 0, (List<ArrangeTimetable>) data);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassScheduleItem item = (ClassScheduleItem) convertView;
        if (item == null) {
            item = new ClassScheduleItem(getContext(),null);
            // The height comes from ViewTransformUtil.layoutHeigt applied to 160. It is set only
            // on new views, and recycled views keep it.
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewTransformUtil.layoutHeigt(getContext() , 160)));
        }
        item.setData(getItem(position));

        return item;
    }
}
