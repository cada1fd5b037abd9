/*
 * Drives the teacher's order screens against the test backend. Each test is logged in first, then
 * opens the Orders tab or an order screen, acts on a row or a dialog, and checks both the screen
 * and the server's copy of the order through serverOrder. ordersOf opens one state tab and blocks
 * until a given row has loaded, so later row lookups find it. Steps that end in a toast read the
 * toast count before the tap. Asynchronous results are awaited through waitFor rather than
 * asserted at once.
 */
package com.box.yyej.teacher;

import android.content.Intent;
import android.widget.EditText;

import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.activity.ArrangeCourseListActivity;
import com.box.yyej.teacher.activity.ChattingActivity;
import com.box.yyej.teacher.activity.ConsultationWithdrawNoticeActivity;
import com.box.yyej.teacher.activity.OrderDetailsActivity;
import com.box.yyej.teacher.activity.OrderListActivity;
import com.box.yyej.teacher.activity.fragment.OrderListFragment;
import com.box.yyej.teacher.activity.fragment.order.OrderStateFragment;
import com.box.yyej.teacher.ui.OrderListItem;
import com.box.yyej.ui.MapTextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.box.yyej.teacher.OrderLists.ids;
import static com.box.yyej.teacher.OrderLists.openOrdersTab;
import static com.box.yyej.teacher.OrderLists.pickState;
import static com.box.yyej.teacher.OrderLists.row;
import static com.box.yyej.teacher.OrderLists.serverOrder;
import static com.box.yyej.teacher.OrderLists.shown;
import static com.box.yyej.teacher.OrderLists.shows;
import static com.box.yyej.teacher.OrderLists.text;
import static com.box.yyej.teacher.OrderLists.waitForRow;
import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.tapInDialog;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The orders of the teacher's students, from the Orders tab of the main screen (and
 * the order list the home screen opens), against the orders of the backend's data file.
 */
public class OrdersJobsTest extends AppTest {

	/**
	 * Tab positions passed to pickState on the Orders tab. OrderListActivity is opened below with
	 * the extra "tab" set to 2 for its paid list, not to PAID.
	 */
	private static final int TO_CONFIRM = 0, ALL = 1, PAID = 3, CLOSED = 4;

	/**
	 * Runs before every test, so each test starts with a logged-in teacher and may open order
	 * screens at once.
	 */
	@Before
	public void loggedIn() throws Exception {
		login();
	}

	/** The Orders tab, switched to one state, once the order's row is there. */
	private static OrderStateFragment ordersOf(int state, String orderId) throws Exception {
		OrderListFragment orders = openOrdersTab();
		// The tab opens on the to-confirm state, as the first test reads those rows without
		// picking a state, so that state needs no pick.
		if (state != TO_CONFIRM) {
			pickState(orders, state);
		}
		OrderStateFragment list = shown(orders);
		// Waiting here for the given row lets callers click it at once instead of racing the
		// list's load.
		waitForRow(list, orderId);
		return list;
	}

	/**
	 * Wraps the idleUntil inherited from AppTest, so the conditions below read as waits on one
	 * name.
	 */
	private static void waitFor(final Callable<Boolean> condition) throws Exception {
		idleUntil(condition);
	}

	/** Each state tab lists its orders, with the button of each status. */
	@Test
	public void ordersTabListsTheOrdersOfEachState() throws Exception {
		OrderListFragment orders = openOrdersTab();
		OrderStateFragment toConfirm = shown(orders);
		// The first row is awaited before the id checks, since ids() reads only what has loaded;
		// o30004 belongs to the paid tab and must not show here.
		waitForRow(toConfirm, "o30001");
		assertTrue(ids(toConfirm).contains("o30002"));
		assertFalse(ids(toConfirm).contains("o30004"));
		OrderListItem row = row(toConfirm, "o30001");
		assertEquals("钢琴", text(row, R.id.tv_subject));
		assertEquals("李小雨 · 共10节课", text(row, R.id.tv_student_lesson));
		assertEquals("待确认", text(row, R.id.tv_state));
		assertEquals("确认改价", text(row, R.id.btn_to_page));

		pickState(orders, CLOSED);
		// shown() is asked again after the pick, since toConfirm holds the to-confirm state's
		// list.
		OrderStateFragment closed = shown(orders);
		waitForRow(closed, "o30007");
		assertTrue(ids(closed).contains("o30008"));
		assertFalse(ids(closed).contains("o30001"));
		assertEquals("删除订单", text(row(closed, "o30007"), R.id.btn_to_page));

		// the home screen's "paid" entry opens the list at its paid tab
		Intent intent = new Intent().putExtra("tab", 2);
		// The intent is bound to OrderListActivity through setClass, with the fragment's activity
		// as context. The paid tab lists o30004 and o30006, and their rows offer 排课.
		OrderListActivity list = open(OrderListActivity.class, intent.setClass(orders.getActivity(), OrderListActivity.class));
		OrderStateFragment paid = shown(list);
		waitForRow(paid, "o30004");
		assertTrue(ids(paid).contains("o30006"));
		assertFalse(ids(paid).contains("o30003"));
		assertEquals("排课", text(row(paid, "o30004"), R.id.btn_to_page));
	}

	/** A row opens the order's details. */
	@Test
	public void rowOpensTheOrderDetails() throws Exception {
		OrderStateFragment list = ordersOf(TO_CONFIRM, "o30002");
		// Clicking the row itself, not its button, starts the details screen. started() returns
		// that start's intent, which is then used to open the screen for real.
		row(list, "o30002").performClick();
		Intent intent = started();
		assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());

		OrderDetailsActivity details = open(OrderDetailsActivity.class, intent);
		final MapTextView number = (MapTextView) details.findViewById(R.id.mtv_order_num);
		// The details load after the screen opens, so the order number showing is the signal that
		// the fields below are filled.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "YY2026120102".equals(number.getValueTextView().getText().toString());
			}
		});
		assertEquals("乐理", text(details.getWindow().getDecorView(), R.id.tv_subject));
		assertEquals("张晨", value(details, R.id.mtv_contacts));
		assertEquals("老师上门", value(details, R.id.mtv_service_type));
		assertEquals("中级 150.00元/节", value(details, R.id.mtv_teacher_price));
		assertEquals("8节", value(details, R.id.mtv_lesson_num));
		assertEquals("乐理考级8课时", value(details, R.id.mtv_class_package));
		assertEquals("北京市西城区北新华街1号", value(details, R.id.mtv_students_address));
		assertEquals("确认改价", text(details.getWindow().getDecorView(), R.id.btn_to_page));
		assertTrue(shows(details.getWindow().getDecorView(), R.id.tv_cancel_order));
	}

	/**
	 * Reads the value part of a MapTextView; the cast throws ClassCastException if the id belongs
	 * to another view type.
	 */
	private static String value(android.app.Activity screen, int id) {
		return ((MapTextView) screen.findViewById(id)).getValueTextView().getText().toString();
	}

	/** The teacher confirms an order 20 yuan a lesson cheaper. */
	@Test
	public void confirmingWithADiscountLowersThePrice() throws Exception {
		final OrderStateFragment list = ordersOf(TO_CONFIRM, "o30001");
		row(list, "o30001").findViewById(R.id.btn_to_page).performClick();
		// The row's button opens a dialog, taken here as the latest one shown.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ev_class_preferential_yuan)).setText("20");
		// The total is recomputed as the discount is typed. o30001 has 10 lessons, so 20 off each
		// takes 2000 down to 2000 − 10 × 20 = 1800.
		assertEquals("1800.00元", text(dialog.getWindow().getDecorView(), R.id.tv_all_class_preferential_price_yuan));
		dialog.findViewById(R.id.tv_confirm).performClick();
		// Both the server price and the row's money must change, so the wait covers the request
		// and the row's refresh.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return serverOrder("o30001").getDouble("price") == 1800.0
						&& text(row(list, "o30001"), R.id.tv_money).equals("¥1800.00");
			}
		});
		// Status stays 3, the to-confirm status in OrdersRulesTest, so the order keeps its place
		// in this list with the new price.
		assertEquals(3, serverOrder("o30001").getInt("status"));
	}

	/** Cancelling from the row removes it; its details then offer deleting. */
	@Test
	public void cancelledOrderLeavesTheList() throws Exception {
		final OrderStateFragment list = ordersOf(TO_CONFIRM, "o30002");
		row(list, "o30002").findViewById(R.id.tv_cancel_order).performClick();
		// The count is read before the tap, so waitForToast waits for a toast newer than any
		// already shown.
		int toasts = ShadowToast.shownToastCount();
		tapInDialog("确定");
		waitForToast(toasts);
		assertEquals("订单已取消", toast());
		// The row leaves the to-confirm list. The server marks the order 6, the cancelled status,
		// whose row offers 删除订单.
		assertFalse(ids(list).contains("o30002"));
		assertEquals(6, serverOrder("o30002").getInt("status"));

		// Opening the details straight from an orderId extra shows what a cancelled order offers:
		// deleting, and no cancel link.
		final OrderDetailsActivity details = open(OrderDetailsActivity.class,
				new Intent().setClass(list.getActivity(), OrderDetailsActivity.class).putExtra("orderId", "o30002"));
		// The bottom button appears once the details have loaded, so it serves as the wait's
		// signal.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(details.getWindow().getDecorView(), R.id.btn_to_page);
			}
		});
		assertEquals("删除订单", text(details.getWindow().getDecorView(), R.id.btn_to_page));
		assertFalse(shows(details.getWindow().getDecorView(), R.id.tv_cancel_order));
	}

	/** A cancelled order is deleted from the closed list. */
	@Test
	public void closedOrderIsDeleted() throws Exception {
		// The closed tab lists o30007; its row button deletes it after a confirming dialog.
		OrderStateFragment list = ordersOf(CLOSED, "o30007");
		row(list, "o30007").findViewById(R.id.btn_to_page).performClick();
		int toasts = ShadowToast.shownToastCount();
		tapInDialog("确定");
		waitForToast(toasts);
		assertEquals("订单已删除", toast());
		assertFalse(ids(list).contains("o30007"));
		// serverOrder gives null once the backend no longer holds the order.
		assertNull(serverOrder("o30007"));
	}

	/** The teacher agrees to a student's drop-out request. */
	@Test
	public void dropOutRequestIsAgreedTo() throws Exception {
		OrderStateFragment list = ordersOf(PAID, "o30006");
		// For o30006 the row opens the withdraw notice rather than the details.
		row(list, "o30006").performClick();
		Intent intent = started();
		assertEquals(ConsultationWithdrawNoticeActivity.class.getName(), intent.getComponent().getClassName());

		final ConsultationWithdrawNoticeActivity notice = open(ConsultationWithdrawNoticeActivity.class, intent);
		// The bottom bar appearing is taken as the request having loaded.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(notice.getWindow().getDecorView(), R.id.rl_bottom);
			}
		});
		assertEquals("您的学生陈思远退课", text(notice.getWindow().getDecorView(), R.id.tv_student_name));
		assertEquals("6", value(notice, R.id.mtv_retreat_lesson));
		assertEquals("¥1200.00", value(notice, R.id.mtv_retreat_money));
		assertEquals("孩子学业紧张，暂停学琴", value(notice, R.id.mtv_application_note));
		// Agreeing finishes the notice; the server then holds status 8, which OrdersRulesTest
		// shows as 已退课 with 删除订单.
		notice.findViewById(R.id.bt_agreed).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return notice.isFinishing();
			}
		});
		assertEquals(8, serverOrder("o30006").getInt("status"));
	}

	/** A paid order's button leads to arranging its lessons. */
	@Test
	public void paidOrderLeadsToArrangingItsLessons() throws Exception {
		OrderStateFragment list = ordersOf(PAID, "o30004");
		// The paid row's button starts lesson arranging, passing the order id, the student id and
		// the student's avatar url as extras.
		row(list, "o30004").findViewById(R.id.btn_to_page).performClick();
		Intent intent = started();
		assertEquals(ArrangeCourseListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("o30004", intent.getStringExtra("orderId"));
		assertEquals("s20001", intent.getStringExtra("student_id"));
		assertTrue(intent.getStringExtra("url").endsWith("/files/head_student1.png"));
	}

	/** "contact student" opens the chat with the order's student. */
	@Test
	public void contactStudentOpensTheChat() throws Exception {
		OrderStateFragment list = ordersOf(TO_CONFIRM, "o30001");
		// The contact link passes the student as a parcelable Person under "person".
		row(list, "o30001").findViewById(R.id.tv_contact_student).performClick();
		Intent intent = started();
		assertEquals(ChattingActivity.class.getName(), intent.getComponent().getClassName());
		Person student = intent.getParcelableExtra("person");
		assertEquals("s20001", student.getID());

		// setup() takes the chat screen through create, start and resume, after which its title
		// must show the student's name.
		ActivityController<ChattingActivity> chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
		assertNotNull("title 李小雨", Screens.findText(chat.get().getWindow().getDecorView(), "李小雨"));
	}
}
