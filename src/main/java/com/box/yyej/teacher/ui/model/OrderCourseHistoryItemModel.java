/*
 * Row model for the order history list, which also serves as a group header row.
 * createOrderHistoryModels turns orders into rows, then inserts one header before the first row of
 * each of the course statuses 2, 3 and 4, marking headers through itemType. Data rows keep
 * itemType -1, so that one field is enough to tell headers from orders.
 */
package com.box.yyej.teacher.ui.model;

import android.content.Context;
import android.databinding.Bindable;
import android.support.annotation.Nullable;

import com.box.yyej.base.bean.Order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderCourseHistoryItemModel extends StudentModel {

    private long orderId;
    private byte learnType;
    private float price;
    private int waitConfirmCount;

    /**
     * -1 marks an order row; a header row stores the status of the group it introduces.
     */
    public byte itemType = -1;

    private byte courseStatus;
    private String date;
    private String phone;

    /**
     * Builds a header row: only itemType is set, and every order field keeps its default.
     */
    public OrderCourseHistoryItemModel(byte type) {
        this.itemType = type;
    }
    public OrderCourseHistoryItemModel() {
    }

    /**
     * A null input returns an empty list. The passed list is sorted in place, so the caller sees
     * its orders reordered by status.
     */
    public static List<OrderCourseHistoryItemModel> createOrderHistoryModels(@Nullable List<Order> orderList, Context context) {
        List<OrderCourseHistoryItemModel> models = new ArrayList<>();
        if (orderList == null) {
            return models;
        }

        // Ascending status order puts groups 2, 3 and 4 in that sequence, and the header insertion
        // below relies on that order.
        Collections.sort(orderList, new Comparator<Order>() {
            @Override
            public int compare(Order lhs, Order rhs) {
                return lhs.status - rhs.status;
            }
        });

        for(Order order : orderList) {
            // Orders with status 1 are left out of the result entirely.
            if(order.status == 1) {
                continue;
            }

            OrderCourseHistoryItemModel model = new OrderCourseHistoryItemModel();
            model.setName(order.student.name);
            model.setHeadUrl(order.student.headPhoto);
            model.setSubjectName(order.subjectName);
            // doorWay and status are narrowed to byte; the grouping switch below reads that status
            // byte.
            model.setLearnType((byte) order.doorWay);
            model.setCourseStatus((byte) order.status);
            model.setAge(order.student.age);
            model.setPrice(order.unitPrice);
            model.setOrderId(order.id);
            model.setPhone(order.student.phone);
            // The order's waitPayCount is stored as the wait-confirm count.
            model.setWaitConfirmCount(order.waitPayCount);
            model.setDate(order.createTime);
            models.add(model);
        }

        int firstUnderWay = -1;
        int firstComplete = -1;
        int firstDeclined = -1;
        final int size = models.size();

        OrderCourseHistoryItemModel temp;
        // Records the first index of each grouped status. Rows with any status other than 2, 3 or
        // 4 get no header.
        for (int i = 0 ; i < size ; ++i) {
            temp = models.get(i);
            switch (temp.getCourseStatus()) {
                case 2:
                    if(firstUnderWay == -1) {
                        firstUnderWay = i;
                    }
                    break;
                case 4:
                    if(firstComplete == -1) {
                        firstComplete = i;
                    }
                    break;
                case 3:
                    if(firstDeclined == -1) {
                        firstDeclined = i;
                    }
                    break;
            }
        }

        // 在各状态的第一条订单前插入分组标题项，offset 补偿已插入的条目
        int offset = 0;
        // Example: after filtering, statuses 2,2,3,4 give first indexes 0, 2 and 3. The 2 header
        // goes in at 0, the 3 header at 2+1=3 and the 4 header at 3+2=5, ending as
        // H2,2,2,H3,3,H4,4.
        if(firstUnderWay != -1) {
            models.add(firstUnderWay, new OrderCourseHistoryItemModel((byte) 2));
            offset ++;
        }
        if(firstDeclined != -1) {
            models.add(firstDeclined + offset, new OrderCourseHistoryItemModel((byte) 3));
            offset ++;
        }
        if(firstComplete != -1 ) {
            models.add(firstComplete + offset, new OrderCourseHistoryItemModel((byte) 4));
        }

        return models;
    }

    public byte getLearnType() {
        return learnType;
    }

    public void setLearnType(byte learnType) {
        this.learnType = learnType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public byte getItemType() {
        return itemType;
    }

    public void setItemType(byte itemType) {
        this.itemType = itemType;
    }

    @Bindable
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
        notifyPropertyChanged(8);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public byte getCourseStatus() {
        return courseStatus;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getWaitConfirmCount() {
        return waitConfirmCount;
    }

    public void setWaitConfirmCount(int waitConfirmCount) {
        this.waitConfirmCount = waitConfirmCount;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setCourseStatus(byte courseStatus) {
        this.courseStatus = courseStatus;
    }
}
