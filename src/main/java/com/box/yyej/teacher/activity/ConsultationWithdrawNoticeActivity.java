/*
 * Shows a student's request to drop an order and lets the teacher refuse or accept it. initData
 * takes an order ID from the intent, or the ID of a Parcelable order if none is given, and starts
 * GettingOrderDetailTask. processMessage then stores the returned order, and layoutUiByData fills
 * in the avatar, name, order number, subject and refund details. The refuse and agree buttons
 * start NegoDropConfirmTask and record the choice in n. When the confirmation reply arrives, that
 * choice sets the order's local status before the order is saved through OrderManager and the
 * screen closes.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.sqlite.db.RefundRequest;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.OrderManager;
import com.box.yyej.teacher.task.GettingOrderDetailTask;
import com.box.yyej.teacher.task.NegoDropConfirmTask;
import com.box.yyej.ui.MapTextView;
import com.box.yyej.ui.SelectableRoundedImageView;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.TimeUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ConsultationWithdrawNoticeActivity extends BaseLayoutActivity {

	@MarginsInject(top = 30)
	@ViewInject(id = R.id.tv_student_name)
	private TextView studentNameTv;

	@ViewInject(id = R.id.tv_time)
	@MarginsInject(right = 25)
	private TextView timeTv;

	@MarginsInject(left = 35, top = 36)
	@ViewInject(id = R.id.mtv_order_num)
	private MapTextView orderNumMtv;

	@MarginsInject(left = 35, top = 47)
	@ViewInject(id = R.id.mtv_teacher_subject)
	private MapTextView teacherSubjectMtv;

	@MarginsInject(left = 35, top = 47)
	@ViewInject(id = R.id.mtv_retreat_lesson)
	private MapTextView retreatLessonMtv;

	@MarginsInject(left = 35, top = 47)
	@ViewInject(id = R.id.mtv_retreat_money)
	private MapTextView retreatMoneyMtv;

	@MarginsInject(left = 35, top = 47)
	@ViewInject(id = R.id.mtv_application_note)
	private MapTextView applicationNoteMtv;

	@ViewInject(id = R.id.rl_bottom, height = 128)
	private RelativeLayout bottomRl;

	/**
	 * Either taken directly from the "orderId" extra or copied from the Parcelable order; used for
	 * the detail request, both confirmations and the redirect to OrderDetailsActivity.
	 */
	private String orderId;
	/**
	 * Replaced by the fully loaded order when the detail message arrives, so later status changes
	 * apply to the server's copy, not the intent's.
	 */
	private Order order;

	private RefundRequest refundRequest;

	@MarginsInject(left = 22, right = 22)
	@ViewInject(id = R.id.bt_refused, width = 325, height = 90)
	private Button refusedBt;

	@ViewInject(id = R.id.bt_agreed, width = 325, height = 90)
	private Button agreedBt;

	private GettingOrderDetailTask orderDetailTask;

	NegoDropConfirmTask confirmTask;

	@MarginsInject(bottom = 22, left = 35, right = 27, top = 22)
	@ViewInject(id = R.id.avatarIV, width = 95, height = 95)
	private SelectableRoundedImageView avatarIV;

	/**
	 * Last choice sent: 0 for refuse, 1 for agree. It is read when the confirmation reply arrives,
	 * so both click handlers set it before starting the task.
	 */
	private int n = 0;

	@Override
	public void initView() {

		titlebar.setBackBtnState(true);
		layoutUi();
	}

	@Override
	public void initData() {

		orderId = getIntent().getStringExtra("orderId");
		titlebar.setTitle(getString(R.string.text_tv_drop_out));

		// An explicit orderId extra takes priority; only without one is the Parcelable "order"
		// extra read and its ID used.
		if (TextUtils.isEmpty(orderId)) {
			order = getIntent().getParcelableExtra("order");
			orderId = order.getID();
		}
		orderDetailTask = new GettingOrderDetailTask(handler, orderId, this);
		orderDetailTask.execute();
	}

	private void layoutUi() {
		inflateLayout(0, 0, R.layout.page_consultation_withdraw_notice);
	}

	public void layoutUiByData() {

		Student student = (Student) order.getTarget();
		refundRequest = order.getRefundRequest();
		RequestCreator rc;
		// A missing student or an empty head URL loads the default avatar directly. Otherwise the
		// same drawable serves as the placeholder while loading and as the fallback on error.
		if (student == null || TextUtils.isEmpty(student.getHeadUrl())) {
			rc = Picasso.with(getBaseContext()).load(R.drawable.avatar_default);
		} else {
			rc = Picasso.with(getBaseContext()).load(student.getHeadUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default);
		}
		rc.into(avatarIV);

		// A null student leaves the name part empty, so the sentence still reads as a complete
		// notice.
		studentNameTv.setText("您的学生" + (student == null ? "" : student.getName()) + "退课");
		orderNumMtv.setValue(order.getNumber());
		if (order.getSubject() != null) {
			teacherSubjectMtv.setValue(order.getSubject().getName());
		}

		// Time, lesson count, amount and reason stay blank when the order carries no refund
		// request.
		if (refundRequest != null) {
			timeTv.setText(TimeUtil.formatDate(refundRequest.getTime(), getString(R.string.text_tv_time)));
			retreatLessonMtv.setValue(String.valueOf(refundRequest.getValidCount()));
			retreatMoneyMtv.setValue(String.format(getString(R.string.money_format1), StringHelper.toMoney(refundRequest.getPrice())));
			applicationNoteMtv.setValue(refundRequest.getReason());
		}

		// Status 9 shows the refuse/agree bar and status 8 hides it. Any other status hands the
		// same orderId to OrderDetailsActivity and finishes this screen, so the notice is only
		// handled here for those two states.
		switch (order.getStatus()) {
		case 9:
			bottomRl.setVisibility(View.VISIBLE);
			break;
		case 8:
			bottomRl.setVisibility(View.GONE);
			break;

		default:
			Intent intent = new Intent(this, OrderDetailsActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			MyActivityManager.getAppManager().finishActivity(this);
			break;
		}
	}

	/**
	 * Refusing sends 0 to the server; the matching n value lets the reply handler set the local
	 * status to 4.
	 */
	@OnClick(R.id.bt_refused)
	public void onRefusedClick(View view) {
		n = 0;
		confirmTask = new NegoDropConfirmTask(handler, orderId, 0, this);
		confirmTask.execute();
	}

	@OnClick(R.id.bt_agreed)
	public void onAgreedClick(View view) {
		n = 1;
		confirmTask = new NegoDropConfirmTask(handler, orderId, 1, this);
		confirmTask.execute();

	}

	@Override
	public void processMessage(Message msg) {

		if (msg != null) {
			int what = msg.what;
			Bundle data = msg.getData();
			if (data != null) {
				int status = data.getInt("status");
				String remark = data.getString("remark");
				// Status 1 is checked before msg.what, so a failed detail load and a failed
				// confirmation both end in the same network-error layout built from the remark.
				if (status == 1) {
					inflateNetErrorLayout(remark);
				} else {
					switch (what) {
					case MessageWhats.WHAT_GETTING_ORDER_DETAIL:
						order = (Order) data.get("data");
						layoutUiByData();
						break;
					case MessageWhats.WHAT_NEGO_DROP_CONFIRM:
						// Refuse writes status 4 and agree writes status 8 to the locally held
						// order. Status 8 is also the value that hides the action bar if this
						// notice is opened again.
						if (n == 0)// 拒绝
						{
							order.setStatus((byte) 4);
						} else if (n == 1)// 同意
						{
							order.setStatus((byte) 8);
						}
						// The updated order is saved before finishing so other screens that read
						// OrderManager see the new status.
						OrderManager.getInstance().updateOrder(order);
						MyActivityManager.getAppManager().finishActivity(this);
						break;
					}
				}
			}
		}
	}

	@Override
	public void refreshUi() {

	}
}
