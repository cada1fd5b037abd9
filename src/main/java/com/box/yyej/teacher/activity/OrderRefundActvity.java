/*
 * Shows the refund request attached to an order: the student, the remaining lessons, the refunded
 * lessons and money, the money left and the reason. initData reads "orderId" from the intent and
 * starts GettingOrderDetailTask, whose reply reaches processMessage through the handler. The
 * refund layout is inflated only after a successful reply and is then filled from the returned
 * order. A status 1 reply shows the network-error layout instead, and refreshUi repeats the same
 * load.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.sqlite.db.RefundRequest;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingOrderDetailTask;
import com.box.yyej.ui.KeyTextView;
import com.box.yyej.ui.MapTextView;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 订单详情/ 退课申请  历史订单详情
 */
public class OrderRefundActvity extends BaseLayoutActivity {
    // 主布局
    // 头部
    @MarginsInject(left = 34, top = 21, right = 20)
    @ViewInject(height = 98, width = 98, id = R.id.iv_head)
    private ImageView headIv;
    @ViewInject(height = 140, id = R.id.tv_retreat_student)
    private TextView retreatStudentTv;
    @ViewInject(id = R.id.tv_surplus_lesson)
    private TextView surplusLessonTv;
    @MarginsInject(left = 40)
    @ViewInject(height = 140, id = R.id.tv_retreat_time)
    private TextView retreatTimeTv;
    // 已退课次及费用
    @ViewInject(id = R.id.tv_retreat_lesson)
    private TextView retreatLessonTv;
    @ViewInject(id = R.id.tv_retreat_money)
    private TextView retreatMoneyTv;
    // 学生剩余费用
    @ViewInject(id = R.id.tv_surplus_money)
    private TextView surplusMoneyTv;
    // 退课信息
    @MarginsInject(left = 34, bottom = 78)
    @ViewInject(id = R.id.rl_order_detail)
    private RelativeLayout orderDetailRl;
    @ViewInject(height = 80, id = R.id.ktv_retreat_lesson)
    private KeyTextView retreatLessonKtv;
    @ViewInject(height = 80, id = R.id.mtv_retreat_money)
    private KeyTextView retreatMoneyMtv;
    @ViewInject(height = 80, id = R.id.mtv_subject)
    private MapTextView subjectMtv;
    @ViewInject(height = 80, id = R.id.mtv_order_num)
    private MapTextView orderNumMtv;
    @ViewInject(height = 80, id = R.id.mtv_reason)
    private MapTextView reasonMtv;
    // 网络处理
    private GettingOrderDetailTask orderDetailTask;
    /**
     * Taken only from the "orderId" extra; it is kept so refreshUi can request the same order
     * again.
     */
    private String orderId;
    private Order order;

    @Override
    public void initView() {
        // Shows the title bar's back button.
        titlebar.setBackBtnState(true);
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");

        orderDetailTask = new GettingOrderDetailTask(handler, orderId, this);
        orderDetailTask.execute();
    }

    /**
     * 数据返回后再加载布局并填充数据
     */
    private void layoutUi() {
        // The refund panel is inflated only once data has arrived, just before layoutUiByData
        // writes into its views.
        inflateLayout(0, 0, R.layout.panel_order_refund);
        layoutUiByData();
    }

    private void layoutUiByData() {
        orderNumMtv.setValue(order.getNumber());
        // The subject is read without a null check, so the loaded order must have one.
        subjectMtv.setValue(order.getSubject().getName());
        RequestCreator requestCreator = null;
        // With no target or an empty avatar URL, the default avatar is loaded directly; otherwise
        // it serves as both placeholder and error image.
        if (order.getTarget() != null && !TextUtils.isEmpty(order.getTarget().getHeadUrl())) {
            requestCreator = Picasso.with(this)
                    .load(order.getTarget().getHeadUrl())
                    .placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default);
        } else {
            requestCreator = Picasso.with(this).load(R.drawable.avatar_default);
        }
        requestCreator.into(headIv);
        retreatStudentTv.setText(String.format(getResources()
                        .getString(R.string.text_retreat_student),
                order.getTarget() != null ? order.getTarget().getName() : ""));
        RefundRequest refundRequest = order.getRefundRequest();
        // All refund figures and the reason are set only when the order carries a refund request;
        // otherwise those views keep their layout defaults.
        if (refundRequest != null) {
            surplusLessonTv.setText(String.format(getResources().getString(R.string.text_surplus_lesson), refundRequest.getCountLeft()));
            // Uses a fixed month-day hour:minute pattern rather than a string resource.
            retreatTimeTv.setText(TimeUtil.formatDate(refundRequest.getTime(),
                    "MM-dd HH:mm"));
            retreatLessonTv.setText(String.format(getResources()
                            .getString(R.string.unit_format1),
                    refundRequest.getValidCount()));
            retreatMoneyTv.setText(String.format(getResources()
                            .getString(R.string.money_format1),
                    StringHelper.toMoney(refundRequest.getPrice())));
            surplusMoneyTv.setText(String.format(getResources()
                            .getString(R.string.text_surplus_money),
                    StringHelper.toMoney(refundRequest.getCostLeft())));
            reasonMtv.setValue(refundRequest.getReason());
        }
    }

    // ---------------网络处理---------------------------------------

    private void responseOrderDetail(int status, String msg, Order order) {
        // Status 0 stores the order and builds the screen, status 1 shows the error layout with
        // the remark, and other statuses change nothing.
        switch (status) {
            case 0:
                this.order = order;
                layoutUi();
                break;
            case 1:
                inflateNetErrorLayout(msg);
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

        // A missing "status" reads as 0 and is therefore handled as success.
        int status = data.getInt("status");
        switch (what) {
            case MessageWhats.WHAT_GETTING_ORDER_DETAIL:
                responseOrderDetail(status, data.getString("remark"), (Order) data.get("data"));
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshUi() {
        // Runs the same detail request as initData, with the result handled by responseOrderDetail
        // again.
        orderDetailTask = new GettingOrderDetailTask(handler, orderId, this);
        orderDetailTask.execute();
    }

}
