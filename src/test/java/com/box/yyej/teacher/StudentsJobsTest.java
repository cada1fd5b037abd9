/*
 * Exercises FindStudentActivity for a guest and for a logged-in teacher, and the StudyInfoActivity
 * profile it leads to. The helpers read the list through its RecyclerViewAdapter rather than its
 * views, and wait through idleUntil for the rows or toasts that server answers bring. They also
 * tap rows, map markers and drop-downs. Tests check ids, order by distance and filters against the
 * test backend's students. One test sets the yyej.location system property, and locationBack
 * clears it.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.activity.ChangeAddressActivity;
import com.box.yyej.teacher.activity.ChattingActivity;
import com.box.yyej.teacher.activity.FindStudentActivity;
import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.activity.StudyInfoActivity;
import com.box.yyej.teacher.ui.OverlayStudentItem;
import com.box.yyej.ui.CustomBaiduMapView;
import com.box.yyej.ui.MapTextView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Screens.advance;
import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.find;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing students as a guest, finding students nearby and a student's profile. */
public class StudentsJobsTest extends AppTest {

	/**
	 * Runs after each test, so a location set by one test does not carry over to the next.
	 */
	@After
	public void locationBack() {
		System.clearProperty("yyej.location");
	}

	static RecyclerView list(Activity find) {
		return find(find.findViewById(R.id.personLV), RecyclerView.class);
	}

	@SuppressWarnings("unchecked")
	static List<Person> rows(Activity find) {
		// Reads the adapter's items, not the bound views, so rows that are off screen are counted
		// too.
		RecyclerViewAdapter<Person> adapter = (RecyclerViewAdapter<Person>) list(find).getAdapter();
		List<Person> rows = new ArrayList<Person>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		return rows;
	}

	static List<String> ids(List<Person> rows) {
		List<String> ids = new ArrayList<String>();
		for (Person p : rows) {
			ids.add(p.getID());
		}
		return ids;
	}

	/** Waits until the list shows rows again after it was emptied. */
	static List<Person> waitForRows(final Activity find) throws Exception {
		// Passes as soon as the adapter is non-empty, so it cannot tell new rows from rows left
		// over.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !rows(find).isEmpty();
			}
		});
		return rows(find);
	}

	static View withText(View view, String text) {
		// Works like Screens.findText, but compares the text as a String with equals; the first
		// match in depth-first order wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the row of the list showing this person. */
	static void tapRow(Activity find, String id) {
		RecyclerView list = list(find);
		// Lays the list out at 720 by 4000 px so that holders are bound for the rows;
		// findViewHolderForAdapterPosition returns null for a row that has none.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		// The id must be in the list, because indexOf returns -1 otherwise and no holder is found
		// for it.
		int position = ids(rows(find)).indexOf(id);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void assertNearestFirst(List<Person> rows) {
		// Distances must not decrease from row to row; a list with fewer than two rows passes.
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(ids(rows).toString(), rows.get(i - 1).getDistance() <= rows.get(i).getDistance());
		}
	}

	@Test
	public void guestBrowsesStudentsAndIsAskedToLogIn() throws Exception {
		FindStudentActivity find = open(FindStudentActivity.class);
		assertEquals(View.VISIBLE, find.findViewById(R.id.tv_title).getVisibility());
		List<Person> rows = waitForRows(find);
		assertTrue(ids(rows).contains("s20001"));

		click(find, R.id.rightImg);
		assertEquals(View.VISIBLE, find.findViewById(R.id.personLV).getVisibility());
		tapRow(find, "s20001");
		// A guest's tap starts nothing and shows a dialog instead; its login button leads to
		// LoginActivity, and so does tapping the title.
		assertEquals(null, started());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		withText(dialog.getWindow().getDecorView(), text(R.string.button_login)).performClick();
		assertStarted(LoginActivity.class);
		click(find, R.id.tv_title);
		assertStarted(LoginActivity.class);

		// A full back press shows the exit toast without finishing the screen.
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(text(R.string.repeat_back_key_to_exit), toast());
		assertFalse(find.isFinishing());
		// After 2100 ms the first press no longer counts. The next press does not finish the
		// screen; only a second press right after it does.
		advance(2100);
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(find.isFinishing());
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(find.isFinishing());
	}

	@Test
	public void findsStudentsNearbyOnTheMapAndPagesTheList() throws Exception {
		login();
		FindStudentActivity find = open(FindStudentActivity.class);
		List<Person> rows = waitForRows(find);
		assertEquals("北京市东城区东长安街", ((TextView) find.findViewById(R.id.locationTV)).getText().toString());
		assertEquals(10, rows.size());
		assertEquals("s20102", rows.get(0).getID());
		assertNearestFirst(rows);

		// the map holds a marker for each student found and one for the teacher
		CustomBaiduMapView map = (CustomBaiduMapView) find.findViewById(R.id.mapview);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.getChildCount() > 10;
			}
		});

		List<String> all;
		pageToTheEnd(find);
		all = ids(rows(find));
		// After the last page, s20108 is included, while s20110 and s20003, which other tests find
		// near other locations, are not.
		assertTrue(all.toString(), all.contains("s20108"));
		assertFalse(all.contains("s20110"));
		assertFalse(all.contains("s20003"));
		assertNearestFirst(rows(find));
	}

	@Test
	public void changedLocationFindsTheStudentsThere() throws Exception {
		login();
		FindStudentActivity find = open(FindStudentActivity.class);
		waitForRows(find);
		click(find, R.id.bottomToolBarRL);
		Intent pick = started();
		assertEquals(ChangeAddressActivity.class.getName(), pick.getComponent().getClassName());

		// The picker is opened with the intent the list screen started, so it gets whatever extras
		// that intent carries.
		ChangeAddressActivity change = open(ChangeAddressActivity.class, pick);
		View field = change.findViewById(R.id.editText);
		field.requestFocus();
		((TextView) field).setText("朝阳公园");
		// Typing brings suggestions into a popup; the wait ends once its list has at least one
		// item, and the first item is chosen.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
				return popup != null && popup.isShowing() && popup.getListView() != null
						&& popup.getListView().getCount() > 0;
			}
		});
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(change.isFinishing());
		Intent result = shadowOf(change).getResultIntent();

		// The picker's result is handed to the list screen by hand, with the request code that
		// screen checks.
		find.onActivityResult(ChangeAddressActivity.FLAG_CHANGE_ADDRES, Activity.RESULT_OK, result);
		assertEquals("朝阳公园", ((TextView) find.findViewById(R.id.locationTV)).getText().toString());
		List<Person> rows = waitForRows(find);
		assertEquals("s20003", rows.get(0).getID());
		// The first row must be less than 50 m from the chosen place.
		assertTrue(rows.get(0).getDistance() < 50);
		assertNearestFirst(rows);

		// relocating goes back to where the device is
		System.setProperty("yyej.location", "39.9960,116.4700,北京市,北京市,朝阳区,北京市朝阳区望京街10号");
		// The wait ends only when both the address and the nearest row have changed to match the
		// new location.
		click(find, R.id.locationIV);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "北京市朝阳区望京街10号".equals(((TextView) find.findViewById(R.id.locationTV)).getText().toString())
						&& !rows(find).isEmpty() && "s20110".equals(rows(find).get(0).getID());
			}
		});
	}

	/** Pulls the list up until the server has no more; the rows then shown. */
	static List<Person> pageToTheEnd(final FindStudentActivity find) throws Exception {
		// Loops until any new toast appears: each pass asks for the next page and waits for more
		// rows or a toast. The assert after the loop requires tip_not_more_data, so any other
		// toast ends the loop and the test fails there.
		final int shown = ShadowToast.shownToastCount();
		while (ShadowToast.shownToastCount() == shown) {
			final int before = rows(find).size();
			find.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
			idleUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return rows(find).size() > before || ShadowToast.shownToastCount() > shown;
				}
			});
		}
		assertEquals(text(R.string.tip_not_more_data), toast());
		return rows(find);
	}

	/** The filter panel's drop-down, as the last tap opened it. */
	static View dropDown() {
		// Only the latest popup window is read, so call this right after the tap that opened the
		// drop-down.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void filtersByWayAndSubjectOnEveryPage() throws Exception {
		login();
		final FindStudentActivity find = open(FindStudentActivity.class);
		waitForRows(find);

		// the teacher visits: students who want that, or either way
		click(find, R.id.rb_filter_teacher_way);
		withText(dropDown(), "老师上门").performClick();
		waitForRows(find);
		List<Person> rows = pageToTheEnd(find);
		assertTrue(ids(rows).toString(), ids(rows).containsAll(java.util.Arrays.asList("s20001", "s20102", "s20114", "s20108")));
		for (Person p : rows) {
			int way = ((Student) p).studyNotice.getServiceType();
			// After paging to the end, every row still has service type 1 or -1, so the filter
			// holds on later pages too.
			assertTrue(p.getID(), way == 1 || way == -1);
		}
		assertNearestFirst(rows);

		// and piano
		click(find, R.id.rb_filter_subject);
		final android.widget.GridView subjects = find(dropDown(), android.widget.GridView.class);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return subjects.getCount() > 0;
			}
		});
		// piano stays -1 if no subject is named 钢琴; if several match, the last one is kept.
		int piano = -1;
		for (int i = 0; i < subjects.getCount(); i++) {
			if ("钢琴".equals(((com.box.yyej.sqlite.db.Subject) subjects.getItemAtPosition(i)).getName())) {
				piano = i;
			}
		}
		// Picking a subject relabels the filter button and reloads the list. Each new row must
		// have a service type other than 0 and must list subject id 101.
		subjects.performItemClick(null, piano, piano);
		assertEquals("钢琴", ((TextView) find.findViewById(R.id.rb_filter_subject)).getText().toString());
		rows = waitForRows(find);
		assertTrue(ids(rows).toString(), ids(rows).containsAll(java.util.Arrays.asList("s20001", "s20111", "s20106", "s20104", "s20114")));
		for (Person p : rows) {
			Student s = (Student) p;
			assertTrue(p.getID(), s.studyNotice.getServiceType() != 0);
			List<String> learns = new ArrayList<String>();
			for (com.box.yyej.sqlite.db.Subject subject : s.studyNotice.getSubjects()) {
				learns.add(subject.getID());
			}
			assertTrue(p.getID(), learns.contains("101"));
		}
	}

	/** Taps the markers of the map until one opens this student's info window, then taps that. */
	static void tapMarkerOf(final CustomBaiduMapView map, String id) throws Exception {
		// Waits for the markers as the nearby-students test does, then taps each ImageView child
		// in order. After each tap it looks for an OverlayStudentItem in the map and taps it only
		// if it holds the wanted student. If no marker opens one, it throws an AssertionError.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.getChildCount() > 10;
			}
		});
		for (int i = 0; i < map.getChildCount(); i++) {
			View marker = map.getChildAt(i);
			if (marker instanceof android.widget.ImageView) {
				marker.performClick();
				OverlayStudentItem window = find(map, OverlayStudentItem.class);
				if (window != null && id.equals(window.student.getID())) {
					window.performClick();
					return;
				}
			}
		}
		throw new AssertionError("no marker of " + id);
	}

	static StudyInfoActivity openProfile(Intent intent) throws Exception {
		// The intent must target StudyInfoActivity. The name field fills only after the profile
		// loads, so the wait ends when it has text.
		assertEquals(StudyInfoActivity.class.getName(), intent.getComponent().getClassName());
		final StudyInfoActivity info = open(StudyInfoActivity.class, intent);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) info.findViewById(R.id.nameTV)).getText().length() > 0;
			}
		});
		return info;
	}

	static String value(Activity screen, int id) {
		// Reads the text of the MapTextView's value view.
		return ((MapTextView) screen.findViewById(id)).getValueTextView().getText().toString();
	}

	@Test
	public void studentProfileFromTheMapOpensAChat() throws Exception {
		login();
		FindStudentActivity find = open(FindStudentActivity.class);
		waitForRows(find);
		tapMarkerOf((CustomBaiduMapView) find.findViewById(R.id.mapview), "s20001");

		StudyInfoActivity info = openProfile(started());
		assertEquals("李小雨", ((TextView) info.findViewById(R.id.nameTV)).getText().toString());
		assertEquals("584m", ((TextView) info.findViewById(R.id.distanceTV)).getText().toString());
		assertEquals("钢琴", value(info, R.id.subjectMTV));
		assertEquals("老师上门", value(info, R.id.teachDoorWayMTV));
		assertEquals("3000米", value(info, R.id.teacherDistanceMTV));
		assertEquals("北京市东城区王府井大街255号", value(info, R.id.sudentAddressMTV));
		click(info, R.id.chatBtn);
		Intent chat = started();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the student as the "person" parcelable extra, and the chat
		// screen then opens from it.
		assertEquals("s20001", ((Student) chat.getParcelableExtra("person")).getID());
		assertNotNull(open(ChattingActivity.class, chat));
	}

	@Test
	public void onlyACertifiedTeacherChatsAndGuestsTapMarkersInVain() throws Exception {
		// a guest is asked to log in
		FindStudentActivity guest = open(FindStudentActivity.class);
		waitForRows(guest);
		tapMarkerOf((CustomBaiduMapView) guest.findViewById(R.id.mapview), "s20002");
		// For a guest, the marker's info window starts nothing and a dialog is shown instead.
		assertEquals(null, started());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// a new teacher, not yet certified, sees the profile but may not chat
		final String phone = "13900000008";
		// Registers a fresh account on the server: it asks for a code, waits until the backend
		// holds the code it sent, then registers with that code.
		Backend.call("getVerifyCode", null, new org.json.JSONObject().put("phone", phone).put("type", 0));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Backend.smsCode(phone) != null;
			}
		});
		Backend.call("register", null, new org.json.JSONObject().put("phone", phone)
				.put("password", com.box.base.utils.StringHelper.toMD5(PASSWORD)).put("verifyCode", Backend.smsCode(phone)));
		// Logs the new account in with no handler; the wait ends when UserManager holds its user.
		new com.box.yyej.teacher.task.LoginTask(null, phone, PASSWORD, null).execute();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return com.box.yyej.teacher.system.UserManager.getInstance().getUser() != null;
			}
		});
		// The profile intent comes from IntentControl rather than from a marker tap.
		StudyInfoActivity info = openProfile(com.box.yyej.teacher.utils.IntentControl.toStudyInfo(guest, "s20002"));
		assertEquals("张晨", ((TextView) info.findViewById(R.id.nameTV)).getText().toString());
		click(info, R.id.chatBtn);
		// An account that is not certified gets tip_complete_info instead of a chat.
		assertEquals(text(R.string.tip_complete_info), toast());
		assertEquals(null, started());
	}
}
