package com.box.yyej.teacher;

import android.os.Looper;

import com.box.base.application.BoxApplication;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app: the backend replacement is reset to its data file, and the
 * app's singletons, which outlive Robolectric's fresh application between tests, are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

	/** The account of the backend's data file. */
	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	private static final String[] SINGLETONS = {
			"com.pluck.library.utils.MyActivityManager",
			"com.box.yyej.teacher.storage.SharedPreferencesUtil",
			"com.box.yyej.teacher.system.UserManager",
			"com.box.yyej.teacher.system.ClientManager",
			"com.box.yyej.teacher.system.DatabaseManager",
			"com.box.yyej.teacher.system.CourseManager",
			"com.box.yyej.teacher.system.PushManager",
			"com.box.yyej.teacher.system.OrderManager",
			"com.box.yyej.teacher.system.MediaManager",
			"com.box.yyej.teacher.system.SubjectManager",
			"com.box.yyej.teacher.system.RelationshipManager",
			"com.box.base.application.BoxApplication#bitmapUtils",
			"com.box.yyej.data.receiver.BasePushReceiver#pushReceiveListener" };

	@Before
	public void resetApp() throws Exception {
		Backend.start();
		for (String name : SINGLETONS) {
			String[] parts = name.split("#");
			Class<?> c = Class.forName(parts[0]);
			for (Field f : c.getDeclaredFields()) {
				boolean wanted = parts.length > 1 ? f.getName().equals(parts[1]) : f.getType() == c;
				if (wanted && Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/**
	 * Stops the chat stand-in's poller of this test, which would otherwise deliver messages to this
	 * test's application while the next one starts.
	 */
	@After
	public void chatLoggedOut() {
		BoxApplication.getInstance().loginOutHx();
	}

	/** Runs the main looper, and lets the network threads work, until the condition holds. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Logs the data file's teacher in through the app's own login task. */
	public static void login() throws Exception {
		new LoginTask(null, PHONE, PASSWORD, null).execute();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ClientManager.getInstance().getSession() != null
						&& UserManager.getInstance().getUser() != null;
			}
		});
	}

	/** Logs this phone's teacher in through the app's own login task. */
	public static void loginAs(final String phone) throws Exception {
		new LoginTask(null, phone, PASSWORD, null).execute();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ClientManager.getInstance().getSession() != null
						&& UserManager.getInstance().getUser() != null
						&& phone.equals(UserManager.getInstance().getUser().getAccount());
			}
		});
	}
}
