/*
 * Shows one order card in a RecyclerView, bound through RecyclerViewControl.setValue. The order
 * status is used directly as an index into several parallel resource arrays for the status text
 * and colour and for the action button's text, colour and background. The status also decides
 * whether the contact and cancel buttons show. Clicks go to an OnOrderClickListener chosen by
 * status, or open OrderDetailsActivity for any other status. onMeasure forces a fixed card height.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.OrderDetailsActivity;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ViewTransformUtil;

public class OrderListItem extends RelativeLayout implements RecyclerViewAdapter.RecyclerViewControl<Order> {

    @ViewInject(id = R.id.tv_subject)
    private TextView subjectTv;
    @ViewInject(id = R.id.tv_student_lesson)
    private TextView studentLessonTv;
    @ViewInject(id = R.id.tv_money)
    private TextView moneyTv;
    @ViewInject(id = R.id.tv_time)
    private TextView timeTv;
    @ViewInject(id = R.id.tv_state)
    private TextView stateTv;
    @ViewInject(id = R.id.line)
    private View line;
    @ViewInject(id = R.id.btn_to_page)
    private TextView toPageBtn;
    @ViewInject(id = R.id.tv_contact_student)
    private TextView contactTeacherTv;
    @ViewInject(id = R.id.tv_cancel_order)
    private TextView cancelOrderTv;
    /**
     * Set by setValue and read by every click handler.
     */
    public Order order;
    private Resources r;

    private OnOrderClickListener listener;

    public OrderListItem(Context context) {
        super(context);
        // Stored for the button-background lookup and the detail-activity launch.
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_order_list, this);
        ViewUtils.inject(view);
        // Pads the card by the dp10 dimension on all four sides.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp10);
        setPadding(padding, padding, padding, padding);
        subjectTv.getPaint().setFakeBoldText(true);
        moneyTv.getPaint().setFakeBoldText(true);
        r = getResources();
    }

    @Override
    public void setValue(Order value) {
        order = value;
        // When subject or target is null, the matching text view is left as it was.
        if(order.getSubject() != null) {
            subjectTv.setText(order.getSubject().getName());
        }
        if(order.getTarget() != null) {
            studentLessonTv.setText(String.format(
                    r.getString(R.string.text_order_lession_format), order.getTarget().getName(), order.getLessonCount()));
        }
        moneyTv.setText(String.format(r.getString(R.string.money_format1), StringHelper.toMoney(value.getPrice())));
        timeTv.setText(TimeUtil.formatDate(order.getTimeCreated(), r.getString(R.string.time_format2)));

        // Status indexes order_status_array and its colour array directly, so each array needs an
        // entry at every status value; status 10 reads element 10 of both.
        stateTv.setText(r.getStringArray(R.array.order_status_array)[order.getStatus()]);
        stateTv.setTextColor(r.getIntArray(R.array.order_status_array_color)[order.getStatus()]);
        // 未评价的订单显示评价提示
        if (value.getStatus() == 10 && !value.isJudged()) {
            // An unjudged status-10 order replaces the text set above but keeps the colour taken
            // from the colour array.
            stateTv.setText(r.getString(R.string.text_evaluate));
        }
        //这些状态显示跳转按钮
        if (value.getStatus() < 11 && (value.getStatus() == 6 || value.getStatus() == 3 || value.getStatus() == 4 || value.getStatus() == 10 || value.getStatus() == 8 || value.getStatus() == 9)) {
            // The button shows only for statuses 3, 4, 6, 8, 9 and 10, and its text, colour and
            // background are all picked from parallel arrays by that same status index.
            toPageBtn.setText(r.getStringArray(R.array.order_status_btn_to_page)[value.getStatus()]);
            toPageBtn.setTextColor(r.getIntArray(R.array.order_status_btn_to_page_color)[order.getStatus()]);
            toPageBtn.setBackgroundResource(
                    StringHelper.getResourcesByXml(context, R.array.order_status_btn_to_page_background_color, order.getStatus()));
            toPageBtn.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            toPageBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // 联系学生与取消订单按钮
        if (value.getStatus() == 3) {
            // Status 3 shows both contact and cancel; statuses 4, 6 and 8 show only contact; any
            // other status shows neither.
            contactTeacherTv.setVisibility(View.VISIBLE);
            cancelOrderTv.setVisibility(View.VISIBLE);
        } else if (value.getStatus() == 4 || value.getStatus() == 6 || value.getStatus() == 8) {
            contactTeacherTv.setVisibility(View.VISIBLE);
            cancelOrderTv.setVisibility(View.GONE);
        } else {
            contactTeacherTv.setVisibility(View.GONE);
            cancelOrderTv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_contact_student)
    private void OnContactStudentClick(View view) {
        if (listener != null) {
            listener.onContactPersonClick(order.getTarget());
        }
    }

    @OnClick(R.id.tv_cancel_order)
    private void OnCancelOrderClick(View view) {
        if (listener != null) {
            listener.onOrderCancel(order);
        }
    }

    @OnClick(R.id.btn_to_page)
    private void OnToPageClick(View view) {
        // Status 3 asks for a price change, 4 for course arrangement, 6 and 8 for deletion, and 9
        // and 10 for contacting the target person; every other status opens the details screen.
        switch (order.getStatus()) {
            case 3:
                // 改价
                if (listener != null) {
                    listener.onChangePriceClick(order);
                }
                break;
            case 4:
                // 安排课程
                if (listener != null) {
                    listener.onArrageCourseClick(order);
                }
                break;
            case 6:
            case 8:
                if (listener != null) {
                    listener.onOrderDelete(order);
                }
                break;
            case 9:
            case 10:
                if (listener != null) {
                    listener.onContactPersonClick(order.getTarget());
                }
                break;
            default:
                // OrderDetailsActivity receives the order as a Parcelable under the key "order".
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("order", order);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly ViewTransformUtil.layoutHeigt for 310, whatever the parent
        // asks, while the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(ViewTransformUtil.layoutHeigt(getContext(), 310), MeasureSpec.EXACTLY));
    }

    private Context context;

    /**
     * Callbacks for the card's buttons; every handler in this class checks for a null listener
     * before calling.
     */
    public interface OnOrderClickListener {
        void onOrderDelete(Order order);

        void onOrderCancel(Order order);

        void onArrageCourseClick(Order order);

        void onOrderConfirm(String number);

        void onChangePriceClick(Order order);

        void onContactPersonClick(Person person);
    }
}
