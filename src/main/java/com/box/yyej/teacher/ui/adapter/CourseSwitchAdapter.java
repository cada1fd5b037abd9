/*
 * Shows courses as CourseSwitchItem rows; the switch listener held by the adapter is handed to
 * each row as it is bound, so a listener set later reaches a row only on its next getView.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.Course;
import com.box.yyej.teacher.ui.CourseSwitchItem;

import java.util.List;

public class CourseSwitchAdapter extends ArrayAdapter<Course> {
    private CourseSwitchItem.OnCourseSwitchListener courseSwitchListener;

    public CourseSwitchAdapter(Context context, List<Course> data) {
        // Resource id 0 is passed because getView builds each row in code rather than inflating a
        // layout.
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseSwitchItem item = (CourseSwitchItem) convertView;
        if (item == null) {
            item = new CourseSwitchItem(getContext(), null);
        }
        // This may still be null if setCourseSwitchListener has not been called yet.
        item.setOnCourseSwitchListener(getCourseSwitchListener());
        item.setCourse(getItem(position));
        return item;
    }

    public CourseSwitchItem.OnCourseSwitchListener getCourseSwitchListener() {
        return courseSwitchListener;
    }

    public void setCourseSwitchListener(CourseSwitchItem.OnCourseSwitchListener courseSwitchListener) {
        this.courseSwitchListener = courseSwitchListener;
    }
}
