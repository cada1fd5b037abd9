/*
 * Shows one order to the teacher and offers actions that depend on the order's numeric status.
 * initData takes the order id from the intent and starts GettingOrderDetailTask. Each task reports
 * back through the handler to processMessage, which sends each result by its message code to a
 * response method. The order field is filled by a parcelled extra or by a successful detail
 * response. layoutUiByData reads that field to fill the rows and pick the visible buttons, and the
 * click handlers switch on the same status codes to cancel, confirm with a new price, arrange
 * courses, delete or contact.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.OrderManager;
import com.box.yyej.teacher.task.CancellingOrderTask;
import com.box.yyej.teacher.task.ConfirmingOrderTask;
import com.box.yyej.teacher.task.DeletingOrderTask;
import com.box.yyej.teacher.task.GettingOrderDetailTask;
import com.box.yyej.teacher.ui.CustomChangePricesDialog;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.MapTextView;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情/ 退课申请  历史订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    // 主布局
    @ViewInject(height = 140, id = R.id.ll_bottom)
    private RelativeLayout bottomLl;
    // 订单详情
    @MarginsInject(bottom = 90)
    @ViewInject(id = R.id.rl_order_detail)
    private RelativeLayout orderDetailRl;
    @MarginsInject(left = 34)
    @ViewInject(height = 110, id = R.id.tv_subject)
    private TextView subjectTv;
    @MarginsInject(left = 34)
    @ViewInject(height = 80, id = R.id.mtv_teacher_way)
    private MapTextView teacherWayMtv;
    @MarginsInject(left = 34)
    @ViewInject(height = 80, id = R.id.mtv_teacher_price)
    private MapTextView teacherPriceMtv;
    @MarginsInject(left = 34)
    @ViewInject(height = 80, id = R.id.mtv_lesson_num)
    private MapTextView lessonNumMtv;
    @MarginsInject(left = 34)
    @ViewInject(height = 80, id = R.id.mtv_order_cost)
    private MapTextView orderCostMtv;
    @MarginsInject(left = 34)
    @ViewInject(height = 80, id = R.id.mtv_class_package)
    private MapTextView packageMtv;
    @MarginsInject(left = 34)
    @ViewInject(height = 80, id = R.id.mtv_order_num)
    private MapTextView orderNumMtv;
    @MarginsInject(left = 34)
    @ViewInject(height = 80, id = R.id.mtv_order_time)
    private MapTextView timeMtv;
    @ViewInject(id = R.id.mtv_students_address)
    @MarginsInject(left = 34)
    private MapTextView studentsAddressMtv;
    @MarginsInject(left = 34)
    @ViewInject(height = 80, id = R.id.mtv_contacts)
    private MapTextView contactsMtv;
    @MarginsInject(left = 34)
    @ViewInject(height = 80, id = R.id.mtv_service_type)
    private MapTextView serviceTypeWayMtv;

    /**
     * 底部
     */
    @ViewInject(id = R.id.btn_to_page)
    private TextView toPageBtn;
    @ViewInject(id = R.id.tv_contact_student)
    private TextView contactTeacherTv;
    @ViewInject(id = R.id.tv_cancel_order)
    private TextView cancelOrderTv;
    // 网络处理
    private GettingOrderDetailTask orderDetailTask;
    /**
     * Comes from the "orderId" extra, or from the parcelled order's ID when that extra is empty;
     * it is reused by onRestart and by the OrderManager status update.
     */
    private String orderId;
    /**
     * Mutated in place when a cancel or price confirmation succeeds, so the local copy and
     * OrderManager stay in step without a reload.
     */
    private Order order;
    /**
     * Price picked in the last change-price dialog; processMessage reads it when
     * WHAT_CONFIRMING_ORDER succeeds to update the cost row and the order.
     */
    float newPrice;
    //地址向量
    List<Site> addresses = new ArrayList<Site>();
    /**
     * Address sent with the confirmation, or null when the order has no addresses.
     */
    String newAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.panel_order_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        // The caller must supply either a non-empty "orderId" extra or an "order" parcelable,
        // because the fallback reads the ID from the parcelled order.
        if (TextUtils.isEmpty(orderId)) {
            order = getIntent().getParcelableExtra("order");
            orderId = order.getID();
        }


        // The result arrives in processMessage as WHAT_GETTING_ORDER_DETAIL, and only then is the
        // UI filled from the server copy.
        orderDetailTask = new GettingOrderDetailTask(handler, orderId, this);
        orderDetailTask.execute();
    }

    /**
     * 加载数据
     */
    public void layoutUiByData() {
        orderNumMtv.getValueTextView().getPaint().setFakeBoldText(true);
        if (order.getSubject() != null) {
            subjectTv.setText(order.getSubject().getName());
        }

        orderNumMtv.setValue(order.getNumber());
        if (order.getTarget() != null) {
            contactsMtv.setValue(order.getTarget().getName());
        }
        // 上课地点
        if (order.getTarget() != null && ((Student) order.getTarget()).address != null) {
            studentsAddressMtv.setValue(((Student) order.getTarget()).address.getAddress());
        }

        if (order.getLessonType() != null) {
            teacherWayMtv.setValue(order.getLessonType().getName());
        }
        if (order.getServiceType() != null) {
            serviceTypeWayMtv.setValue(order.getServiceType().getName());
        }

        // Unlike the rows above, subject level is read without a null check, so a loaded order
        // must carry one.
        teacherPriceMtv.setValue(String.format(getResources().getString(R.string.text_lesson_price_format),
                order.getSubjectLevel().getName(), StringHelper.toMoney(order.getSubjectPrice())));

        lessonNumMtv.setValue(String.format(getResources().getString(R.string.text_lesson_format), order.getLessonCount()));
        orderCostMtv.setValue(String.format(getString(R.string.money_format1), StringHelper.toMoney(order.getPrice())));
        // An empty or null package name shows the text_nothing string instead.
        packageMtv.setValue(TextUtils.isEmpty(order.getLessonPackageName()) ?
                getResources().getString(R.string.text_nothing) : order.getLessonPackageName());
        timeMtv.setValue(TimeUtil.formatDate(order.getTimeCreated(), getResources().getString(R.string.time_format2)));

        // The action button appears only for statuses 3, 4, 6, 8 and 10, and the status itself
        // indexes the three parallel arrays for label, colour and background. For example, status
        // 10 reads index 10, so each array needs at least 11 entries.
        if (order.getStatus() < 11) {
            if (order.getStatus() == 6 || order.getStatus() == 3 ||
                    order.getStatus() == 4 || order.getStatus() == 10 ||
                    order.getStatus() == 8) {
                // 按订单状态显示按钮
                toPageBtn.setText(getResources().getStringArray(
                        R.array.order_status_btn_to_page)[order.getStatus()]);
                toPageBtn.setTextColor(getResources().getIntArray(
                        R.array.order_status_btn_to_page_color)[order.getStatus()]);
                toPageBtn.setBackgroundResource(StringHelper.getResourcesByXml(this,
                        R.array.order_status_btn_to_page_background_color, order.getStatus()));
                toPageBtn.setVisibility(View.VISIBLE);
            } else {
                toPageBtn.setVisibility(View.GONE);
            }
        } else {
            toPageBtn.setVisibility(View.GONE);
        }

        // Status 3 shows both contact and cancel, statuses 4, 6 and 8 show only contact, and every
        // other status hides both. Status 10 still reaches the contact action through the action
        // button.
        if (order.getStatus() == 3) {// 待确认
            contactTeacherTv.setVisibility(View.VISIBLE);
            cancelOrderTv.setVisibility(View.VISIBLE);
        } else if (order.getStatus() == 4 || // 待上课
                order.getStatus() == 6 || // 已取消
                order.getStatus() == 8) {// 已退课
            contactTeacherTv.setVisibility(View.VISIBLE);
            cancelOrderTv.setVisibility(View.GONE);
        } else {
            contactTeacherTv.setVisibility(View.GONE);
            cancelOrderTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the order whenever the activity comes back to the foreground, for example after
        // returning from course arrangement, so status changes made elsewhere are shown.
        orderDetailTask = new GettingOrderDetailTask(handler, orderId, null);
        orderDetailTask.execute();
    }

    // -----------------------order点击事件入口--------------------------------

    @OnClick(R.id.btn_contact_person)
    /**
     * 联系学生
     */
    protected void onContactPersonClick(View view) {
        // Opens a chat with the order's target, which must already be set.
        startActivity(IntentControl.toImPerson(this, order.getTarget()));
    }

    @OnClick(R.id.tv_cancel_order)
    /**
     * 取消订单
     */
    public void onDropCourseApplyClick(View view) {
        // Only status 3 has a cancel action; for any other status this click does nothing, and
        // layoutUiByData hides the view in those cases.
        switch (order.getStatus()) {
            case 3://——待确认
                onOrderCancel(order);
                break;
        }
    }

    @OnClick(R.id.btn_to_page)
    /**
     * 详情页面的 不同 button事件
     */
    private void OnToPageClick(View view) {
        // Maps each status to the action its button label offers. Statuses 6 and 8 both delete,
        // and status 10 reuses the contact handler.
        switch (order.getStatus()) {
            case 3://——待确认
                onChangePriceClick(order);
                break;
            case 4://——待上课
                onArrageCourseClick(order);
                break;
            case 6://——已取消
                onOrderDelete(order);
                break;
            case 8://——已退课
                onOrderDelete(order);
                break;
            case 10://——待付款
                onContactPersonClick(view);
                break;
        }
    }

    /**
     * 取消订单的Dialog
     */
    public void onOrderCancel(final Order order) {
        // Cancelling happens only after the positive button; its result comes back as
        // WHAT_CANCELLING_ORDER.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle(R.string.text_cancel_order);
        builder.setMessage(R.string.text_cancel_order_msg);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new CancellingOrderTask(handler, order, OrderDetailsActivity.this).execute();
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 确认订单并改变价格
     *
     * @param order
     */
    public void onChangePriceClick(final Order order) {


        addresses = order.addresses;
        // Defaults to the first address. For the door-service type, the loop below overrides it
        // with a default-flagged address, and because the loop does not stop early the last
        // flagged one wins. For example, with [A, B default, C default] the result is C.
        newAddress = addresses.size() > 0 ? addresses.get(0).getAddress() : null;
        if (order.getServiceType() != null
                && getString(R.string.text_tv_students_in_the_door).equals(order.getServiceType().getName())) {
            if (addresses.size() > 0) {
                for (int i = 0; i < addresses.size(); i++) {
                    if (addresses.get(i).isDefault()) {
                        newAddress = addresses.get(i).getAddress();
                    }
                }
            }
        }

        final CustomChangePricesDialog.Builder builder = new CustomChangePricesDialog.Builder(this, order);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The local value shadows the field; it is copied into the field so the success
                // branch in processMessage can show and store it later.
                float newPrice = builder.getNewPrice();
                new ConfirmingOrderTask(handler, order, newPrice, newAddress, OrderDetailsActivity.this).execute();
                OrderDetailsActivity.this.newPrice = newPrice;
            }
        });
        builder.create().show();
    }

    /**
     * 待上课，点击安排上课
     *
     * @param order
     */
    public void onArrageCourseClick(Order order) {
        // Passes the order ID plus the target's ID and avatar URL, so the target must be non-null.
        Intent intent = IntentControl.toArrageCourseList(this, order.getID(), order.getTarget().getID(), order.getTarget().getHeadUrl());
        startActivity(intent);
    }

    /**
     * 删除订单（已退课，已取消）
     *
     * @param order
     */
    public void onOrderDelete(final Order order) {
        // Deletion runs only after the positive button; its result comes back as
        // WHAT_DELETING_ORDER.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle(R.string.text_delete_order);
        builder.setMessage(R.string.text_delete_order_msg);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new DeletingOrderTask(handler, order, OrderDetailsActivity.this).execute();
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // ---------------网络处理---------------------------------------

    private void responseOrderDetail(int status, String msg, Order order) {
        // Status 0 replaces the order and redraws. Any other status shows the remark as a toast
        // and leaves the earlier data on screen.
        switch (status) {
            case 0:
                this.order = order;
                layoutUiByData();
                break;
            default:
                ToastUtil.alert(this, msg);
                break;
        }
    }

    private void responseCancellingOrder(int status, String msg) {
        // The cancel view is set clickable again whatever the outcome.
        cancelOrderTv.setClickable(true);// 标识为可点击
        switch (status) {
            case 0:
                // On success the order is marked 6 both locally and in OrderManager, so the redraw
                // shows the delete action and contact only.
                order.setStatus((byte) 6);
                //刷新此订单
                OrderManager.getInstance().updateOrderStatus(orderId, (byte) 6);
                layoutUiByData();
                break;
            // Status 1 shows the server remark; other non-zero statuses are ignored silently.
            case 1:
                ToastUtil.alert(this, msg);
                break;
            default:
                break;
        }
    }

    public void responseDeletingOrder(int status, String msg) {
        cancelOrderTv.setClickable(true);// 标识为可点击
        switch (status) {
            case 0:
                ToastUtil.alert(this, R.string.tip_delete_order_succcess);
                // After a successful delete the screen closes, since the order no longer exists.
                MyActivityManager.getAppManager().finishActivity(this);
                break;
            case 1:
                ToastUtil.alert(this, msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void processMessage(Message msg) {
        if (msg == null) {
            return;
        }

        int what = msg.what;
        Bundle data = msg.getData();
        if (data == null) {
            return;
        }

        // Bundle.getInt returns 0 when "status" is missing, so a reply without a status is handled
        // as a success.
        int status = data.getInt("status");
        switch (what) {
            case MessageWhats.WHAT_GETTING_ORDER_DETAIL:
                responseOrderDetail(status, data.getString("remark"), (Order) data.get("data"));
                break;
            case MessageWhats.WHAT_CANCELLING_ORDER:
                responseCancellingOrder(status, data.getString("remark"));
                break;
            case MessageWhats.WHAT_DELETING_ORDER:
                responseDeletingOrder(status, data.getString("remark"));
                break;
            case MessageWhats.WHAT_CONFIRMING_ORDER:
                // On failure only the remark is shown. On success the cost row, the order and
                // OrderManager all get newPrice, while the status is left as it was until the next
                // reload.
                if (status != 0) {
                    ToastUtil.alert(this, data.getString("remark"));
                    break;
                }
                orderCostMtv.setValue(String.format(
                        getString(R.string.money_format1),
                        StringHelper.toMoney(newPrice)));
                order.setPrice(newPrice);
                OrderManager.getInstance().updateOrder(order);
                break;
            default:
        }
    }

}
