/*
 * Shows up to three lesson packages in a grid of fixed-size CoursePackgeItem cells. A trailing
 * empty cell is added when fewer than three packages exist. Each position keeps one cell view
 * cached for the adapter's lifetime.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.box.yyej.data.LessonPackage;
import com.box.yyej.teacher.ui.CoursePackgeItem;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class CoursePackageAdapter extends ArrayAdapter<LessonPackage> {

    /**
     * Updated as a side effect of getCount, so it is only current after the grid has asked for the
     * count.
     */
    public boolean hasFooter = true;

    public SparseArray<CoursePackgeItem> sp = new SparseArray<>();
    private CoursePackgeItem.OnDeleteCoursePackageListener listener;
    private List<LessonPackage> data;

    public CoursePackageAdapter(Context context, List<LessonPackage> objects, CoursePackgeItem.OnDeleteCoursePackageListener listener) {
        super(context, 0, objects);
        this.listener = listener;
        data = objects;
    }


    @Override
    public int getCount() {

        int count;
        // For example, 2 packages give 3 cells with the third one empty, and 5 packages give 3
        // cells showing only the first three.
        if (data.size() >= 3) {
            count = 3;
            hasFooter = false;
        } else {
            hasFooter = true;
            count = data.size() + 1;
        }

        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cached cell for the position is used and convertView is ignored.
        CoursePackgeItem item = sp.get(position);
        if(item == null){
            item = new CoursePackgeItem(getContext(),null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewTransformUtil.layoutWidth(getContext(), 172), ViewTransformUtil.layoutHeigt(getContext(), 172));
            item.setLayoutParams(params);
            sp.put(position,item);
        }



            if (position < data.size()) {
                // Shows the promotion name when it is non-null and non-empty, and the package name
                // otherwise. The footer cell gets null.
                item.setValue(data.get(position).getPromotionName() != null && !data.get(position).getPromotionName().equals("")?data.get(position).getPromotionName():data.get(position).getName());
            } else {
                item.setValue(null);
            }
        item.setPosition(position);
        item.setListener(listener);

        return item;
    }

}
