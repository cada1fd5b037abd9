/*
 * Shows the lessons of a course as CourseDetailItem rows. Each row receives its own lesson, the
 * full lesson list, the lesson count given at construction and the shared status-change listener.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.Lesson;
import com.box.yyej.teacher.ui.CourseDetailItem;

import java.util.List;

public class CourseDetailAdapter extends ArrayAdapter<Lesson> {

    private CourseDetailItem.OnChangeLessonStatusListener changeLessonStatusListener;
    private int lessonCount;
    /**
     * The same list the superclass holds, so changes made through ArrayAdapter methods show up
     * here too.
     */
    private List<Lesson> data;

    public CourseDetailAdapter(Context context,List<Lesson> objects, int lessonCount) {
        super(context, 0, objects);
        this.lessonCount = lessonCount;
        data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CourseDetailItem item = (CourseDetailItem) convertView;
        if(item == null){
            item = new CourseDetailItem(getContext(),null);
        }

        item.setData(data);
        item.setLessonCount(lessonCount);
        item.setLesson(getItem(position));
        // Read on each draw, so a listener set after creation reaches rows when they are redrawn.
        item.setOnChangeLessonStatusListener(changeLessonStatusListener);

        return item;
    }

    public CourseDetailItem.OnChangeLessonStatusListener getChangeLessonStatusListener() {
        return changeLessonStatusListener;
    }

    public void setChangeLessonStatusListener(CourseDetailItem.OnChangeLessonStatusListener changeLessonStatusListener) {
        this.changeLessonStatusListener = changeLessonStatusListener;
    }
}
