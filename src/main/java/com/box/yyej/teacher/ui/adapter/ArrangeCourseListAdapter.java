/*
 * Shows a teacher's lessons in a RecyclerView of ArrangeCourseListItem views and numbers them by
 * position. resetData replaces the contents, sorts them by start time with unscheduled lessons
 * last, and recounts how many have a start time. That count is passed to every bound row and to
 * the item-click callback. The status listener is read at bind time, so it should be set before
 * rows bind.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.data.Lesson;
import com.box.yyej.teacher.ui.ArrangeCourseListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArrangeCourseListAdapter extends RecyclerView.Adapter<ArrangeCourseListAdapter.ViewHolder> {

    private ArrayList<Lesson> lessons;
    private OnItemClickListener onItemClickListener;
    private Context context;
    private ArrangeCourseListItem.OnCourseStatusClickListener statusClickListener;

    /**
     * Number of lessons with a non-null start time, recomputed only in resetData.
     */
    private int count;

    public ArrangeCourseListAdapter(Context context, ArrayList<Lesson> lessons, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.lessons = lessons;
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ArrangeCourseListItem item = new ArrangeCourseListItem(context);
        ViewHolder holder = new ViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Writes the 1-based number into the Lesson itself, so the numbering follows the current
        // sorted order.
        lessons.get(position).setNumber(position + 1);
        holder.item.setData(lessons.get(position), count, position + 1);

        holder.item.setListener(statusClickListener);

        if (onItemClickListener != null) {
            // A fresh listener is attached on each bind and captures the position of that bind.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(lessons.get(position), count);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    public void resetData(ArrayList<Lesson> lessons) {
        // The adapter's own list is cleared first, so the argument must be a different list or it
        // would be emptied before the copy.
        this.lessons.clear();
        if (lessons != null) {
            this.lessons.addAll(lessons);
        }
        // Sorts ascending by start time, with null start times after all dated lessons. For
        // example, 10:00, none, 9:00 sorts to 9:00, 10:00, none, and count then becomes 2.
        Collections.sort(this.lessons, new Comparator<Lesson>() {
            @Override
            public int compare(Lesson lhs, Lesson rhs) {
                if (lhs.getStartTime() == null && rhs.getStartTime() != null) {
                    return 1;
                } else if (lhs.getStartTime() == null && rhs.getStartTime() == null) {
                    return 0;
                } else if (lhs.getStartTime() != null && rhs.getStartTime() != null) {
                    return lhs.getStartTime().getTime() - rhs.getStartTime().getTime() > 0 ? 1
                            : (lhs.getStartTime().getTime() == rhs.getStartTime().getTime() ? 0 : -1);
                } else {
                    return -1;
                }
            }
        });
        count = 0;
        for (Lesson lesson: this.lessons) {
            if (lesson.getStartTime()!=null) {
                count++;
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<Lesson> getLessons() {
        return lessons;
    }

    /**
     * Returns a new list with null entries and lessons lacking a start time removed, leaving the
     * adapter's list untouched.
     */
    public ArrayList<Lesson> getRealLessons() {
        ArrayList<Lesson> lessons = new ArrayList<>();
        for (Lesson lesson: this.lessons) {
            if (lesson==null) continue;
            else if (lesson.getStartTime()!=null) {
                lessons.add(lesson);
            }
        }
        return lessons;
    }


    /**
     * Swaps the list reference without notifying the view or recomputing count.
     */
    public void setLessons(ArrayList<Lesson> lessons) {
        this.lessons = lessons;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ArrangeCourseListItem.OnCourseStatusClickListener getStatusClickListener() {
        return statusClickListener;
    }

    public void setStatusClickListener(ArrangeCourseListItem.OnCourseStatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ArrangeCourseListItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (ArrangeCourseListItem) itemView;
        }
    }

    /**
     * Receives the clicked lesson together with the current count of scheduled lessons.
     */
    public interface OnItemClickListener {
        void onItemClickListener(Lesson lesson, int count);
    }
}
