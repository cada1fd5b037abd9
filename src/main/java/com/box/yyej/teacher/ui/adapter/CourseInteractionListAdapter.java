/*
 * Supplies list rows for lessons: each row is a CourseInteractionItem, reused when the list hands
 * one back, and given the adapter-wide lesson count, the lesson at its position and the shared
 * interest listener.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.Lesson;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.CourseInteractionItem;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class CourseInteractionListAdapter extends ArrayAdapter<Lesson> {
    private CourseInteractionItem.OnCourseInterestListener listener;
    private int lessonCount;

    public CourseInteractionListAdapter(Context context, List<Lesson> objects, int lessonCount, CourseInteractionItem.OnCourseInterestListener listener) {
        super(context, R.layout.item_course_interaction, objects);
        this.listener = listener;
        this.lessonCount = lessonCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Relies on the list recycling only rows made here, since any other view type would fail
        // this cast.
        CourseInteractionItem item = (CourseInteractionItem) convertView;
        if (item == null) {
            item = new CourseInteractionItem( getContext());
        }
        // Any exception while binding is logged rather than thrown, so the row is still returned,
        // possibly only partly filled.
        try {
            item.setLessonCount(lessonCount);
            item.setValue(getItem(position));
            item.setOnCourseInterestListener(listener);
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
        return item;
    }
}
