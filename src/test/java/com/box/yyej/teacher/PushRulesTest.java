package com.box.yyej.teacher;

import android.os.Handler;
import android.os.Looper;

import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.activity.OrderListActivity;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.task.InformPersonTask;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.box.yyej.teacher.ChatJobsTest.pushNotice;
import static com.box.yyej.teacher.ChatJobsTest.startPush;
import static com.box.yyej.teacher.ChatJobsTest.storedNotice;
import static com.box.yyej.teacher.PushJobsTest.notifications;
import static com.box.yyej.teacher.PushJobsTest.opens;
import static com.box.yyej.teacher.PushJobsTest.run;
import static com.box.yyej.teacher.Screens.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The push payload types, and how often a lost session makes a task log in again. */
public class PushRulesTest extends AppTest {

	@Test
	public void typeZeroOpensItsActionAndAnyOtherTypeWhileLoggedOutLogsOut() throws Exception {
		startPush();
		login();
		JSONObject order = new JSONObject().put("title", "订单提醒").put("content", "张晨提交了新订单")
				.put("contentType", 0).put("actionType", 2).put("actionUrl", "yyejteacher://platformapi/orders?tab=1");
		Backend.post("/push/send", new JSONObject().put("teacher", "t10001").put("payload", order).toString());
		idleUntil(() -> notifications().size() == 1);
		assertEquals(OrderListActivity.class.getName(), opens(notifications().get(0)).getComponent().getClassName());

		// the app has lost its login while the server still pushes to the device
		ClientManager.getInstance().setSession(null);
		pushNotice("n2");
		idleUntil(() -> pushNotice("n1").isNull("clientId"));
		assertNull(storedNotice("n2"));
		assertEquals(1, notifications().size());
	}

	@Test
	public void lostSessionLogsInAtMostThreeTimesThenOpensTheLoginScreen() throws Exception {
		login();
		// the saved password no longer holds
		SharedPreferencesUtil.getInstance().setCurrentUser(PHONE, "654321");
		Backend.post("/session/forget", new JSONObject().put("teacher", "t10001").toString());
		final int[] shown = new int[1];
		DialogControl dialog = new DialogControl() {
			@Override
			public void showWaitDialog() {
				shown[0]++;
			}

			@Override
			public void hideWaitDialog() {
			}
		};
		new InformPersonTask(new Handler(Looper.getMainLooper()), "s20001", 0, "x", null, dialog).execute();
		idleUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertStarted(LoginActivity.class);
		assertEquals("the task, then three logins", 4, shown[0]);
		run(500);
		assertEquals(4, shown[0]);
	}
}
