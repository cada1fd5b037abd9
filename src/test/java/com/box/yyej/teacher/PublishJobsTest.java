/*
 * Robolectric tests of the teaching-info flows. Each test signs in, opens a screen, waits with
 * idleUntil for asynchronous loads, and acts on the views. It then checks the server copy
 * (serverTeacher, serverCourse, getReserveList) and, in some tests, the app's UserManager or
 * CourseManager state. Screens are chained by reading the intent that started() recorded and
 * opening the next activity with it. Where a test later returns to an earlier screen, that screen
 * is built through an ActivityController so comeBack can run its lifecycle again. The helpers at
 * the end search the view tree by class, tap adapter items, answer dialogs and read private fields
 * by reflection.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.yyej.data.Course;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.teacher.activity.AddCourseActivity;
import com.box.yyej.teacher.activity.CoursePreviewActivity;
import com.box.yyej.teacher.activity.CoursePublishStepActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.NewCoursePackageActivity;
import com.box.yyej.teacher.activity.PublishCourseActivity;
import com.box.yyej.teacher.activity.SelectSubjectActivity;
import com.box.yyej.teacher.activity.SetTeachAddressActivity;
import com.box.yyej.teacher.activity.StuVisitAddressActivity;
import com.box.yyej.teacher.activity.TeachAddressActivity;
import com.box.yyej.teacher.activity.TeachAreaActivity;
import com.box.yyej.teacher.activity.TeachDateActivity;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.ui.CourseDescription;
import com.box.yyej.teacher.ui.CourseSwitchItem;
import com.box.yyej.teacher.ui.ServerAreaItem;
import com.box.yyej.teacher.ui.StuVisitAddressItem;
import com.box.yyej.teacher.ui.SubjectLevelItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.BaiduSearchEditText;
import com.box.yyej.ui.InputLocateAddressView;
import com.box.yyej.ui.MapLocateTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Backend.serverTeacher;
import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.tapForToast;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.type;
import static com.box.yyej.teacher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Me → teaching info: subjects, weekly time, courses, preview, service areas and the
 * addresses where students come.
 */
public class PublishJobsTest extends AppTest {

	@Test
	public void chooseTeachingSubjects() throws Exception {
		login();
		MainTabActivity main = open(MainTabActivity.class);
		((RadioButton) main.findViewById(5)).performClick();
		click(main, R.id.rl_curriculum);
		assertStarted(CoursePublishStepActivity.class);
		CoursePublishStepActivity step = open(CoursePublishStepActivity.class);
		click(step, R.id.ll_subject);
		assertStarted(SelectSubjectActivity.class);

		final SelectSubjectActivity select = open(SelectSubjectActivity.class);
		final AdapterView<?> chosen = (AdapterView<?>) select.findViewById(R.id.selectedSubjectGV);
		final AdapterView<?> offered = (AdapterView<?>) select.findViewById(R.id.gv_courses);
		// The offered grid fills asynchronously; indexOf returns -1 until its adapter and items
		// are present, so the loop polls until the subject appears.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return indexOf(offered, "电子琴") >= 0;
			}
		});
		// The account starts with two chosen subjects.
		assertEquals(2, chosen.getCount());
		// 乐理 has no course: it goes at once
		tapItem(chosen, indexOf(chosen, "乐理"));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return indexOf(chosen, "乐理") < 0;
			}
		});
		// Adding from the offered grid is visible in the chosen grid right after the tap, so no
		// wait is needed here.
		tapItem(offered, indexOf(offered, "电子琴"));
		assertTrue(indexOf(chosen, "电子琴") >= 0);
		click(select, R.id.tv_submit);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return select.isFinishing();
			}
		});
		// The regex turns each subject object into its quoted id, e.g. [{"id":"101","name":"x"}]
		// becomes ["101"], so only the ids and their order are compared.
		assertEquals("[\"101\",\"102\"]", serverTeacher().getJSONArray("subjects").toString()
				.replaceAll("\\{\"id\":(\"\\d+\")[^}]*\\}", "$1"));
		assertEquals(2, UserManager.getInstance().getUser().getSubjects().size());
	}

	@Test
	public void setWeeklyAvailableTime() throws Exception {
		login();
		CoursePublishStepActivity step = open(CoursePublishStepActivity.class);
		click(step, R.id.ll_teach_date);
		assertStarted(TeachDateActivity.class);

		final TeachDateActivity dates = open(TeachDateActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) dates.findViewById(R.id.gv_arrange_time);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The grid must have an adapter and seven child views, one per weekday, before
				// children are addressed by position.
				return grid.getAdapter() != null && grid.getChildCount() == 7;
			}
		});
		// day 0 comes from the server: morning and afternoon
		TeachingDate sunday = (TeachingDate) grid.getItemAtPosition(0);
		assertTrue(sunday.getMorning().isAvailable());
		assertFalse(sunday.getEvening().isAvailable());
		// Each tap flips a half-day: day 1's morning goes on and day 0's morning, on from the
		// server, goes off; day 3's evening is left as loaded.
		grid.getChildAt(1).findViewById(R.id.view_morning).performClick();
		grid.getChildAt(0).findViewById(R.id.view_morning).performClick();
		assertEquals(text(R.string.toast_set_success), tapForToast(dates, R.id.tv_save));
		assertTrue(dates.isFinishing());

		// getReserveList takes no body, so null is sent with the session.
		JSONArray days = Backend.call("getReserveList", session(), null).getJSONObject("data")
				.getJSONArray("teachingDateList");
		assertEquals(7, days.length());
		assertFalse(days.getJSONObject(0).getJSONObject("morning").getBoolean("available"));
		assertTrue(days.getJSONObject(0).getJSONObject("afternoon").getBoolean("available"));
		assertTrue(days.getJSONObject(1).getJSONObject("morning").getBoolean("available"));
		assertTrue(days.getJSONObject(3).getJSONObject("evening").getBoolean("available"));
	}

	@Test
	public void publishACourseOfOneType() throws Exception {
		login();
		CoursePublishStepActivity step = open(CoursePublishStepActivity.class);
		// The child tagged 1 under the student course-type group stands for course type 1, which
		// the started intent carries as its "type" extra.
		step.findViewById(R.id.course_type_student).findViewWithTag(1).performClick();
		Intent toPublish = started();
		assertEquals(PublishCourseActivity.class.getName(), toPublish.getComponent().getClassName());
		assertEquals(1, toPublish.getIntExtra("type", 0));

		// Built through a controller instead of open so comeBack can resume this same instance
		// after the add screen finishes.
		ActivityController<PublishCourseActivity> publishing = Robolectric.buildActivity(PublishCourseActivity.class,
				toPublish).setup();
		PublishCourseActivity publish = publishing.get();
		final View list = publish.findViewById(R.id.lv_course);
		// Rows load asynchronously; two CourseSwitchItem rows, one per subject, must exist before
		// rows are looked up by name.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(list, CourseSwitchItem.class).size() == 2;
			}
		});
		// 钢琴 has its course of this type; 乐理 is still to set
		assertTrue(courseRow(list, "钢琴").getCourse().getSubjectLevels().size() == 2);
		courseRow(list, "乐理").performClick();
		Intent toAdd = started();
		assertEquals(AddCourseActivity.class.getName(), toAdd.getComponent().getClassName());

		AddCourseActivity add = open(AddCourseActivity.class, toAdd);
		SubjectLevelItem junior = (SubjectLevelItem) add.findViewById(R.id.juniorItem);
		assertEquals("初级", ((TextView) junior.findViewById(R.id.title)).getText().toString());
		// Junior level: 45 minutes at 100, which the server course later shows as the first
		// level's price.
		junior.setMinute(45);
		((EditText) junior.findViewById(R.id.etMoney)).setText("100");
		// a package of 10 lessons, 8 off each
		AdapterView<?> packages = (AdapterView<?>) add.findViewById(R.id.gv_course_package);
		// Tapping the first package cell starts the package screen instead of changing anything on
		// the add screen.
		tapItem(packages, 0);
		Intent toPackage = started();
		assertEquals(NewCoursePackageActivity.class.getName(), toPackage.getComponent().getClassName());
		NewCoursePackageActivity pack = open(NewCoursePackageActivity.class, toPackage);
		((CourseDescription) pack.findViewById(R.id.item_course_length)).setContentTv("10");
		type(pack, R.id.et_down_price, "8");
		// The title tap saves and finishes the package screen; its result intent is then handed to
		// the add screen by hand, as the two screens were built separately.
		click(pack, R.id.tv_title);
		assertTrue(pack.isFinishing());
		shadowOf(add).receiveResult(toPackage, Activity.RESULT_OK, shadowOf(pack).getResultIntent());
		// and the single lesson at 110
		((ToggleButton) add.findViewById(R.id.tb)).setChecked(true);
		type(add, R.id.et_price, "110");
		click(add, R.id.tv_title);
		idleUntil(finishing(add));

		// The course is read back from the server by type 1 and subject id 401; the package's 8
		// off comes back as a deltaPrice of -8.
		JSONObject course = serverCourse(1, "401");
		assertTrue(course.getBoolean("available"));
		assertEquals(100.0, course.getJSONArray("subjectLevels").getJSONObject(0).getDouble("price"), 0);
		JSONArray sent = course.getJSONArray("lessonPackages");
		assertEquals(2, sent.length());
		assertEquals(10, sent.getJSONObject(0).getInt("lessonCount"));
		assertEquals(-8.0, sent.getJSONObject(0).getDouble("deltaPrice"), 0);
		assertEquals(110.0, sent.getJSONObject(1).getDouble("price"), 0);
		// the app keeps the new course under the id the server gave it
		boolean kept = false;
		for (Course mine : CourseManager.getInstance().getCourses()) {
			kept |= course.getString("id").equals(mine.getID());
		}
		assertTrue(kept);

		// back on the list the row is set now
		comeBack(publishing);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				CourseSwitchItem row = courseRow(list, "乐理");
				return row != null && !row.getCourse().getSubjectLevels().isEmpty();
			}
		});
	}

	@Test
	public void openOrCloseACourse() throws Exception {
		login();
		// Opens the list for course type 2 through the app's own intent builder, with that title.
		Intent intent = IntentControl.toPublishCourse(RuntimeEnvironment.getApplication(), "老师上门1对1", 2);
		PublishCourseActivity publish = open(PublishCourseActivity.class, intent);
		final View list = publish.findViewById(R.id.lv_course);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return courseRow(list, "钢琴") != null;
			}
		});
		ToggleButton toggle = (ToggleButton) courseRow(list, "钢琴").findViewById(R.id.tb);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		// waitForToast takes the number of toasts already shown, so the second wait passes only on
		// a newer toast and not on the one before.
		waitForToast(0);
		// Index 0 of the status array is the text for opening and index 1 for closing, matched
		// against the server's available flag after each tap.
		assertEquals(res().getStringArray(R.array.course_publish_status)[0], toast());
		assertTrue(serverCourse(2, "101").getBoolean("available"));
		int shown = ShadowToast.shownToastCount();
		toggle.performClick();
		waitForToast(shown);
		assertEquals(res().getStringArray(R.array.course_publish_status)[1], toast());
		assertFalse(serverCourse(2, "101").getBoolean("available"));
	}

	@Test
	public void previewMyCourseOffer() throws Exception {
		login();
		CoursePublishStepActivity step = open(CoursePublishStepActivity.class);
		click(step, R.id.txt_preview);
		assertStarted(CoursePreviewActivity.class);

		final CoursePreviewActivity preview = open(CoursePreviewActivity.class);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The preview builds its views after its data loads, so the price view is polled
				// until it exists.
				return preview.findViewById(R.id.tv_price) != null;
			}
		});
		TextView price = (TextView) preview.findViewById(R.id.tv_price);
		TextView timePrice = (TextView) preview.findViewById(R.id.tv_time_price);
		// the open course only (piano, students come), junior level, the package of 10 at 10 off
		assertEquals(1, ((AdapterView<?>) preview.findViewById(R.id.gv_subject)).getCount());
		assertEquals(1, ((AdapterView<?>) preview.findViewById(R.id.gv_method)).getCount());
		assertEquals("45分钟/150元", timePrice.getText().toString());
		// Consistent with 10 lessons at 150-10 each, 10×140 = 1400; at level 1, 10×(200-10) =
		// 1900.
		assertEquals("1400.0", price.getText().toString());
		tapItem((AdapterView<?>) preview.findViewById(R.id.gv_level), 1);
		assertEquals("60分钟/200元", timePrice.getText().toString());
		assertEquals("1900.0", price.getText().toString());
		tapItem((AdapterView<?>) preview.findViewById(R.id.gv_course_package), 1);
		assertEquals("160", price.getText().toString());
	}

	@Test
	public void setServiceAreas() throws Exception {
		login();
		MainTabActivity main = open(MainTabActivity.class);
		((RadioButton) main.findViewById(5)).performClick();
		click(main, R.id.rl_teaching_address);
		assertStarted(TeachAddressActivity.class);
		// Built through a controller so that comeBack can later re-run this screen's lifecycle and
		// refresh the area count.
		ActivityController<TeachAddressActivity> addressing = Robolectric.buildActivity(TeachAddressActivity.class).setup();
		TeachAddressActivity address = addressing.get();
		assertEquals("2个", ((TextView) address.findViewById(R.id.tv_area_count)).getText().toString());
		click(address, R.id.rl_teacher);
		assertStarted(TeachAreaActivity.class);

		final TeachAreaActivity area = open(TeachAreaActivity.class);
		final View list = area.findViewById(R.id.rv_area);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All five area rows must be drawn before any row is looked up by name.
				return find(list, ServerAreaItem.class).size() == 5;
			}
		});
		assertTrue(areaRow(list, "东城区").isChecked());
		assertFalse(areaRow(list, "朝阳区").isChecked());
		// Rows toggle on click: 朝阳区 goes in and the already checked 西城区 goes out, so the count
		// stays at 2, as the server list and the refreshed count show.
		areaRow(list, "朝阳区").performClick();
		areaRow(list, "西城区").performClick();
		click(area, R.id.bt_submit);
		idleUntil(finishing(area));

		JSONArray areas = serverTeacher().getJSONArray("serverAreaList");
		assertEquals(2, areas.length());
		assertEquals("东城区", areas.getJSONObject(0).getString("area"));
		assertEquals("朝阳区", areas.getJSONObject(1).getString("area"));
		comeBack(addressing);
		assertEquals("2个", ((TextView) address.findViewById(R.id.tv_area_count)).getText().toString());
	}

	@Test
	public void addAddressesWhereStudentsCome() throws Exception {
		login();
		TeachAddressActivity address = open(TeachAddressActivity.class);
		assertEquals("1个", ((TextView) address.findViewById(R.id.tv_site_count)).getText().toString());
		click(address, R.id.rl_student);
		assertStarted(StuVisitAddressActivity.class);
		ActivityController<StuVisitAddressActivity> visiting = Robolectric.buildActivity(StuVisitAddressActivity.class).setup();
		StuVisitAddressActivity visit = visiting.get();
		assertEquals(1, find(visit.findViewById(R.id.rv_address), StuVisitAddressItem.class).size());
		click(visit, R.id.tv_add);
		Intent toSet = started();
		assertEquals(SetTeachAddressActivity.class.getName(), toSet.getComponent().getClassName());

		// a place found by the map search
		final SetTeachAddressActivity set = open(SetTeachAddressActivity.class, toSet);
		final InputLocateAddressView picker = (InputLocateAddressView) set.findViewById(R.id.address);
		// The picker needs its current address and at least one map marker before the search field
		// is used.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return picker.getAddress() != null && !find(set.getWindow().getDecorView(), MapLocateTextView.class).isEmpty();
			}
		});
		BaiduSearchEditText search = find(picker, BaiduSearchEditText.class).get(0);
		// Picking the first suggestion sets the picker's address asynchronously, so the test waits
		// for it to be 国家大剧院; its area must then be 西城区.
		final ListPopupWindow popup = suggestions(search, "国家大剧院");
		popup.performItemClick(0);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "国家大剧院".equals(picker.getAddress().getAddress());
			}
		});
		assertEquals("西城区", picker.getAddress().getArea());
		click(set, R.id.tv_submit);
		idleUntil(finishing(set));

		// a teaching point near the user
		final SetTeachAddressActivity point = open(SetTeachAddressActivity.class, IntentControl.toSetTeachAddress(set, null));
		final InputLocateAddressView picker2 = (InputLocateAddressView) point.findViewById(R.id.address);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The point marker is found by its tag, tp1; clicking it switches the picker's
				// address to type 1.
				return picker2.getAddress() != null && markerOf(point, "tp1") != null;
			}
		});
		markerOf(point, "tp1").performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return picker2.getAddress().getType() == 1;
			}
		});
		click(point, R.id.tv_submit);
		// Submitting a teaching point asks for confirmation first; answerDialog polls for the
		// button labelled yes and clicks it.
		answerDialog(text(R.string.text_yes));
		idleUntil(finishing(point));

		JSONArray sites = serverTeacher().getJSONArray("sites");
		// The site already there stays at index 0, the searched place comes next and the teaching
		// point last, with the point's own address.
		assertEquals(3, sites.length());
		assertEquals("国家大剧院", sites.getJSONObject(1).getString("address"));
		assertEquals("tp1", sites.getJSONObject(2).getString("teachingPointId"));
		assertEquals("北京市东城区王府井大街200号", sites.getJSONObject(2).getString("address"));

		comeBack(visiting);
		assertEquals(3, find(visit.findViewById(R.id.rv_address), StuVisitAddressItem.class).size());
		// and one goes again
		StuVisitAddressItem first = find(visit.findViewById(R.id.rv_address), StuVisitAddressItem.class).get(0);
		// Deleting is asynchronous; the wait ends only when both the server and the app's user
		// hold two sites.
		first.deleteTv.performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return serverTeacher().getJSONArray("sites").length() == 2
						&& UserManager.getInstance().getUser().getSites().size() == 2;
			}
		});
	}

	/** Types the text into the search field and waits for its suggestion list. */
	static ListPopupWindow suggestions(BaiduSearchEditText search, String text) throws Exception {
		// Focus is taken first, as a typing user would have it, before the text is set.
		search.requestFocus();
		search.setText(text);
		// The suggestion popup is a private field of the search view, read by reflection; the wait
		// ends once it shows at least one row.
		final ListPopupWindow popup = field(search, "popup");
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return popup.isShowing() && popup.getListView() != null && popup.getListView().getCount() > 0;
			}
		});
		return popup;
	}

	@Test
	public void aPickedPlaceIsNotCoveredBySuggestionsForEarlierText() throws Exception {
		login();
		final SetTeachAddressActivity set = open(SetTeachAddressActivity.class,
				IntentControl.toSetTeachAddress(RuntimeEnvironment.getApplication(), null));
		final InputLocateAddressView picker = (InputLocateAddressView) set.findViewById(R.id.address);
		BaiduSearchEditText search = find(picker, BaiduSearchEditText.class).get(0);
		final ListPopupWindow popup = suggestions(search, "国家大剧院");
		// the user types on, then picks from the list still shown before its answer comes
		search.setText("国家");
		popup.performItemClick(0);
		assertEquals("国家大剧院", search.getText().toString());
		// Up to 2000 ms is allowed for a late answer to reopen the popup; the assert then requires
		// that it never did.
		long end = System.currentTimeMillis() + 2000;
		idleUntil(() -> popup.isShowing() || System.currentTimeMillis() > end);
		assertFalse(popup.isShowing());
	}

	// ------------------------------------------------------------------------------- helpers

	/** Position of the subject of this name in a grid of subjects, -1 if none. */
	static int indexOf(AdapterView<?> grid, String name) {
		// A grid with no adapter yet counts as having no such subject, so callers can poll this
		// before the data loads.
		if (grid.getAdapter() == null) {
			return -1;
		}
		for (int i = 0; i < grid.getCount(); i++) {
			Object item = grid.getItemAtPosition(i);
			// Only Subject items are compared, by exact name; the first match wins.
			if (item instanceof Subject && name.equals(((Subject) item).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row or cell at this position. */
	static void tapItem(AdapterView<?> list, int position) {
		// A -1 position from indexOf fails here with a clear message instead of tapping the wrong
		// view.
		assertTrue("no item to tap", position >= 0);
		// Children are indexed from the first visible position; a row that is off-screen gets a
		// fresh view from the adapter instead.
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		if (child == null) {
			child = list.getAdapter().getView(position, null, list);
		}
		list.performItemClick(child, position, list.getItemIdAtPosition(position));
		// The main looper is idled so that work posted by the click handler has run before the
		// caller checks the result.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The user comes back to the screen from the one it started. */
	static void comeBack(ActivityController<?> screen) {
		// The same callback order the framework uses when the user comes back to a stopped screen;
		// the idle then runs what resume posted.
		screen.pause().stop().restart().start().resume();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String session() {
		return ClientManager.getInstance().getSession();
	}

	static Resources res() {
		return RuntimeEnvironment.getApplication().getResources();
	}

	/** The teacher's course of this type and subject as the server holds it. */
	static JSONObject serverCourse(int type, String subjectId) throws Exception {
		// Fetches every course of the type and matches on the nested subject id; null comes back
		// if none matches.
		JSONArray courses = Backend.call("getCourseList", session(), new JSONObject().put("courseType", type))
				.getJSONObject("data").getJSONArray("courseList");
		for (int i = 0; i < courses.length(); i++) {
			if (subjectId.equals(courses.getJSONObject(i).getJSONObject("subject").getString("id"))) {
				return courses.getJSONObject(i);
			}
		}
		return null;
	}

	static Callable<Boolean> finishing(final Activity screen) {
		// A condition for idleUntil that is met once the screen has called finish.
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		};
	}

	/** The views of this class under the root, in drawing order. */
	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root itself counts when it matches; children follow depth-first in index order, so
		// the list order is the tree's drawing order.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(find(group.getChildAt(i), type));
			}
		}
		return found;
	}

	static CourseSwitchItem courseRow(View list, String subject) {
		for (CourseSwitchItem row : find(list, CourseSwitchItem.class)) {
			// Rows with no course bound yet are skipped, so this returns null while the list is
			// still loading.
			if (row.getCourse() != null && subject.equals(row.getCourse().getSubject().getName())) {
				return row;
			}
		}
		return null;
	}

	static ServerAreaItem areaRow(View list, String area) {
		for (ServerAreaItem row : find(list, ServerAreaItem.class)) {
			// A row's first TextView holds its area name; rows with no TextView are skipped.
			if (!find(row, TextView.class).isEmpty() && area.equals(find(row, TextView.class).get(0).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	static MapLocateTextView markerOf(Activity screen, String pointId) {
		for (MapLocateTextView marker : find(screen.getWindow().getDecorView(), MapLocateTextView.class)) {
			// pointId is the receiver, so a marker with a null tag simply does not match.
			if (pointId.equals(marker.getTag())) {
				return marker;
			}
		}
		return null;
	}

	/** Waits for the dialog with a button of this label, and clicks that button. */
	static void answerDialog(final String label) throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return button(label) != null;
			}
		});
		button(label).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static TextView button(String label) {
		// Only the latest dialog is checked, and only while it is showing; otherwise null, so
		// answerDialog keeps polling.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		for (TextView tv : find(dialog.getWindow().getDecorView(), TextView.class)) {
			if (label.equals(tv.getText().toString())) {
				return tv;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses, and
		// throws if the name is not declared there; the cast to T is unchecked.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
