/*
 * Checks how a task reacts when the server no longer knows its session. GettingHomeTodoTask posts
 * its answer to a main-looper Handler, which keeps a copy in answer. Each test waits through
 * idleUntil for that answer or for a started screen. With a saved account the session is renewed
 * and the request is repeated; without one the login screen opens.
 */
package com.box.yyej.teacher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.task.GettingHomeTodoTask;

import org.junit.Test;

import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Screens.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** A task whose session the server no longer knows (BaseTask). */
public class SessionRulesTest extends AppTest {

	private Message answer;

	private final Handler screen = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles msg once handleMessage returns, so a copy is kept for the
			// asserts.
			answer = Message.obtain(msg);
		}
	};

	private void runHomeTodo() throws Exception {
		new GettingHomeTodoTask(screen, null).execute();
	}

	@Test
	public void lostSessionLogsInAgainWithTheSavedAccountAndRepeatsTheRequest() throws Exception {
		login();
		// Replaces the session with one the server never issued.
		ClientManager.getInstance().setSession("forgotten-by-the-server");
		runHomeTodo();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer != null;
			}
		});
		String session = ClientManager.getInstance().getSession();
		assertNotEquals("forgotten-by-the-server", session);
		// the server knows the new session
		assertNotEquals(20, Backend.call("getHomeTodo", session, null).getInt("code"));
		// the repeated request reached the server with the new session and was answered
		assertEquals(51, answer.what);
		assertEquals(0, answer.getData().getInt("status"));
	}

	@Test
	public void lostSessionWithoutSavedAccountLeadsToTheLoginScreen() throws Exception {
		login();
		// Removing current_user leaves no saved account to log in again with.
		SharedPreferencesUtil.getInstance().getSharedPreferences().edit().remove("current_user").commit();
		ClientManager.getInstance().setSession("forgotten-by-the-server");
		runHomeTodo();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent queued, so assertStarted can still take it.
				return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
						.peekNextStartedActivity() != null;
			}
		});
		assertStarted(LoginActivity.class);
	}
}
