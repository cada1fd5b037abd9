/*
 * Checks the order rules beneath the screens: what a row shows for each status, which orders the
 * backend lets a teacher cancel, delete or reprice, and how the "all" list pages. Some tests call
 * Backend directly with a session for PHONE and read only the reply's code. Others drive the
 * Orders tab and compare its rows with MINE, the data file's orders newest first. The backend is
 * started again partway through a test after earlier calls have changed its data.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.teacher.activity.ConsultationWithdrawNoticeActivity;
import com.box.yyej.teacher.activity.OrderDetailsActivity;
import com.box.yyej.teacher.activity.fragment.OrderListFragment;
import com.box.yyej.teacher.activity.fragment.order.OrderStateFragment;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.LoginTask;
import com.box.yyej.teacher.ui.OrderListItem;
import com.box.yyej.ui.NoContentView;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.OrderLists.ids;
import static com.box.yyej.teacher.OrderLists.openOrdersTab;
import static com.box.yyej.teacher.OrderLists.pickState;
import static com.box.yyej.teacher.OrderLists.serverOrder;
import static com.box.yyej.teacher.OrderLists.shown;
import static com.box.yyej.teacher.OrderLists.shows;
import static com.box.yyej.teacher.OrderLists.text;
import static com.box.yyej.teacher.OrderLists.waitForRow;
import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.find;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the order jobs rest on: buttons by status, which orders may change, paging. */
public class OrdersRulesTest extends AppTest {

	/** The orders of the data file, newest first. */
	private static final List<String> MINE = Arrays.asList("o30001", "o30002", "o30003", "o30007",
			"o30005", "o30004", "o30012", "o30011", "o30006", "o30008", "o30009", "o30010");

	/**
	 * Builds the request from orderId plus key/value pairs taken two at a time from more, and
	 * returns the reply's code. The asserts below expect 0 where the backend accepts, 1 where it
	 * refuses and 20 without a valid session. For example, code("orderConfirm", s, "o30001",
	 * "newPrice", 2000) sends {"orderId":"o30001","newPrice":2000}. An odd count of extras reads
	 * past the array's end.
	 */
	private static int code(String method, String session, String orderId, Object... more) throws Exception {
		JSONObject args = new JSONObject().put("orderId", orderId);
		for (int i = 0; i < more.length; i += 2) {
			args.put((String) more[i], more[i + 1]);
		}
		return Backend.call(method, session, args).getInt("code");
	}

	/** What a row shows for an order of this status: button text (or -), contact, cancel. */
	private static String rowOf(Activity screen, int status, boolean judged) throws Exception {
		// A bare OrderListItem is filled from a minimal order, so only status and judged decide
		// what it shows; status 3 yields "待确认 确认改价 contact cancel".
		OrderListItem item = new OrderListItem(screen);
		item.setValue(Order.createOrder(new JSONObject().put("id", "x").put("status", status)
				.put("judged", judged).put("price", 100)));
		// A hidden button is written as "-", so rows without one still line up word by word in the
		// compared strings.
		String button = shows(item, R.id.btn_to_page) ? text(item, R.id.btn_to_page) : "-";
		return text(item, R.id.tv_state) + " " + button + (shows(item, R.id.tv_contact_student) ? " contact" : "")
				+ (shows(item, R.id.tv_cancel_order) ? " cancel" : "");
	}

	@Test
	public void eachStatusShowsItsButtons() throws Exception {
		// A plain Activity is enough as the context for the rows that rowOf builds.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> rows = new ArrayList<String>();
		// Statuses 0 to 10 are walked with judged false. For 9 and 10 the button itself reads
		// 联系学生, so the separate contact link stays hidden and no " contact" appears.
		for (int status = 0; status <= 10; status++) {
			rows.add(rowOf(screen, status, false));
		}
		assertEquals(Arrays.asList("已提交 -", "待付款 -", "付款中 -", "待确认 确认改价 contact cancel",
				"待上课 排课 contact", "上课中 -", "已取消 删除订单 contact", "已关闭 -", "已退课 删除订单 contact",
				"申请退课 联系学生", "待评价 联系学生"), rows);
		// Status 10 with judged true reads 已完成 instead of 待评价, with the same button.
		assertEquals("已完成 联系学生", rowOf(screen, 10, true));

		// the details show the button for 3, 4, 6, 8 and 10 (a finished order: contact)
		login();
		final OrderDetailsActivity finished = open(OrderDetailsActivity.class,
				new Intent().setClass(screen, OrderDetailsActivity.class).putExtra("orderId", "o30009"));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(finished.getWindow().getDecorView(), R.id.btn_to_page);
			}
		});
		assertEquals("联系学生", text(finished.getWindow().getDecorView(), R.id.btn_to_page));
		// For this finished order the button carries the contact text and the separate contact
		// link is hidden.
		assertFalse(shows(finished.getWindow().getDecorView(), R.id.tv_contact_student));
	}

	@Test
	public void onlyClosedOrdersAreDeletedAndOnlyOrdersToConfirmChange() throws Exception {
		// This whole test works on the backend directly, with no screen.
		String session = Backend.session(PHONE);
		List<String> deleted = new ArrayList<String>();
		List<String> cancelled = new ArrayList<String>();
		// Cancelling is tried on every order; only o30001 and o30002, both at the to-confirm
		// status, accept.
		for (String id : MINE) {
			if (code("cancelOrder", session, id) == 0) {
				cancelled.add(id);
			}
		}
		assertEquals(Arrays.asList("o30001", "o30002"), cancelled);
		// Deleting runs after the cancels, so o30001 and o30002 now count as cancelled and are
		// deleted along with o30007, o30011 and o30008, in MINE's order.
		for (String id : MINE) {
			if (code("deleteOrder", session, id) == 0) {
				deleted.add(id);
			}
		}
		// the two just cancelled, the cancelled, closed and dropped ones
		assertEquals(Arrays.asList("o30001", "o30002", "o30007", "o30011", "o30008"), deleted);
		// Asking for a deleted order's details is refused with code 1.
		assertEquals(1, code("getOrderDetail", session, "o30007"));

		// A new session follows the restart, and o30001, deleted above, is confirmed successfully
		// below, so the data is back to the file's.
		Backend.start();
		session = Backend.session(PHONE);
		// o30001 may be confirmed at 2000 but not above it or at a negative price; o30004, a paid
		// order, refuses any new price.
		assertEquals(1, code("orderConfirm", session, "o30001", "newPrice", 2000.01));
		assertEquals(1, code("orderConfirm", session, "o30001", "newPrice", -1));
		assertEquals(1, code("orderConfirm", session, "o30004", "newPrice", 100));
		assertEquals(0, code("orderConfirm", session, "o30001", "newPrice", 2000));
		// A drop-out answer is refused for o30004, unlike o30006, whose request the jobs tests
		// answer.
		assertEquals(1, code("negoDropoutConfirm", session, "o30004", "type", 1));
		assertEquals(20, code("getOrderDetail", "no-session", "o30001"));
	}

	@Test
	public void allOrdersArePagedDownUntilNoneIsLeft() throws Exception {
		login();
		OrderListFragment orders = openOrdersTab();
		// State 1 is the all tab; its first page holds 10 rows.
		pickState(orders, 1);
		final OrderStateFragment all = shown(orders);
		waitForRow(all, "o30001");
		assertEquals(10, ids(all).size());

		int toasts = ShadowToast.shownToastCount();
		// A pull from the top on the first page only reports, through a toast, that the data is
		// newest.
		all.onRefresh(SwipyRefreshLayoutDirection.TOP);
		waitForToast(toasts);
		assertEquals(Screens.text(R.string.tip_is_newest_data), toast());

		// Each pull from the bottom either adds rows or shows a toast. The loop stops at the first
		// pull that adds none, leaving the no-more-data toast as the latest.
		while (true) {
			final int rows = ids(all).size();
			toasts = ShadowToast.shownToastCount();
			all.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
			// toasts is reassigned on every pass, so the anonymous Callable reads this final copy.
			final int shownToasts = toasts;
			idleUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ids(all).size() > rows || ShadowToast.shownToastCount() > shownToasts;
				}
			});
			if (ids(all).size() == rows) {
				break;
			}
		}
		assertEquals(Screens.text(R.string.tip_not_more_data), toast());
		// retainAll keeps the list's order, so MINE's orders must appear in the same relative
		// order. The HashSet size check then rules out a row repeated across pages.
		List<String> mine = new ArrayList<String>(ids(all));
		mine.retainAll(MINE);
		assertEquals(MINE, mine);
		assertEquals(ids(all).size(), new java.util.HashSet<String>(ids(all)).size());
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < ids(all).size(); i++) {
			// The fixed-width yyyy-MM-dd HH:mm:ss form sorts as text in time order, so a reverse
			// sort leaves the list unchanged only if it is newest first; equal times pass either
			// way.
			times.add(com.pluck.library.utils.TimeUtil.formatDate(
					OrderLists.adapter(all).getItem(i).getTimeCreated(), "yyyy-MM-dd HH:mm:ss"));
		}
		List<String> newestFirst = new ArrayList<String>(times);
		Collections.sort(newestFirst, Collections.reverseOrder());
		assertEquals(newestFirst, times);
	}

	/** Walking every state tab and paging "all" shows each order once, and a confirm shows. */
	@Test
	public void aWalkOverTheTabsKeepsEachOrderOnceAndFollowsAConfirm() throws Exception {
		login();
		OrderListFragment orders = openOrdersTab();
		waitForRow(shown(orders), "o30001");
		// States 1 to 4 are each picked and awaited until they show rows, and the all tab also
		// pages down once, before the to-confirm tab is revisited.
		for (int state = 1; state <= 4; state++) {
			pickState(orders, state);
			final OrderStateFragment list = shown(orders);
			idleUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return !ids(list).isEmpty();
				}
			});
			if (state == 1) {
				final int rows = ids(list).size();
				list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
				idleUntil(new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return ids(list).size() > rows;
					}
				});
			}
		}
		pickState(orders, 0);
		final OrderStateFragment toConfirm = shown(orders);
		waitForRow(toConfirm, "o30001");
		// The test waits 500 ms on the real clock and advances the scheduler 500 ms before reading
		// the to-confirm rows.
		Thread.sleep(500);
		Screens.advance(500);
		// The server's first page for orderType 2 must match the revisited to-confirm tab row for
		// row, so the walk leaves no stale or repeated rows there.
		JSONObject page = Backend.call("getOrderList", Backend.session(PHONE), new JSONObject().put("orderType", 2)
				.put("pageDirection", 0).put("currentId", "")).getJSONObject("data").getJSONObject("listInfo");
		List<String> server = new ArrayList<String>();
		for (int i = 0; i < page.getJSONArray("insertList").length(); i++) {
			server.add(page.getJSONArray("insertList").getJSONObject(i).getString("id"));
		}
		assertEquals(server, ids(toConfirm));

		// The same 20-yuan discount as in OrdersJobsTest takes o30001 to 1800 on the revisited
		// tab.
		OrderLists.row(toConfirm, "o30001").findViewById(R.id.btn_to_page).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) dialog.findViewById(R.id.ev_class_preferential_yuan)).setText("20");
		dialog.findViewById(R.id.tv_confirm).performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(OrderLists.row(toConfirm, "o30001"), R.id.tv_money).equals("¥1800.00");
			}
		});
	}

	@Test
	public void aTeacherWithoutOrdersSeesTheEmptyView() throws Exception {
		// A phone outside the data file gives a teacher with no orders; it is registered first.
		final String phone = "13900000019";
		// The verify code is produced asynchronously, so smsCode is polled until the backend holds
		// one for this phone.
		Backend.call("getVerifyCode", null, new JSONObject().put("phone", phone).put("type", 0));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Backend.smsCode(phone) != null;
			}
		});
		// register is sent the MD5 of the password, while LoginTask is given the plain text.
		assertEquals(0, Backend.call("register", null, new JSONObject().put("phone", phone)
				.put("password", StringHelper.toMD5("abcdef")).put("verifyCode", Backend.smsCode(phone)))
				.getInt("code"));
		new LoginTask(null, phone, "abcdef", null).execute();
		// Both the session and the user must be set before the Orders tab is opened.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ClientManager.getInstance().getSession() != null
						&& UserManager.getInstance().getUser() != null;
			}
		});

		OrderListFragment orders = openOrdersTab();
		pickState(orders, 1);
		final OrderStateFragment all = shown(orders);
		// The empty view turning visible marks the end of the first load, after which no rows are
		// present.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(all.getView(), NoContentView.class).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(ids(all).isEmpty());
	}

	@Test
	public void aRefusedDropOutGoesBackToPaidAndOtherOrdersShowTheirDetails() throws Exception {
		login();
		// The notice for o30006 is opened straight from an orderId extra, with an unstarted
		// Activity as the intent's context.
		final ConsultationWithdrawNoticeActivity notice = open(ConsultationWithdrawNoticeActivity.class,
				new Intent().setClass(Robolectric.buildActivity(Activity.class).get(),
						ConsultationWithdrawNoticeActivity.class).putExtra("orderId", "o30006"));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(notice.getWindow().getDecorView(), R.id.rl_bottom);
			}
		});
		// Refusing also finishes the notice. The server puts the order back to status 4, the paid
		// status, and drops its refundRequest.
		notice.findViewById(R.id.bt_refused).performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return notice.isFinishing();
			}
		});
		JSONObject order = serverOrder("o30006");
		assertEquals(4, order.getInt("status"));
		assertFalse(order.has("refundRequest"));

		// the request answered, the notice gives way to the order's details
		final ConsultationWithdrawNoticeActivity again = open(ConsultationWithdrawNoticeActivity.class,
				new Intent().setClass(notice, ConsultationWithdrawNoticeActivity.class).putExtra("orderId", "o30006"));
		// Reopened after the answer, the notice finishes by itself and starts the order's details
		// instead.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return again.isFinishing();
			}
		});
		assertStarted(OrderDetailsActivity.class);
	}
}
