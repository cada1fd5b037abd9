/*
 * Holds the two lists and header values behind the teacher's student screen as an observable
 * data-binding model. createStudentModel splits a list of orders by status. Status 1 orders become
 * OrderCourseItemModel rows, status 2 orders become MyStudentItemModel rows, and other statuses
 * are dropped. The static converters copy order and student fields into row models, and
 * createOrder rebuilds a partial Order from a student row. Each setter stores its value and then
 * notifies bound views with a fixed property id, so the layout refreshes.
 */
package com.box.yyej.teacher.ui.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.support.annotation.Nullable;

import com.box.yyej.base.bean.ClassTime;
import com.box.yyej.base.bean.Order;
import com.box.yyej.base.db.bean.Student;
import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学生
 */

public class StudentFragmentModel extends BaseObservable {
    private List<OrderCourseItemModel> orderCourseItemModelList;
    private List<MyStudentItemModel> myStudentItemModelList;
    private String lastOrderUrl;

    private int orderCount;

    @Bindable
    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;

        // The notification comes after the assignment because bound views read the getter when
        // they are notified.
        notifyPropertyChanged(20);
    }

    @Bindable
    public String getLastOrderUrl() {
        return lastOrderUrl;
    }

    public void setLastOrderUrl(String lastOrderUrl) {
        this.lastOrderUrl = lastOrderUrl;

        notifyPropertyChanged(12);
    }

    @Bindable
    public List<OrderCourseItemModel> getOrderCourseItemModelList() {
        return orderCourseItemModelList;
    }

    public void setOrderCourseItemModelList(List<OrderCourseItemModel> orderCourseItemModelList) {
        this.orderCourseItemModelList = orderCourseItemModelList;

        notifyPropertyChanged(22);
    }

    @Bindable
    public List<MyStudentItemModel> getMyStudentItemModelList() {
        return myStudentItemModelList;
    }

    public void setMyStudentItemModelList(List<MyStudentItemModel> myStudentItemModelList) {
        this.myStudentItemModelList = myStudentItemModelList;

        notifyPropertyChanged(17);
    }

    /**
     * Copies price, id, subject, door way and the nested student's name, phone and photo into a
     * new row. The cast narrows the door way to a byte. o.student is read directly, so both the
     * order and its student are expected to be present.
     */
    public static OrderCourseItemModel createOrderCourseModel(@Nullable Order o) {
        OrderCourseItemModel model = new OrderCourseItemModel();
        model.setPrice(o.unitPrice);
        model.setName(o.student.name);
        model.setId(o.id);
        model.setPhone(o.student.phone);
        model.setType((byte) o.doorWay);
        model.setSubjectName(o.subjectName);
        model.setHeadUrl(o.student.headPhoto);
        return model;
    }

    /**
     * Builds an Order holding only the order id, date, subject and a new Student with name, phone
     * and photo; every other Order field keeps its default.
     */
    public static Order createOrder(MyStudentItemModel item) {
        Order o = new Order();
        o.id = item.getOrderId();
        Student s = new Student();
        s.name = item.getName();
        s.phone = item.getPhone();
        s.headPhoto = item.getHeadUrl();
        o.student = s;
        o.date = item.getDate();
        o.subjectName = item.getSubjectName();
        return o;
    }

    public static MyStudentItemModel createMyStudentModel(@Nullable Order o, Context context) {
        MyStudentItemModel item = new MyStudentItemModel();
        item.setName(o.student.name);
        item.setHeadUrl(o.student.headPhoto);
        item.setSubjectName(o.subjectName);
        item.setOrderId(o.id);
        item.setCourseId(o.courseId);
        item.setStatus(o.status);
        item.setPhone(o.student.phone);

        // Each class time becomes its week label from week_array1, looked up by week index,
        // followed by beginTime~endTime. Entries are separated by newlines with none after the
        // last, so two times give label0 begin~end, a line break, then label1 begin~end. A null or
        // empty list leaves the date empty, and a week index outside the array throws.
        List<ClassTime> times = o.classTimes;
        StringBuilder date = new StringBuilder();
        if (times != null && !times.isEmpty()) {
            for (int i = 0; i < times.size(); i++) {
                if (i == times.size() - 1) {
                    date.append(context.getResources().getStringArray(R.array.week_array1)[times.get(i).week])
                            .append(times.get(i).beginTime)
                            .append("~")
                            .append(times.get(i).endTime);
                } else {
                    date.append(context.getResources().getStringArray(R.array.week_array1)[times.get(i).week])
                            .append(times.get(i).beginTime)
                            .append("~")
                            .append(times.get(i).endTime)
                            .append("\n");
                }
            }
        }
        item.setDate(date.toString());
        item.setWaitpaidCount(o.waitPayCount);
        return item;
    }

    public static StudentFragmentModel createStudentModel(@Nullable List<Order> list, Context context) {
        StudentFragmentModel model = new StudentFragmentModel();
        List<OrderCourseItemModel> orderCourseItemModelList = new ArrayList<>();
        List<MyStudentItemModel> myStudentItemModelList = new ArrayList<>();
        // The list is iterated directly, so it must not be null; each output list keeps the input
        // order.
        for (Order o : list) {
            if (o.status == 1) {
                orderCourseItemModelList.add(createOrderCourseModel(o));
            } else if (o.status == 2) {
                myStudentItemModelList.add(createMyStudentModel(o, context));
            }
        }
        // Fields are assigned directly rather than through the setters, so no change notifications
        // fire; the model is new, so nothing is listening yet. orderCount and lastOrderUrl stay
        // unset.
        model.orderCourseItemModelList = orderCourseItemModelList;
        model.myStudentItemModelList = myStudentItemModelList;
        return model;
    }

    /**
     * Layouts bind the lastOrderHeadUrl attribute on an ImageLoaderView through this adapter,
     * which hands the URL to loadImage.
     */
    @BindingAdapter({"lastOrderHeadUrl"})
    public static void setLastOrderHeadUrl(ImageLoaderView imageView, String url) {
        imageView.loadImage(url);
    }

}
