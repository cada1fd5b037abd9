/*
 * Observable model for one published course, converted from the Course bean and back. The Course
 * constructor copies the course fields, using the subject name as both title and nickname.
 * getCourseList builds one model per course, then numbers the nicknames where neighbouring courses
 * share a subject. Binding adapters format the teaching way with the base and home-service prices,
 * and format the caption text. The click handlers only show toasts.
 */
package com.box.yyej.teacher.ui.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.base.bean.Course;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class PublishedCourseItemModel extends BaseObservable {
    /* 课程id */
    private long id;
    /* 科目id */
    private long subjectId;
    /* 课程别名 */
    private String nickName;
    /* 上课方式 */
    private int doorWay;
    /* 课程标题 */
    private String name;
    /* 课程价格 */
    private int price;
    /* 课程限制价格 */
    private int limitPrice;
    /* 课程状态 */
    private int status;
    /* 课程描述 */
    private String caption;
    /* 上门服务价格 */
    private int homeServicePrice;
    public PublishedCourseItemModel() {
    }

    public PublishedCourseItemModel(Course course) {
        this.id = course.id;
        this.subjectId = course.subjectId;
        this.nickName = course.subjectName;
        this.doorWay = course.doorWay;
        // nickName and name both start from subjectName; getCourseList may later replace nickName
        // with a numbered one.
        this.name = course.subjectName;
        this.price = course.unitPrice;
        this.status = course.status;
        this.caption = course.description;
        this.homeServicePrice = course.homeServicePrice;

        // Only the first level limit's maxLimit is taken. With no limits, limitPrice stays 0.
        if (course.subjectLevelLimits != null && !course.subjectLevelLimits.isEmpty()) {
            this.limitPrice = course.subjectLevelLimits.get(0).maxLimit;
        }
    }

    /**
     * Copies back only id, subject id, caption, title, teaching way and price. Nickname, status,
     * limit price and home-service price are not carried over.
     */
    public static Course getCourse(PublishedCourseItemModel model) {
        Course course = new Course();
        course.id = model.id;
        course.subjectId = model.subjectId;
        course.description = model.caption;
        course.subjectName = model.name;
        course.doorWay = model.doorWay;
        course.unitPrice = model.price;
        return course;
    }

    public static ArrayList<PublishedCourseItemModel> getCourseList (List<Course> courseList) {
        // A null or empty input yields null rather than an empty list.
        if(courseList == null || courseList.isEmpty()) return null;
        ArrayList<PublishedCourseItemModel> courses = new ArrayList<>();
        for(Course course : courseList) {
            courses.add(new PublishedCourseItemModel(course));
        }
        long tempSubjectId = -1;
        PublishedCourseItemModel tempCourse = null;
        int tempCount = 0;
        // Counts runs of consecutive courses with the same subjectId. Example with three courses
        // of subject Piano, then one of another subject: i=1 renames the first to Piano1 and
        // itself to Piano2. i=2 renames the second to Piano2 and itself to Piano3. The fourth
        // resets the count to 1 and keeps its name. A subject that reappears after a different one
        // starts counting afresh.
        for(int i=0; i<courseList.size(); i++) {
            if(tempSubjectId == courseList.get(i).subjectId) {
                tempCount++;
            } else {
                tempCount = 1;
            }
            if(tempCount > 1) {
                if(tempCourse != null) {
                    tempCourse.setNickName(courseList.get(i).subjectName + (tempCount -1));
                }
                courses.get(i).setNickName(courseList.get(i).subjectName + tempCount);
            }

            // tempCourse holds the previous model, so the earlier member of a run can be renamed
            // one step behind.
            tempCourse = courses.get(i);
            tempSubjectId = courseList.get(i).subjectId;
        }
        return courses;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(18);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stored as an int but returned as a float, which fits the float parameters of the doorWay
     * adapter.
     */
    public float getHomeServicePrice() {
        return homeServicePrice;
    }

    public void setHomeServicePrice(int homeServicePrice) {
        this.homeServicePrice = homeServicePrice;
    }

    public long getSubjectId() {
        return subjectId;
    }

    /**
     * Takes an int, although the field is a long.
     */
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getDoorWay() {
        return doorWay;
    }

    public void setDoorWay(int doorWay) {
        this.doorWay = doorWay;
    }

    @Bindable
    public float getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
        notifyPropertyChanged(23);
    }

    @Bindable
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        notifyPropertyChanged(19);
    }

    @Bindable
    public int getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(int limitPrice) {
        this.limitPrice = limitPrice;
        notifyPropertyChanged(13);
    }

    @Bindable
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
        notifyPropertyChanged(4);
    }

    /**
     * doorWay indexes format_course_type directly, so it must be a valid index into that array.
     * Both prices are truncated to int before formatting: price 100 with home service 30 shows 100
     * and 130.
     */
    @BindingAdapter({"doorWay", "price", "homeServicePrice"})
    public static void setDoorWay(TextView view, int doorWay, float price, float homeServicePrice) {
        SpannableStringBuilder stringBuiler = StringHelper.formatStyle(
                Color.parseColor("#FF7373"),
                view.getResources().getStringArray(R.array.format_course_type)[doorWay],
                String.format(view.getResources().getString(R.string.format_course_price), (int) price),
                String.format(view.getResources().getString(R.string.format_course_price), (int) (price + homeServicePrice)));
        view.setText(stringBuiler);
    }

    @BindingAdapter({"setCaption"})
    public static void setCaption(TextView view, final String caption) {
        // Combines the caption label resource with the caption text in one color.
        SpannableStringBuilder stringBuiler = StringHelper.formatStyle(
                Color.parseColor("#999999"),
                view.getResources().getString(R.string.format_text_caption),
                caption);
        view.setText(stringBuiler);
    }

    /**
     * Only shows a toast with fixed text.
     */
    public void onItemClick(View view) {
        ToastUtil.alert(view.getContext(), "onItemClick");
    }

    /**
     * Returns a new listener on each call. Its true return consumes the long press.
     */
    public View.OnLongClickListener onItemLongClick() {
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil.alert(v.getContext(), "onLongClick");
                return true;
            }
        };
        return onLongClickListener;
    }
}
