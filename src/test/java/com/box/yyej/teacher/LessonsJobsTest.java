/*
 * Robolectric tests drive the teacher screens for the course table, my students, the lesson table
 * (sign-in grid, timeline and month calendar), reminders, the lesson record, homework and lesson
 * arranging against the stubbed server's fixture orders. Each test calls login() first, opens a
 * screen, waits with waitFor until its adapter holds rows, then taps views and checks the intent
 * started, the toast shown or the lesson table read back from the server through table() and
 * lesson(). The static helpers share one pattern: they walk the view tree depth-first, or rebuild
 * a list's rows from its adapter, and after each tap they idle the main looper so posted work runs
 * before the next check. Dates come from day(n), counted from today's local midnight, so the
 * fixture's relative days line up with what the screens show.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.box.yyej.config.ConstantsConfig;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.activity.ArrangeCourseActivity;
import com.box.yyej.teacher.activity.ArrangeCourseHomeActivity;
import com.box.yyej.teacher.activity.AssignHomeworkActivity;
import com.box.yyej.teacher.activity.RemindActivity;
import com.box.yyej.teacher.activity.fragment.AllCourseTableFragment;
import com.box.yyej.teacher.activity.fragment.MonthTableFragment;
import com.box.yyej.teacher.ui.CourseInteractionItem;
import com.box.yyej.teacher.ui.MonthTableItem;
import com.box.yyej.teacher.ui.RemindItem;
import com.box.yyej.teacher.ui.TargetTreeItem;
import com.box.yyej.teacher.ui.adapter.AllTableAdapter;
import com.box.yyej.ui.CalendarItem;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.WheelView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static com.box.yyej.teacher.Screens.find;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.activity.ArrangeCourseListActivity;
import com.box.yyej.teacher.activity.ChattingActivity;
import com.box.yyej.teacher.activity.CourseInteractionActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.MyLessonTableActivity;
import com.box.yyej.teacher.activity.MyStudentActivity;
import com.box.yyej.teacher.activity.StudyInfoActivity;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.ui.ClassScheduleItem;
import com.box.yyej.teacher.ui.MyStudentListItem;
import com.box.yyej.data.LessonTable;
import com.box.yyej.teacher.utils.IntentControl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The course table, lessons and my students, against the lessons of
 * stubs/server/data/lessons.json: order o39001 (李小雨, piano, 5 of 10 lessons arranged, lesson 1
 * signed two weeks ago, lessons 2 and 3 ended and not signed, 4 tomorrow, 5 in eight days), o39002
 * (张晨, piano, 4 lessons of 90 minutes, none arranged) and o39003 (张晨, music theory, both lessons
 * arranged, in 3 and 10 days at 19:00).
 */
public class LessonsJobsTest extends AppTest {

	/** The rows of a list as its adapter makes them. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static List<View> rows(View list) {
		// Rows are built fresh from the adapter rather than read from the list's children, so rows
		// outside the visible area are included and each call returns new views.
		List<View> rows = new ArrayList<View>();
		if (list instanceof AbsListView) {
			Adapter adapter = ((AbsListView) list).getAdapter();
			// A missing adapter stops the loop at once and gives an empty list instead of failing.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// A null convertView makes the adapter inflate a new row; the list itself is
				// passed as the parent the row would be laid out in.
				rows.add(adapter.getView(i, null, (ViewGroup) list));
			}
		} else if (list instanceof RecyclerView) {
			RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
				// Each row gets its own holder, created for the item's view type and then bound,
				// as a layout manager would do it; the holders are never attached to the list.
				RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) list,
						adapter.getItemViewType(i));
				adapter.bindViewHolder(holder, i);
				// Clicks on these detached rows still work because the listeners are whatever the
				// adapter set while creating and binding them.
				rows.add(holder.itemView);
			}
		}
		// Any view that is neither an AbsListView nor a RecyclerView, null included, gives an
		// empty list.
		return rows;
	}

	static List<View> rows(Activity screen, Class<? extends View> listType) {
		// The list is searched for from the decor view, so a list of this type anywhere in the
		// window counts, in whatever order Screens.find picks.
		return rows(find(screen.getWindow().getDecorView(), listType));
	}

	/** The texts of the shown text views of a view, joined by "|". */
	static String texts(View view) {
		// A view that is INVISIBLE or GONE adds nothing, and neither do any of its children, so
		// text in a hidden subtree never matches.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// Every TextView subclass, buttons and edit fields included, ends the walk there; for
			// example a row showing 李小雨 and 5/10 gives "李小雨|5/10|".
			return ((TextView) view).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		// A visible view that is neither text nor group gives the empty string.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(texts(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Delegates to idleUntil from AppTest; the callers pass lambdas or anonymous Callables
		// that read adapter counts, toasts or dialog text.
		idleUntil(condition);
	}

	static String textOf(View view, int id) {
		// The id must name a TextView under view; an absent id throws a NullPointerException and
		// another view type a ClassCastException.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The lesson table of the order as the server holds it. */
	static JSONObject table(String orderId) throws Exception {
		// The server is asked directly with the client's current session, so the check sees what
		// was stored, not what a screen shows.
		JSONObject answer = Backend.call("getStudentLessonTable", ClientManager.getInstance().getSession(),
				new JSONObject().put("orderId", orderId));
		// The table sits at data.lessonTable in the answer; a missing key throws a JSONException.
		return answer.getJSONObject("data").getJSONObject("lessonTable");
	}

	static JSONObject lesson(String orderId, String lessonId) throws Exception {
		JSONArray lessons = table(orderId).getJSONArray("lessons");
		for (int i = 0; i < lessons.length(); i++) {
			// Matches on the string id and returns the first lesson that has it.
			if (lessonId.equals(lessons.getJSONObject(i).getString("id"))) {
				return lessons.getJSONObject(i);
			}
		}
		// No lesson with that id gives null, and a following getInt or getString on it then
		// throws.
		return null;
	}

	/**
	 * Formatting and parsing with DAY cuts a date down to local midnight, as the arranging test
	 * does for its 15th and 10th of a month.
	 */
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * TIME gives the same form as the startTime and endTime strings the server table is compared
	 * against.
	 */
	static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	/** Midnight of the day this many days from today. */
	static Date day(int days) {
		// Uses the default time zone, so the midnight is local.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The time fields are zeroed before the add, and adding to DAY_OF_MONTH rolls over months
		// and years; day(-2) is midnight two days ago, day(8) midnight eight days ahead.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** Months from the month shown now to the month of the date. */
	static int monthsTo(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Years count twelve months each; a date in month index 0 of next year, seen from month
		// index 11, gives 1 * 12 + 0 - 11 = 1, and a date in the current month gives 0.
		return (c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - now.get(Calendar.MONTH);
	}

	static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
		// The first fragment of the given class, or a subclass, is returned; none gives null.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** The shown dialog's texts. */
	static String dialogTexts() {
		// Only the most recent dialog is read, and one that was dismissed reads as "".
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
	}

	/** Taps the button of the shown dialog that reads this text. */
	static void dialogButton(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails at once when the latest dialog is gone instead of clicking into a closed window.
		assertTrue("no dialog", dialog != null && dialog.isShowing());
		// The first text view whose whole text equals the label is chosen, in depth-first order.
		View button = viewWithText(dialog.getWindow().getDecorView(), label);
		assertNotNull("no button " + label, button);
		button.performClick();
		// Idling the main looper runs what the click posted, such as a dismissal or a started
		// screen, before the caller checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static View viewWithText(View root, String label) {
		// The match is on the full text; a label that is only part of a view's text is not found.
		if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = viewWithText(group.getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the day of the calendar under root. */
	static void tapDay(View root, Date date) {
		CalendarItem item = dayItem(root, date);
		assertNotNull("no day " + DAY.format(date), item);
		item.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static CalendarItem dayItem(View root, Date date) {
		// Date.equals needs the same instant to the millisecond, so callers pass midnights from
		// day() or from DAY.parse.
		if (root instanceof CalendarItem && date.equals(((CalendarItem) root).getDate())) {
			return (CalendarItem) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				CalendarItem found = dayItem(group.getChildAt(i), date);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static int indexOf(List<? extends Lesson> lessons, String id) {
		for (int i = 0; i < lessons.size(); i++) {
			// Returns the first position whose id matches, or -1.
			if (id.equals(lessons.get(i).getID())) {
				return i;
			}
		}
		return -1;
	}

	static MyLessonTableActivity lessonTable(int page) {
		// The screen is opened with 0 in the intent, and the pager is then moved to the wanted
		// page.
		MyLessonTableActivity screen = open(MyLessonTableActivity.class, IntentControl.toMyLessonTable(
				RuntimeEnvironment.getApplication(), 0));
		find(screen.getWindow().getDecorView(), ViewPager.class).setCurrentItem(page);
		// Idling lets the page change and its fragment set up before the screen is returned.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return screen;
	}

	/** The timeline's lessons once its first page is in. */
	static AllTableAdapter timeline(MyLessonTableActivity screen) throws Exception {
		AllCourseTableFragment all = fragment(screen, AllCourseTableFragment.class);
		// The first RecyclerView under the timeline fragment's view is taken as the timeline.
		final AllTableAdapter adapter = (AllTableAdapter) find(all.getView(), RecyclerView.class).getAdapter();
		// Waits until the first page of lessons has loaded into the adapter.
		waitFor(() -> adapter.getItemCount() > 0);
		return adapter;
	}

	/** The row of the lesson in a list of lessons whose adapter holds lessons. */
	static View lessonRow(View list, List<? extends Lesson> lessons, String lessonId) {
		// The position in lessons is used as the row position, so lessons must be in the adapter's
		// order.
		int i = indexOf(lessons, lessonId);
		assertTrue("no lesson " + lessonId, i >= 0);
		// The row returned is a new view bound at that position, not one shown on screen; each
		// call rebuilds every row.
		return rows(list).get(i);
	}

	@Test
	public void courseTableTabListsEachOrderOfMyStudentsWithItsArrangeStatus() throws Exception {
		login();
		final MainTabActivity main = open(MainTabActivity.class);
		// The view with the literal id 3 is clicked to switch to the tab holding the list below.
		main.findViewById(3).performClick();
		final ListView list = find(main.getWindow().getDecorView(), ListView.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Three rows are awaited because three fixture orders are checked.
				return list.getAdapter() != null && list.getAdapter().getCount() >= 3;
			}
		});
		String[] status = RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.arrange_course_status);
		ClassScheduleItem first = null;
		int mine = 0;
		// Rows of other orders are skipped; mine counts the three fixture orders, so each must
		// appear exactly once for the count to reach 3.
		for (View row : rows(list)) {
			ClassScheduleItem item = (ClassScheduleItem) row;
			String orderId = item.getData().getOrderId();
			String shown = textOf(row, R.id.tv_student_name) + "|" + textOf(row, R.id.tv_course_name) + "|"
					+ textOf(row, R.id.tv_course_status);
			if ("o39001".equals(orderId)) {
				first = item;
				assertEquals("李小雨|" + text(R.string.label_one_to_one) + "|" + status[2], shown);
				mine++;
			} else if ("o39002".equals(orderId)) {
				assertEquals("张晨|" + text(R.string.label_one_to_one) + "|" + status[1], shown);
				mine++;
			} else if ("o39003".equals(orderId)) {
				assertEquals("张晨|" + text(R.string.label_one_to_two) + "|" + status[3], shown);
				mine++;
			}
		}
		assertEquals(3, mine);
		// Refreshing through the fragment and waiting for the latest-data toast checks the
		// pull-to-refresh path.
		fragment(main, com.box.yyej.teacher.activity.fragment.CourseFragment.class).onRefresh();
		waitFor(() -> text(R.string.tip_latest_data).equals(toast()));
		// first is a row built by rows(), so its click listener must come from the adapter's
		// binding.
		first.performClick();
		Intent intent = started();
		assertEquals(ArrangeCourseListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("o39001", intent.getStringExtra("orderId"));
		// The student id comes from the fixture, not from the row's shown text.
		assertEquals("s20001", intent.getStringExtra("student_id"));
	}

	@Test
	public void myStudentsAreSearchedByNameAndOpenTheChatOrTheStudyInfo() throws Exception {
		login();
		final MyStudentActivity screen = open(MyStudentActivity.class, IntentControl.toMyStudent(
				RuntimeEnvironment.getApplication()));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) screen.findViewById(R.id.lv_student_list);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2;
			}
		});
		ListView list = (ListView) screen.findViewById(R.id.lv_student_list);
		// Typing alone does not filter; the search icon must be tapped, after which only names
		// containing 晨 remain.
		type(screen, R.id.et_search, "晨");
		click(screen, R.id.iv_search);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张晨", ((Student) list.getAdapter().getItem(0)).getName());

		View row = rows(list).get(0);
		// A tap on the row as a list item opens the chat, while a tap on the inner rl_teacher_list
		// view opens the study info.
		list.performItemClick(row, 0, 0);
		Intent chat = started();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		row.findViewById(R.id.rl_teacher_list).performClick();
		Intent info = started();
		assertEquals(StudyInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("s20002", info.getStringExtra("id"));

		// A name with no match empties the list and shows the no-data toast.
		type(screen, R.id.et_search, "王");
		click(screen, R.id.iv_search);
		assertEquals(text(R.string.tip_search_no_data), toast());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void lessonsWaitingForSignInAreCountedPerOrder() throws Exception {
		login();
		final MyLessonTableActivity screen = open(MyLessonTableActivity.class, IntentControl.toMyLessonTable(
				RuntimeEnvironment.getApplication(), 0));
		// The grid holds one lesson table per order with lessons waiting for sign-in.
		final android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gv_sign_in_course);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		int total = 0;
		int position = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			LessonTable table = (LessonTable) grid.getAdapter().getItem(i);
			// total sums the unsigned lessons of every order shown, so the tip is checked against
			// all orders, not only o39001.
			total += table.getUnSignInCnt();
			if ("o39001".equals(table.getOrder().getID())) {
				position = i;
				// o39001 counts 2 because its lessons 2 and 3 have ended without being signed.
				assertEquals(2, table.getUnSignInCnt());
				assertEquals("李小雨", table.getStudent().getName());
			}
		}
		assertTrue(position >= 0);
		String tip = ((TextView) screen.findViewById(R.id.tv_instructions)).getText().toString();
		// If o39001 were the only order with unsigned lessons, total would be 2 and the tip would
		// have to contain 共有2节课已经上完.
		assertTrue(tip, tip.contains("共有" + total + "节课已经上完"));
		// The grid item click carries the position of the o39001 table found above.
		grid.performItemClick(rows(grid).get(position), position, 0);
		Intent intent = started();
		assertEquals(CourseInteractionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("o39001", intent.getStringExtra("orderId"));
		assertEquals("s20001", intent.getStringExtra("student_id"));
	}

	static List<RichLesson> items(AllTableAdapter adapter) {
		// Copies the adapter's items in adapter order, so positions match rows().
		List<RichLesson> list = new ArrayList<RichLesson>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			list.add(adapter.getItem(i));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> items(RecyclerView list) {
		// The cast holds only for adapters of the RecyclerViewAdapter type; T is picked by the
		// variable the caller assigns to.
		RecyclerViewAdapter<T> adapter = (RecyclerViewAdapter<T>) list.getAdapter();
		List<T> items = new ArrayList<T>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	@Test
	public void timelineStartsTodayPagesBackAndClosesItsTip() throws Exception {
		// The flag is set before login and opening so the timeline shows its refresh tip.
		ConstantsConfig.showRefreshTip = true;
		login();
		MyLessonTableActivity screen = lessonTable(1);
		AllTableAdapter adapter = timeline(screen);
		List<RichLesson> lessons = items(adapter);
		for (RichLesson lesson : lessons) {
			// Every lesson of the first page starts at or after today's midnight.
			assertFalse(lesson.getStartTime().before(day(0)));
		}
		// These ids are expected in order of start time.
		assertTrue(indexOf(lessons, "l39014") < indexOf(lessons, "l39031"));
		assertTrue(indexOf(lessons, "l39031") < indexOf(lessons, "l39015"));
		assertTrue(indexOf(lessons, "l39015") < indexOf(lessons, "l39032"));
		RichLesson tomorrow = lessons.get(indexOf(lessons, "l39014"));
		assertEquals("李小雨", tomorrow.getTarget().getName());
		assertEquals("钢琴", tomorrow.getSubject().getName());
		// getLessonCount is the order's total of 10, not the lesson's number.
		assertEquals(10, tomorrow.getLessonCount());

		AllCourseTableFragment all = fragment(screen, AllCourseTableFragment.class);
		View tip = all.getView().findViewById(R.id.rl_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		all.getView().findViewById(R.id.iv_delete_tip).performClick();
		assertEquals(View.GONE, tip.getVisibility());

		// The count before the refresh lets the wait notice when the earlier page arrives.
		final int before = adapter.getItemCount();
		// TOP loads the page of earlier lessons, the ones before today.
		all.onRefresh(SwipyRefreshLayoutDirection.TOP);
		waitFor(() -> adapter.getItemCount() > before);
		lessons = items(adapter);
		// After paging back, earlier lessons stay in start order before the later ones.
		assertTrue(indexOf(lessons, "l39011") < indexOf(lessons, "l39012"));
		assertTrue(indexOf(lessons, "l39013") < indexOf(lessons, "l39014"));

		RecyclerView list = find(all.getView(), RecyclerView.class);
		lessonRow(list, lessons, "l39015").performClick();
		Intent intent = started();
		assertEquals(CourseInteractionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("o39001", intent.getStringExtra("orderId"));
		assertEquals("s20001", intent.getStringExtra("student_id"));

		// A past lesson is signed from its row; a future one has no sign button
		View future = lessonRow(list, lessons, "l39015");
		assertEquals(View.GONE, future.findViewById(R.id.ll_sign).getVisibility());
		lessonRow(list, lessons, "l39012").findViewById(R.id.bt_sign).performClick();
		waitFor(() -> text(R.string.toast_sign_success).equals(toast()));
		// Status 2 is checked on the server and on the local item, so the timeline updates its own
		// data too.
		assertEquals(2, lesson("o39001", "l39012").getInt("status"));
		assertEquals(2, lessons.get(indexOf(lessons, "l39012")).getStatus());

		// Another is marked as not held, and its lessons may be arranged again
		lessonRow(list, lessons, "l39013").findViewById(R.id.bt_untake_course).performClick();
		// Marking a lesson as not held opens a dialog offering to set the lesson time again.
		waitFor(() -> dialogTexts().contains(text(R.string.text_tv_set_lesson_time)));
		// The server already holds status 1 before the dialog is answered.
		assertEquals(1, lesson("o39001", "l39013").getInt("status"));
		dialogButton(text(R.string.text_sure));
		Intent arrange = started();
		assertEquals(ArrangeCourseListActivity.class.getName(), arrange.getComponent().getClassName());
		assertEquals("o39001", arrange.getStringExtra("orderId"));
	}

	@Test
	public void aSubjectSearchCoversEveryPageLoaded() throws Exception {
		login();
		MyLessonTableActivity screen = lessonTable(1);
		final AllTableAdapter adapter = timeline(screen);
		AllCourseTableFragment all = fragment(screen, AllCourseTableFragment.class);
		// The wait below needs the count from before the earlier page loads.
		final int before = adapter.getItemCount();
		all.onRefresh(SwipyRefreshLayoutDirection.TOP);
		waitFor(() -> adapter.getItemCount() > before);
		// The search runs after both pages are in, so it must find the earlier l39011 as well as
		// l39014.
		all.searchSubject("钢琴");
		List<RichLesson> lessons = items(adapter);
		assertTrue(indexOf(lessons, "l39011") >= 0);
		assertTrue(indexOf(lessons, "l39014") >= 0);
	}

	@Test
	public void monthCalendarShowsTheLessonsOfThePickedDay() throws Exception {
		login();
		MyLessonTableActivity screen = lessonTable(2);
		MonthTableFragment month = fragment(screen, MonthTableFragment.class);
		final View root = month.getView();
		TextView dateTv = (TextView) root.findViewById(R.id.tv_date);
		SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
		// The calendar starts at the current month, shown as yyyy年MM月.
		assertEquals(monthFormat.format(new Date()), dateTv.getText().toString());

		final Date day = day(8);
		// One tap right per month between now and day 8; none when both fall in the same month,
		// one when day 8 is in the next month.
		for (int i = 0; i < monthsTo(day); i++) {
			root.findViewById(R.id.iv_right).performClick();
		}
		assertEquals(monthFormat.format(day), dateTv.getText().toString());
		final RecyclerView list = find(root, RecyclerView.class);
		waitFor(() -> {
			// The day is tapped again on each poll until the list holds that day's lessons.
			tapDay(root, day);
			return list.getAdapter().getItemCount() > 0;
		});
		View fifth = null;
		for (View row : rows(list)) {
			// A row matches when its visible text holds the student and 5/10, lesson 5 of 10; the
			// last such row is kept.
			if (texts(row).contains("李小雨") && texts(row).contains("5/10")) {
				fifth = row;
			}
		}
		assertNotNull(fifth);
		fifth.performClick();
		Intent intent = started();
		assertEquals(CourseInteractionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("o39001", intent.getStringExtra("orderId"));
	}

	/** The reminder screen's list, once its lessons are in. */
	static RecyclerView reminders() throws Exception {
		// The reminder screen is opened through the app's own intent builder.
		RemindActivity screen = open(RemindActivity.class, IntentControl.toRemind(RuntimeEnvironment.getApplication()));
		final RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		return list;
	}

	@Test
	public void monthTableRowReusedForALessonWithoutAddressShowsNoAddress() throws Exception {
		login();
		RecyclerView list = reminders();
		List<RichLesson> lessons = items(list);
		RichLesson lesson = lessons.get(indexOf(lessons, "l39014"));
		// The same MonthTableItem is bound twice, as a reused row would be.
		MonthTableItem row = new MonthTableItem(list.getContext());
		row.setData(lesson);
		assertFalse(textOf(row, R.id.tv_subject_address).isEmpty());
		lesson.setAddress(null);
		row.setData(lesson);
		// Binding a lesson without address must clear the text left by the earlier lesson.
		assertEquals("", textOf(row, R.id.tv_subject_address));
	}

	@Test
	public void reminderListsTheLessonsOfTodayAndTomorrow() throws Exception {
		login();
		RecyclerView list = reminders();
		List<RichLesson> lessons = items(list);
		assertTrue(indexOf(lessons, "l39014") >= 0);
		for (RichLesson lesson : lessons) {
			// Each reminder starts in the window from today's midnight up to, but not including,
			// midnight two days ahead.
			assertTrue(!lesson.getStartTime().before(day(0)) && lesson.getStartTime().before(day(2)));
		}
		RemindItem row = (RemindItem) lessonRow(list, lessons, "l39014");
		// nameTv is read as a field of the row.
		assertEquals("李小雨", row.nameTv.getText().toString());
		row.performClick();
		Intent intent = started();
		assertEquals(CourseInteractionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("o39001", intent.getStringExtra("orderId"));
		assertEquals("s20001", intent.getStringExtra("student_id"));
	}

	static CourseInteractionActivity record(String studentId, String orderId) throws Exception {
		final CourseInteractionActivity screen = open(CourseInteractionActivity.class,
				IntentControl.toCourseInteraction(RuntimeEnvironment.getApplication(), studentId, orderId));
		// The record's lessons are in the rv_course list, so the wait is on it.
		final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_course);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		return screen;
	}

	@Test
	public void lessonRecordShowsTheStudentAndSignsEndedLessons() throws Exception {
		login();
		CourseInteractionActivity screen = record("s20001", "o39001");
		assertEquals("李小雨", textOf(screen.getWindow().getDecorView(), R.id.tv_name));
		String[] types = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.course_type);
		// Index 2 of course_type is the lesson way expected for o39001.
		assertEquals(types[2], textOf(screen.getWindow().getDecorView(), R.id.tv_way));
		// tv_seriously must contain the fixture's lesson address.
		assertTrue(textOf(screen.getWindow().getDecorView(), R.id.tv_seriously).contains("王府井大街255号"));
		final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_course);
		List<Lesson> lessons = items(list);
		// The record lists the 5 arranged lessons of o39001, not all 10.
		assertEquals(5, lessons.size());

		lessonRow(list, lessons, "l39014").findViewById(R.id.tv_click_sign_in).performClick();
		// A lesson that has not started yet is refused with a toast and the server keeps status 0.
		assertEquals("未过上课时间不能签到", toast());
		assertEquals(0, lesson("o39001", "l39014").getInt("status"));

		lessonRow(list, lessons, "l39012").findViewById(R.id.tv_click_sign_in).performClick();
		// Waits on the list's own data until lesson 2 shows status 2.
		waitFor(() -> {
			List<Lesson> now = items(list);
			return now.get(indexOf(now, "l39012")).getStatus() == 2;
		});
		assertEquals(2, lesson("o39001", "l39012").getInt("status"));
		// The rows are rebuilt from the refreshed items to read the signed text.
		View signed = lessonRow(list, items(list), "l39012");
		assertEquals(text(R.string.text_tv_have_class_sign_in), textOf(signed, R.id.tv_sign_in));

		click(screen, R.id.tv_contact_student);
		Intent chat = started();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		click(screen, R.id.tv_work);
		Intent arrange = started();
		assertEquals(ArrangeCourseListActivity.class.getName(), arrange.getComponent().getClassName());
		assertEquals("o39001", arrange.getStringExtra("orderId"));
	}

	@Test
	public void homeworkIsAssignedOnceAndThenOnlyShown() throws Exception {
		login();
		CourseInteractionActivity screen = record("s20001", "o39001");
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_course);
		List<Lesson> lessons = items(list);
		lessonRow(list, lessons, "l39013").findViewById(R.id.tv_homework).performClick();
		Intent intent = started();
		assertEquals(AssignHomeworkActivity.class.getName(), intent.getComponent().getClassName());

		// The started intent is parcelled before opening, so the homework screen gets its extras
		// as copies.
		final AssignHomeworkActivity homework = open(AssignHomeworkActivity.class, parcelled(intent));
		click(homework, R.id.tv_to_page);
		// An empty form is refused with a toast asking for at least one field.
		assertEquals("请填一项", toast());
		type(homework, R.id.practice_edittext, "音阶练习每天20分钟");
		type(homework, R.id.et_music, "小星星变奏曲");
		// With both fields typed saveBefore reports true; for homework already given it reports
		// false below.
		assertTrue(homework.saveBefore());
		click(homework, R.id.tv_to_page);
		// Submitting closes the screen once the server has answered.
		waitFor(() -> homework.isFinishing());
		JSONObject done = lesson("o39001", "l39013");
		// The server stores hwStatus 1, with the practice text in homework0 and the music in
		// homework2.
		assertEquals(1, done.getInt("hwStatus"));
		assertEquals("音阶练习每天20分钟", done.getString("homework0"));
		assertEquals("小星星变奏曲", done.getString("homework2"));

		lessonRow(list, lessons, "l39011").findViewById(R.id.tv_homework).performClick();
		AssignHomeworkActivity given = open(AssignHomeworkActivity.class, parcelled(started()));
		EditText practice = (EditText) given.findViewById(R.id.practice_edittext);
		// Lesson 1 already has homework, so its text is shown and the field is disabled.
		assertEquals("哈农练习第1-5条", practice.getText().toString());
		assertFalse(practice.isEnabled());
		// The bottom bar is hidden, so nothing can be submitted again.
		assertEquals(View.GONE, given.findViewById(R.id.rl_bottom).getVisibility());
		assertFalse(given.saveBefore());
	}

	@Test
	public void ordersToArrangeAreFilteredByArrangeStatus() throws Exception {
		login();
		final ArrangeCourseHomeActivity screen = open(ArrangeCourseHomeActivity.class,
				IntentControl.toArrangeCourseHome(RuntimeEnvironment.getApplication()));
		final ListView list = (ListView) screen.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// Both fixture orders with lessons left to arrange appear before any filter is set.
		assertTrue(orderRows(list).contains("o39001") && orderRows(list).contains("o39002"));
		screen.onRefresh();
		waitFor(() -> text(R.string.tip_latest_data).equals(toast()));

		click(screen, R.id.dfw_course);
		// The filter opens as a popup window, taken as the latest one shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		String notArranged = RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.arrange_course_status)[1];
		// Index 1 of arrange_course_status is the not-arranged status.
		viewWithText(popup.getContentView(), notArranged).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> shown = orderRows(list);
		// Only o39002 has no lesson arranged, so o39001 with some and o39003 with all are filtered
		// out.
		assertTrue(shown.contains("o39002"));
		assertFalse(shown.contains("o39001"));
		assertFalse(shown.contains("o39003"));

		for (View row : rows(list)) {
			// Section heads are not ClassScheduleItem rows and are skipped; every row of o39002 is
			// clicked.
			if (row instanceof ClassScheduleItem && "o39002".equals(((ClassScheduleItem) row).getData().getOrderId())) {
				row.performClick();
			}
		}
		Intent intent = started();
		assertEquals(ArrangeCourseListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("o39002", intent.getStringExtra("orderId"));
		assertEquals("s20002", intent.getStringExtra("student_id"));
	}

	@Test
	public void arrangeFilterStaysAfterARefresh() throws Exception {
		login();
		final ArrangeCourseHomeActivity screen = open(ArrangeCourseHomeActivity.class,
				IntentControl.toArrangeCourseHome(RuntimeEnvironment.getApplication()));
		final ListView list = (ListView) screen.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		click(screen, R.id.dfw_course);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		viewWithText(popup.getContentView(), RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.arrange_course_status)[1]).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// Refreshing reloads the orders; the filter picked before must still apply to the new
		// list.
		screen.onRefresh();
		waitFor(() -> text(R.string.tip_latest_data).equals(toast()));
		assertTrue(orderRows(list).contains("o39002"));
		assertFalse(orderRows(list).contains("o39001"));
	}

	/** The orders of the rows (not the section heads) of the arranging list. */
	static List<String> orderRows(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (View row : rows(list)) {
			// Rows that are not ClassScheduleItem, the section heads, add no order.
			if (row instanceof ClassScheduleItem) {
				ids.add(((ClassScheduleItem) row).getData().getOrderId());
			}
		}
		return ids;
	}

	static ArrangeCourseListActivity arrangeList(String orderId, String studentId) throws Exception {
		final ArrangeCourseListActivity screen = open(ArrangeCourseListActivity.class, IntentControl
				.toArrageCourseList(RuntimeEnvironment.getApplication(), orderId, studentId, null));
		final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
		// The wait makes sure the lessons are in before a row is tapped by index.
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		return screen;
	}

	/** Taps the lesson row at this index and opens the arranging screen it asks for. */
	static ArrangeCourseActivity arrange(ArrangeCourseListActivity screen, int index) {
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
		// The row comes from rows(), so its click listener must come from the adapter's binding.
		rows(list).get(index).performClick();
		// The screen starts the arranging screen for a result; its intent is taken from the shadow
		// and parcelled.
		Intent intent = parcelled(shadowOf(screen).getNextStartedActivityForResult().intent);
		assertEquals(ArrangeCourseActivity.class.getName(), intent.getComponent().getClassName());
		// The arranging screen is built from that intent and run through Robolectric's setup
		// lifecycle, as if started.
		return Robolectric.buildActivity(ArrangeCourseActivity.class, intent).setup().get();
	}

	/** The intent as another screen gets it: a copy through a parcel, as Android passes it. */
	static Intent parcelled(Intent intent) {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		// The parcel must be rewound to position 0 before reading, or the read starts after the
		// written data.
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		// The parcel is recycled once the copy is read.
		parcel.recycle();
		return copy;
	}

	/** Picks the start time on the wheel of the arranging screen. */
	static void pickTime(ArrangeCourseActivity screen, int hour, int minute) {
		click(screen, R.id.tv_start_time);
		Dialog wheel = ShadowDialog.getLatestDialog();
		List<WheelView> wheels = new ArrayList<WheelView>();
		// Wheels are collected in depth-first order; the first is taken as hours and the second as
		// minutes.
		collect(wheel.getWindow().getDecorView(), wheels);
		// The value is set as the wheel's item index, so pickTime(screen, 7, 0) selects item 7 and
		// item 0.
		wheels.get(0).setCurrentItem(hour);
		wheels.get(1).setCurrentItem(minute);
		// The done button is found by its text and tapped, which also idles the looper.
		dialogButton(RuntimeEnvironment.getApplication().getString(R.string.lib_done));
	}

	static void collect(View root, List<WheelView> wheels) {
		if (root instanceof WheelView) {
			wheels.add((WheelView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collect(((ViewGroup) root).getChildAt(i), wheels);
			}
		}
	}

	static Date at(Date day, int hour, int minute) {
		// Adds the minutes as milliseconds in long arithmetic; at(day(8), 10, 0) is day 8's
		// midnight plus 600 minutes, or 36,000,000 ms.
		return new Date(day.getTime() + (hour * 60 + minute) * 60000L);
	}

	@Test
	public void firstLessonArrangedWeeklyForAllIsSubmitted() throws Exception {
		login();
		ArrangeCourseListActivity screen = arrangeList("o39002", "s20002");
		assertEquals("张晨", textOf(screen.getWindow().getDecorView(), R.id.tv_name));
		// Row 0 is the first lesson of o39002, which has none arranged.
		ArrangeCourseActivity arrange = arrange(screen, 0);

		View root = arrange.getWindow().getDecorView();
		// One tap left shows the previous month.
		click(arrange, R.id.iv_left);
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MONTH, -1);
		past.set(Calendar.DAY_OF_MONTH, 15);
		// The 15th of last month is cut to midnight and turned into a count of days back; if it
		// lies 40 days back, day(-40) is tapped.
		tapDay(root, day(0 - (int) ((day(0).getTime() - DAY.parse(DAY.format(past.getTime())).getTime()) / 86400000L)));
		// A day in the past is refused with a toast.
		assertEquals(text(R.string.toast_cant_arrange_past_time), toast());

		// Two taps right move from last month to next month.
		click(arrange, R.id.iv_right);
		click(arrange, R.id.iv_right);
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		next.set(Calendar.DAY_OF_MONTH, 10);
		// Formatting and parsing cut the 10th of next month to local midnight so it matches the
		// calendar item's date.
		Date first = DAY.parse(DAY.format(next.getTime()));
		tapDay(root, first);
		pickTime(arrange, 7, 0);
		// o39002's lessons last 90 minutes, so a 07:00 start ends at 08:30.
		assertEquals("08:30", textOf(root, R.id.tv_end_time));
		click(arrange, R.id.tv_save);
		assertTrue(arrange.isFinishing());
		// Saving closes the screen; its result is parcelled to pass it on as Android would.
		Intent result = parcelled(shadowOf(arrange).getResultIntent());

		// The result is handed to the list screen as if the arranging screen had returned it.
		shadowOf(screen).receiveResult(IntentControl.toArrangeCourse(screen, "o39002", null, null, 0, 90),
				Activity.RESULT_OK, result);
		// Arranging the first lesson asks whether to arrange all lessons the same way; yes
		// arranges them.
		assertTrue(dialogTexts().contains(text(R.string.label_arrange_all_course_tip)));
		dialogButton(text(R.string.text_yes));
		click(screen, R.id.tv_submit);
		waitFor(() -> text(R.string.alter_submit_success).equals(toast()));
		assertTrue(screen.isFinishing());

		// The four lessons stored on the server are checked in order.
		JSONArray lessons = table("o39002").getJSONArray("lessons");
		assertEquals(4, lessons.length());
		for (int i = 0; i < 4; i++) {
			JSONObject lesson = lessons.getJSONObject(i);
			Date start = at(new Date(first.getTime()), 7, 0);
			Calendar c = Calendar.getInstance();
			c.setTime(start);
			// Lesson i starts i weeks after the first at 07:00; for i = 2 that is 14 days later,
			// from 07:00 to 08:30, with number 3.
			c.add(Calendar.DAY_OF_MONTH, 7 * i);
			assertEquals(TIME.format(c.getTime()), lesson.getString("startTime"));
			c.add(Calendar.MINUTE, 90);
			assertEquals(TIME.format(c.getTime()), lesson.getString("endTime"));
			assertEquals(i + 1, lesson.getInt("number"));
		}
	}

	@Test
	public void movedLessonMayNotOverlapAndIsDelayedAWeek() throws Exception {
		login();
		ArrangeCourseListActivity screen = arrangeList("o39001", "s20001");
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
		@SuppressWarnings("unchecked")
		List<Lesson> lessons = ((com.box.yyej.teacher.ui.adapter.ArrangeCourseListAdapter) list.getAdapter()).getLessons();
		assertEquals(10, lessons.size());
		int tomorrow = indexOf(lessons, "l39014");

		// onto lesson 5 (in eight days at 10:00)
		ArrangeCourseActivity arrange = arrange(screen, tomorrow);
		View root = arrange.getWindow().getDecorView();
		Date eight = day(8);
		// Taps right for each month between tomorrow, where the screen starts, and day 8; none
		// when both share a month.
		for (int i = 0; i < monthsTo(eight) - monthsTo(day(1)); i++) {
			click(arrange, R.id.iv_right);
		}
		tapDay(root, eight);
		// 10:30 falls inside lesson 5, which starts at 10:00 on day 8 and lasts 60 minutes.
		pickTime(arrange, 10, 30);
		click(arrange, R.id.tv_save);
		// The conflict dialog names lesson 5 by its position plus one.
		assertTrue(dialogTexts().contains("该时间与第" + (indexOf(lessons, "l39015") + 1) + "节课的时间冲突"));
		// A conflict keeps the screen open for another choice.
		assertFalse(arrange.isFinishing());
		dialogButton(text(R.string.cancel));

		// onto the music theory lesson of the other order (in three days at 19:00)
		arrange = arrange(screen, tomorrow);
		root = arrange.getWindow().getDecorView();
		Date three = day(3);
		for (int i = 0; i < monthsTo(three) - monthsTo(day(1)); i++) {
			click(arrange, R.id.iv_right);
		}
		tapDay(root, three);
		final TextView taken = (TextView) root.findViewById(R.id.tv_arranged_time);
		// The day's taken times load after the tap; the text must list the other order's
		// 19:00-19:45 music theory lesson.
		waitFor(() -> taken.getText().toString().contains("张晨-乐理"));
		assertTrue(taken.getText().toString().contains("19:00-19:45    张晨-乐理"));
		// An 18:30 start with a 60-minute lesson ends at 19:30 and overlaps the 19:00 lesson.
		pickTime(arrange, 18, 30);
		click(arrange, R.id.tv_save);
		assertTrue(dialogTexts().contains(text(R.string.toast_arranged_time_conflict)));
		assertFalse(arrange.isFinishing());

		// delayed a week with the lessons after it
		arrange = arrange(screen, tomorrow);
		// Delaying asks for confirmation; sure moves this lesson and the ones after it by a week.
		click(arrange, R.id.rl_delay);
		dialogButton(text(R.string.text_sure));
		assertTrue(arrange.isFinishing());
		Intent result = parcelled(shadowOf(arrange).getResultIntent());
		ArrayList<Lesson> moved = result.getParcelableArrayListExtra("lesson_list");
		// Tomorrow's 10:00 lesson moves to day 8 and the day 8 lesson to day 15, both at 10:00.
		assertEquals(at(day(8), 10, 0), moved.get(indexOf(moved, "l39014")).getStartTime());
		assertEquals(at(day(15), 10, 0), moved.get(indexOf(moved, "l39015")).getStartTime());
		// l39013, which ended two days ago, stays at day -2 at 10:00.
		assertEquals(at(day(-2), 10, 0), moved.get(indexOf(moved, "l39013")).getStartTime());
		// The result is passed back with 60 as the last argument, and the list screen submits the
		// moved lessons.
		shadowOf(screen).receiveResult(IntentControl.toArrangeCourse(screen, "o39001", null, null, 0, 60),
				Activity.RESULT_OK, result);
		click(screen, R.id.tv_submit);
		waitFor(() -> text(R.string.alter_submit_success).equals(toast()));
		assertEquals(TIME.format(at(day(8), 10, 0)), lesson("o39001", "l39014").getString("startTime"));
		assertEquals(TIME.format(at(day(15), 10, 0)), lesson("o39001", "l39015").getString("startTime"));
		// The signed lesson 1 keeps status 2 after the submit.
		assertEquals(2, lesson("o39001", "l39011").getInt("status"));
	}

	@Test
	public void cancelledDelayMovesNoLesson() throws Exception {
		login();
		ArrangeCourseListActivity screen = arrangeList("o39001", "s20001");
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
		@SuppressWarnings("unchecked")
		List<Lesson> lessons = ((com.box.yyej.teacher.ui.adapter.ArrangeCourseListAdapter) list.getAdapter()).getLessons();
		ArrangeCourseActivity arrange = arrange(screen, indexOf(lessons, "l39014"));
		click(arrange, R.id.rl_delay);
		// Cancel closes the dialog and leaves the screen open.
		dialogButton(text(R.string.cancel));
		assertFalse(arrange.isFinishing());
		click(arrange, R.id.rl_delay);
		dialogButton(text(R.string.text_sure));
		ArrayList<Lesson> moved = parcelled(shadowOf(arrange).getResultIntent()).getParcelableArrayListExtra("lesson_list");
		// Confirming after the cancel moves each lesson one week only, the same as a single delay,
		// so the cancelled one moved nothing.
		assertEquals(at(day(8), 10, 0), moved.get(indexOf(moved, "l39014")).getStartTime());
		assertEquals(at(day(15), 10, 0), moved.get(indexOf(moved, "l39015")).getStartTime());
	}
}
