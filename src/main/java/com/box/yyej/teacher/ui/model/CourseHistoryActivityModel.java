/*
 * Observable model for a course history screen: a header with head image url, count, name, date
 * and earnings, plus a list of CourseModel rows. Each setter stores its value and then raises a
 * change for a fixed numeric property id, so bound views read the new value again through the
 * matching @Bindable getter. Static binding adapters sit alongside, including one that loads an
 * image url into an ImageLoaderView.
 */
package com.box.yyej.teacher.ui.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableArrayList;
import android.support.v7.widget.RecyclerView;

import com.box.yyej.base.ui.view.ImageLoaderView;

public class CourseHistoryActivityModel extends BaseObservable {
    private String      headUrl;
    private int         count;
    private String      name;
    private String      date;
    private float       earn;//本周收入￥？？.？？

    /**
     * Starts as an empty observable list, so getCourseList returns null only if null was passed to
     * setCourseList.
     */
    private ObservableArrayList<CourseModel> courseList = new ObservableArrayList<>();

    @Bindable
    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        notifyPropertyChanged(10);
    }

    @Bindable
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        notifyPropertyChanged(5);
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(18);
    }

    @Bindable
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
        notifyPropertyChanged(8);
    }

    @Bindable
    public float getEarn() {
        return earn;
    }

    public void setEarn(float earn) {
        this.earn = earn;
        notifyPropertyChanged(9);
    }

    public ObservableArrayList<CourseModel> getCourseList() {
        return courseList;
    }

    /**
     * Replaces the list object without raising any property change.
     */
    public void setCourseList(ObservableArrayList<CourseModel> courseList) {
        this.courseList = courseList;
    }

    @BindingAdapter({"setListData"})
    public static void setListData(RecyclerView recyclerView , ObservableArrayList<CourseModel> data) {

    }

    /**
     * Bound through the "imageUrl" attribute. It hands the url straight to the view's loadImage.
     */
    @BindingAdapter("imageUrl")
    public static void loadImageUrl(ImageLoaderView imageView , String headUrl) {
        imageView.loadImage(headUrl);
    }
}
