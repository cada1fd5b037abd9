/*
 * Horizontal strip of category tabs. setCategoryList creates one CourseGvItem per SubjectCategory,
 * selects the first, and keeps the tabs by position in courseSp. When a tab reports a tap, it is
 * selected, the others are cleared, and that category's ID goes to categoryListener.
 * setCategoryListener also reports the first category's ID at once, so calling it after
 * setCategoryList gives the owner an initial selection; calling it before gives none.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.box.yyej.sqlite.db.SubjectCategory;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类item
 */
public class ItemCouCategory extends HorizontalScrollView implements CourseGvItem.OnCourseClickListener {
    //容器
    @ViewInject(height = 80, id = R.id.hsv_course)
    private HorizontalScrollView courseHsv;
    @ViewInject(height = 80, id = R.id.ll_courses)
    private LinearLayout coursesLl;
    private List<String> courseList;
    /**
     * Tabs keyed by position, matching the indexes of categoryList and courseList.
     */
    private SparseArray<CourseGvItem> courseSp;
    private List<SubjectCategory> categoryList;

    private OnCategorySelectedListener categoryListener;

    public String getObjectValue() {
        return objectValue;
    }

    public void setObjectValue(String objectValue) {
        this.objectValue = objectValue;
    }

    /**
     * Held for callers only; nothing in this class reads it.
     */
    private String objectValue;

    public void setCategoryList(List<SubjectCategory> categoryList) {
        this.categoryList = categoryList;

        courseSp = new SparseArray<CourseGvItem>();
        // A null list is replaced only in the local parameter. No tabs are built, and the field
        // keeps the null.
        if (null == categoryList) {
            categoryList = new ArrayList<SubjectCategory>();
        }
        courseList = new ArrayList<String>();
        for (SubjectCategory item : categoryList) {
            courseList.add(item.getName());
        }


        for (int i = 0; i < categoryList.size(); i++) {
            CourseGvItem courseItem = new CourseGvItem(getContext(), null);
            courseItem.setPosition(i);
            // Every tab receives the full name list plus its own position.
            courseItem.setCourseList(courseList);
            courseItem.setOnCourseClickListener(this);
            if (i == 0) {
                courseItem.setSelected(true);
            }
            // Tabs are appended to coursesLl without removing any added earlier.
            coursesLl.addView(courseItem);
            courseSp.put(i, courseItem);
        }
    }

    public List<SubjectCategory> getCategoryList() {
        return categoryList;
    }

    public ItemCouCategory(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.item_course_category, this);
        ViewUtils.inject(this);
    }

    @Override
    public void onCourseClickListener(String courseName, int position) {
        // Example: with four tabs and position 2, tabs 0, 1 and 3 are cleared, tab 2 is selected
        // and the listener gets categoryList.get(2).getID().
        for (int i = 0; i < courseSp.size(); i++) {
            if (position == i) {
                courseSp.get(i).setSelected(true);
                categoryListener.OncategorySelectedListener(categoryList.get(i).getID());
            } else {
                courseSp.get(i).setSelected(false);
            }
        }
    }

    public OnCategorySelectedListener getCategoryListener() {
        return categoryListener;
    }

    public void setCategoryListener(OnCategorySelectedListener categoryListener) {
        this.categoryListener = categoryListener;

        // Reports the first category right away, matching the tab that setCategoryList
        // pre-selects.
        if (categoryList != null && !categoryList.isEmpty()) {
            categoryListener.OncategorySelectedListener(categoryList.get(0).getID());
        }
    }

    public interface OnCategorySelectedListener {
        void OncategorySelectedListener(String categoryId);
    }

}
