/*
 * Opens screens directly with Robolectric, passing the intent extras each one reads, and checks
 * what they show, what they hand back as a result and what the test backend stores. Screens that
 * call the server start with login, and the tests wait with idleUntil until asynchronous loads
 * land; waitForItems, searchAddresses and waitForAlbumCount wrap the common waits. Results and
 * started intents are read through the shared Screens helpers. The backend's state after a save is
 * read through serverTeacher, the LessonsJobsTest tables and MediaJobsTest.serverMedia. Private
 * fields such as a popup window or an adapter are reached by reflection where the screen offers no
 * view to find them by, and albumPicture and the crop test write small PNG temp files used as
 * picked pictures.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.yyej.data.Experience;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.Media;
import com.box.yyej.data.SuccessCase;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.activity.AddAddressActivity;
import com.box.yyej.teacher.activity.ArrangeLessonPeriodActivity;
import com.box.yyej.teacher.activity.BaseInfoInputActivity;
import com.box.yyej.teacher.activity.CertificateActivity;
import com.box.yyej.teacher.activity.CourseInteractActivity;
import com.box.yyej.teacher.activity.CourseInteractionActivity;
import com.box.yyej.teacher.activity.CourseListActivity;
import com.box.yyej.teacher.activity.CourseTitleActivity;
import com.box.yyej.teacher.activity.CustomCropActivity;
import com.box.yyej.teacher.activity.DistractionFreeZoneActivity;
import com.box.yyej.teacher.activity.DomInputActivity;
import com.box.yyej.teacher.activity.EditSuccessInstanceActivity;
import com.box.yyej.teacher.activity.EditTeachExperienceActivity;
import com.box.yyej.teacher.activity.FeedbackActivity;
import com.box.yyej.teacher.activity.HelpActivity;
import com.box.yyej.teacher.activity.HelpandFeedbackActivity;
import com.box.yyej.teacher.activity.InviteCodeActivity;
import com.box.yyej.teacher.activity.LessonCommentActivity;
import com.box.yyej.teacher.activity.MoreActivityInfoActivity;
import com.box.yyej.teacher.activity.OrderRefundActvity;
import com.box.yyej.teacher.activity.PerfectInfoActivity;
import com.box.yyej.teacher.activity.PhotoAndVideoActivity;
import com.box.yyej.teacher.activity.RentalTeachingActivity;
import com.box.yyej.teacher.activity.RuleExplainActivity;
import com.box.yyej.teacher.activity.SameCityTeacherActivity;
import com.box.yyej.teacher.activity.SelectTeachAddressActivity;
import com.box.yyej.teacher.activity.SignInCourseActivity;
import com.box.yyej.teacher.activity.TeachVideoActivity;
import com.box.yyej.teacher.activity.TeacherDetailsActivity;
import com.box.yyej.teacher.activity.TeachingLocationActivity;
import com.box.yyej.teacher.activity.WebViewActivity;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.ui.ActivityInfoItem;
import com.box.yyej.ui.CustomBaiduMapView;
import com.box.yyej.ui.LimitEditTextView;
import com.box.yyej.ui.MapTextView;
import com.box.yyej.ui.RefreshRecyclerView;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Backend.serverTeacher;
import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.recycler;
import static com.box.yyej.teacher.Screens.result;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that no route of the program opens, started by the host with the extras they read. */
public class HostedScreensTest extends AppTest {

	/** Waits until the list holds at least count rows, then lays it out. */
	static void waitForItems(final RecyclerView list, final int count) throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The condition is at least count, not exactly count, so callers that need an
				// exact number assert it separately after the wait.
				return list.getAdapter().getItemCount() >= count;
			}
		});
		// RecyclerView creates child views only in layout, so measuring and laying out at a fixed
		// 720 by 1280 lets tests call getChildAt on rows; without it, the adapter has items but
		// the list has no children. Passing 0 to measure gives UNSPECIFIED specs, because a
		// MeasureSpec of 0 has mode UNSPECIFIED.
		list.measure(0, 0);
		list.layout(0, 0, 720, 1280);
	}

	@Test
	public void activityNewsLoadPageByPageAndOpenTheirPage() throws Exception {
		login();
		MoreActivityInfoActivity screen = open(MoreActivityInfoActivity.class);
		RefreshRecyclerView refresh = (RefreshRecyclerView) screen.findViewById(R.id.refresh_view);
		RecyclerView list = recycler(refresh);
		waitForItems(list, 10);
		// The first page holds 10 rows, and loading from the bottom adds 3 more, for 13 in all.
		assertEquals(10, list.getAdapter().getItemCount());
		screen.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		waitForItems(list, 13);
		// The last toast is remembered so that the wait below ends only when a different text
		// appears; a repeat of the same text would not end it.
		final String before = toast();
		screen.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return toast() != null && !toast().equals(before);
			}
		});
		// A third load finds nothing left, so the toast reports no more data and the count stays
		// at 13.
		assertEquals(Screens.text(R.string.tip_not_more_data), toast());
		assertEquals(13, list.getAdapter().getItemCount());

		// After the loads the list may be scrolled, so it is brought back to the top and laid out
		// again to make child 0 the first row.
		list.scrollToPosition(0);
		list.measure(0, 0);
		list.layout(0, 0, 720, 1280);
		ActivityInfoItem first = (ActivityInfoItem) list.getChildAt(0);
		assertEquals("春季招生活动", first.value.getTitle());
		first.performClick();
		Intent page = started();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The row opens the news detail page for its activity id and passes the item's title along
		// as the share title.
		assertTrue(page.getStringExtra("url").endsWith("activity/news/detail?activityId=a1"));
		assertEquals("春季招生活动", page.getStringExtra("share_title"));
	}

	@Test
	public void noDisturbTimesAreAddedOnceAndSaved() throws Exception {
		login();
		DistractionFreeZoneActivity screen = open(DistractionFreeZoneActivity.class);
		// The time picker popup is a private field with no view id to find it by, so it is read
		// through reflection.
		java.lang.reflect.Field f = DistractionFreeZoneActivity.class.getDeclaredField("popupWindow");
		f.setAccessible(true);
		View picker = ((PopupWindow) f.get(screen)).getContentView();
		picker.findViewById(R.id.bt_sure).performClick();
		assertEquals(1, UserManager.getInstance().getUser().noDisturbing.getTimeIntervals().size());
		// Confirming the same interval a second time is refused with a toast and leaves one
		// interval, so a duplicate never enters the list.
		picker.findViewById(R.id.bt_sure).performClick();
		assertEquals(Screens.text(R.string.alter_time_isexist), toast());
		assertEquals(1, UserManager.getInstance().getUser().noDisturbing.getTimeIntervals().size());

		((ToggleButton) screen.findViewById(R.id.msgSetTB)).setChecked(true);
		click(screen, R.id.saveTV);
		waitForToast(Screens.text(R.string.alter_setting_nodis_success));
		assertTrue(screen.isFinishing());
		// The screen finishes only after the success toast. The server copy then holds the switch
		// turned on, the single interval and the default reply text.
		JSONObject saved = serverTeacher().getJSONObject("noDisturbing");
		assertTrue(saved.getBoolean("available"));
		assertEquals(1, saved.getJSONArray("timeIntervals").length());
		assertEquals("老师正在上课，请稍后联系", saved.getString("feedback"));
	}

	@Test
	public void noDisturbIsSavedByATeacherWithoutSettings() throws Exception {
		login();
		// With no do-not-disturb settings on the user, saving must still succeed and create them
		// on the server.
		UserManager.getInstance().getUser().noDisturbing = null;
		DistractionFreeZoneActivity screen = open(DistractionFreeZoneActivity.class);
		((ToggleButton) screen.findViewById(R.id.msgSetTB)).setChecked(true);
		click(screen, R.id.saveTV);
		waitForToast(Screens.text(R.string.alter_setting_nodis_success));
		assertTrue(serverTeacher().getJSONObject("noDisturbing").getBoolean("available"));
	}

	@Test
	public void institutionNameIsSavedToTheServer() throws Exception {
		login();
		Intent intent = new Intent().putExtra("data", "旧机构");
		// The data extra pre-fills the input, and saving sends the new name to the server before
		// the screen closes.
		DomInputActivity screen = open(DomInputActivity.class, intent);
		assertEquals("旧机构", ((EditText) screen.findViewById(R.id.inputET)).getText().toString());
		Screens.type(screen, R.id.inputET, "星海琴行");
		click(screen, R.id.tv_save);
		waitForToast("保存成功");
		assertTrue(screen.isFinishing());
		assertEquals("星海琴行", serverTeacher().getString("institutionName"));
	}

	@Test
	public void textInputReturnsItsTextOnlyWhenNotEmpty() throws Exception {
		Intent intent = new Intent().putExtra("title", "课次标题").putExtra("data", "第一课")
				.putExtra("position", 2).putExtra("modify", true).putExtra("length", 10);
		// position and modify come back unchanged in the result, next to the edited text.
		BaseInfoInputActivity screen = open(BaseInfoInputActivity.class, intent);
		LimitEditTextView input = (LimitEditTextView) screen.findViewById(R.id.inputET);
		assertEquals("第一课", input.editText.getText().toString());
		assertEquals(Screens.text(R.string.text_edit_lesson_title), input.editText.getHint().toString());
		input.editText.setText("音阶练习");
		click(screen, R.id.tv_save);
		Intent back = result(screen);
		assertEquals("音阶练习", back.getStringExtra("data"));
		assertEquals(2, back.getIntExtra("position", -1));
		assertTrue(back.getBooleanExtra("modify", false));

		BaseInfoInputActivity empty = open(BaseInfoInputActivity.class, new Intent().putExtra("title", "备注"));
		click(empty, R.id.tv_save);
		// An empty input finishes the screen without setting any result.
		assertNull(result(empty));
		assertTrue(empty.isFinishing());
	}

	@Test
	public void teachingExperienceNeedsAPastPeriodAndAText() throws Exception {
		Intent intent = new Intent().putExtra("position", 3).putExtra("no_content", true);
		EditTeachExperienceActivity screen = open(EditTeachExperienceActivity.class, intent);
		TextView start = (TextView) screen.findViewById(R.id.tv_start_time);
		TextView end = (TextView) screen.findViewById(R.id.tv_end_time);
		LimitEditTextView text = (LimitEditTextView) screen.findViewById(R.id.et_describe_exp);
		// Checks run in a fixed order: a missing start time is reported first, before the months'
		// order or the text is looked at.
		click(screen, R.id.tv_save);
		assertEquals(Screens.text(R.string.toast_start_time), toast());
		start.setText("2019年3月");
		end.setText("2018年3月");
		text.editText.setText("在琴行教钢琴");
		click(screen, R.id.tv_save);
		// A start after the end is refused with the time error toast, and no result is set.
		assertEquals(Screens.text(R.string.toast_time_error), toast());
		assertNull(result(screen));
		end.setText("2021年7月");
		click(screen, R.id.tv_save);
		Intent back = result(screen);
		assertEquals(3, back.getIntExtra("position", -1));
		Experience experience = back.getParcelableExtra("teach_experience");
		assertEquals("在琴行教钢琴", experience.getContent());
		// Date.getYear counts years from 1900, hence the subtraction; position 3 also comes back
		// unchanged.
		assertEquals(2021 - 1900, experience.getEndDate().getYear());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void inviteCodeIsCheckedAndHandedBack() throws Exception {
		InviteCodeActivity screen = open(InviteCodeActivity.class);
		click(screen, R.id.bt_be_invited);
		// An empty code is refused, and so is a three-character code. A four-character code passes
		// and comes back in the data extra.
		assertEquals(Screens.text(R.string.toast_invite_code_is_null), toast());
		Screens.type(screen, R.id.et_invite_code, "AB1");
		click(screen, R.id.bt_be_invited);
		assertEquals(Screens.text(R.string.toast_min_length_invite_code), toast());
		Screens.type(screen, R.id.et_invite_code, "AB12");
		click(screen, R.id.bt_be_invited);
		assertEquals("AB12", result(screen).getStringExtra("data"));
	}

	@Test
	public void rulesPageShowsTheTextItsFlagNames() throws Exception {
		RuleExplainActivity rule = open(RuleExplainActivity.class,
				new Intent().putExtra("title", "规则").putExtra("flag", RuleExplainActivity.RULE));
		assertEquals(Screens.text(R.string.text_rule_explain),
				((TextView) rule.findViewById(R.id.ruleTV)).getText().toString());
		RuleExplainActivity use = open(RuleExplainActivity.class,
				new Intent().putExtra("title", "说明").putExtra("flag", RuleExplainActivity.USE));
		assertEquals(Screens.text(R.string.text_use_explain),
				((TextView) use.findViewById(R.id.ruleTV)).getText().toString());
	}

	@Test
	public void helpAndFeedbackOpenTheirScreens() throws Exception {
		HelpandFeedbackActivity screen = open(HelpandFeedbackActivity.class);
		click(screen, R.id.help_relativelayout);
		assertStarted(HelpActivity.class);
		click(screen, R.id.feedback_relativelayout);
		assertStarted(FeedbackActivity.class);
	}

	@Test
	public void perfectInfoShowsEachCertificationStateAndOpensItsScreens() throws Exception {
		login();
		final PerfectInfoActivity screen = open(PerfectInfoActivity.class);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.findViewById(R.id.tv_id_card) != null;
			}
		});
		// The status labels come from a resource array indexed by state, and each certification
		// row shows the label of its own state for this teacher. For example, the ID card row
		// shows label 2 and the position row shows label 0.
		String[] states = screen.getResources().getStringArray(R.array.perfect_info_auth);
		assertEquals(states[2], ((TextView) screen.findViewById(R.id.tv_id_card)).getText().toString());
		assertEquals(states[0], ((TextView) screen.findViewById(R.id.tv_position)).getText().toString());
		assertEquals(states[1], ((TextView) screen.findViewById(R.id.tv_teacherAuth)).getText().toString());
		assertEquals(states[2], ((TextView) screen.findViewById(R.id.tv_video)).getText().toString());
		click(screen, R.id.bii_edu);
		Intent edu = started();
		assertEquals(CertificateActivity.class.getName(), edu.getComponent().getClassName());
		// The education row opens the certificate screen with a whatMethod extra of 41.
		assertEquals(41, edu.getIntExtra("whatMethod", 0));
		click(screen, R.id.bii_video);
		assertStarted(TeachVideoActivity.class);

		TeachVideoActivity video = open(TeachVideoActivity.class);
		click(video, R.id.bt_call);
		// The contact button on the video screen starts an ACTION_DIAL intent, which opens the
		// dialer instead of placing the call.
		assertEquals(Intent.ACTION_DIAL, started().getAction());
	}

	@Test
	public void sameCityTeachersShowOnTheMapAndPageInTheList() throws Exception {
		login();
		SameCityTeacherActivity screen = open(SameCityTeacherActivity.class);
		final CustomBaiduMapView map = (CustomBaiduMapView) screen.findViewById(R.id.mapview);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Markers become children of the map view once the server answers. Clicking the
				// first marker fills the private popup adapter, which is read through reflection.
				return map.getChildCount() > 0;
			}
		});
		map.getChildAt(0).performClick();
		java.lang.reflect.Field pop = SameCityTeacherActivity.class.getDeclaredField("popAdapter");
		pop.setAccessible(true);
		assertTrue(((RecyclerView.Adapter<?>) pop.get(screen)).getItemCount() > 0);

		// The button switches to the list, which loads 10 teachers first and then 2 more, for 12.
		click(screen, R.id.btn);
		RecyclerView list = recycler(screen.findViewById(R.id.teacherRV));
		waitForItems(list, 10);
		assertEquals(10, list.getAdapter().getItemCount());
		screen.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		waitForItems(list, 12);
		list.getChildAt(0).performClick();
		Intent detail = started();
		assertEquals(TeacherDetailsActivity.class.getName(), detail.getComponent().getClassName());
	}

	@Test
	public void sameCityTeachersRowsShowTheirDistanceFromThePositionSent() throws Exception {
		// The property gives the position the screen sends as latitude, longitude and place names.
		// It is cleared in finally so it does not carry over into later tests.
		System.setProperty("yyej.location", "39.906,116.4,北京市,北京市,东城区,北京市东城区前门");
		try {
			login();
			SameCityTeacherActivity screen = open(SameCityTeacherActivity.class);
			click(screen, R.id.btn);
			RecyclerView list = recycler(screen.findViewById(R.id.teacherRV));
			waitForItems(list, 2);
			// 张敏 0.001° south of the position, 刘洋 0.003° north
			assertEquals("111米", ((TextView) ((LinearLayout) list.getChildAt(0)).getChildAt(2)).getText().toString());
			assertEquals("334米", ((TextView) ((LinearLayout) list.getChildAt(1)).getChildAt(2)).getText().toString());
		} finally {
			System.clearProperty("yyej.location");
		}
	}

	@Test
	public void aTeachingPointIsJoinedOnlyByTheTeacherWhoApplied() throws Exception {
		// A second teacher applies to point tp1 on the server. The join status then reads 2 for
		// that teacher and 0 for the logged-in one, so an application belongs to the teacher who
		// made it.
		String other = Backend.session("13800001002");
		JSONObject point = new JSONObject().put("teachingPointId", "tp1");
		assertEquals(0, Backend.call("applyTeachingPoint", other, point).getInt("code"));
		assertEquals(2, Backend.call("getTeachingPointDetail", other, point).getJSONObject("data")
				.getJSONObject("teachingPoint").getInt("joinStatus"));
		assertEquals(0, Backend.call("getTeachingPointDetail", Backend.session(PHONE), point).getJSONObject("data")
				.getJSONObject("teachingPoint").getInt("joinStatus"));
		login();
		RentalTeachingActivity screen = open(RentalTeachingActivity.class);
		RecyclerView list = recycler(screen.findViewById(R.id.refreshrecyclerView));
		waitForItems(list, 1);
		// The logged-in teacher has not applied and still sees the apply button.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_application).getVisibility());
	}

	@Test
	public void rentalTeachingPointNearbyIsAppliedForAndOpensItsPage() throws Exception {
		login();
		RentalTeachingActivity screen = open(RentalTeachingActivity.class);
		RecyclerView list = recycler(screen.findViewById(R.id.refreshrecyclerView));
		waitForItems(list, 1);
		View row = list.getChildAt(0);
		TextView apply = (TextView) row.findViewById(R.id.tv_application);
		assertEquals(View.VISIBLE, apply.getVisibility());
		apply.performClick();
		final TextView status = (TextView) row.findViewById(R.id.tv_joinStatus);
		// Index 2 of the join status labels is the state after applying, and the apply button
		// hides once that label shows.
		final String joined = screen.getResources().getStringArray(R.array.join_status_array)[2];
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return joined.equals(status.getText().toString());
			}
		});
		assertEquals(View.GONE, apply.getVisibility());
		int shown = list.getAdapter().getItemCount();
		// Loading more from the bottom finds no further points and leaves the count unchanged.
		screen.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		waitForToast(Screens.text(R.string.tip_not_more_data));
		assertEquals(shown, list.getAdapter().getItemCount());

		row.performClick();
		Intent page = started();
		assertEquals(TeachingLocationActivity.class.getName(), page.getComponent().getClassName());
		// The detail screen is built with the started intent, so it reads the point that the row
		// passed.
		final TeachingLocationActivity location = Robolectric.buildActivity(TeachingLocationActivity.class, page)
				.setup().get();
		final LinearLayout teachers = (LinearLayout) location.findViewById(R.id.lib_ll_teachers);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The three teacher rows and the point name load asynchronously, so the wait
				// covers both.
				return teachers.getChildCount() == 3 && ((TextView) location.findViewById(R.id.lib_tv_point_name))
						.getText().length() > 0;
			}
		});
		assertEquals("王府井琴房", ((TextView) location.findViewById(R.id.lib_tv_point_name)).getText().toString());
		assertEquals("张敏", ((TextView) teachers.getChildAt(0).findViewById(R.id.lib_tv_teacher_name)).getText().toString());
	}

	@Test
	public void addressIsPickedFromTheListOrFoundBySearch() throws Exception {
		SelectTeachAddressActivity select = open(SelectTeachAddressActivity.class);
		ListView addresses = (ListView) select.findViewById(R.id.addressLV);
		// Picking the second saved address finishes the screen with that address in the result,
		// and the add button leads to the search screen.
		addresses.performItemClick(addresses.getAdapter().getView(1, null, addresses), 1, 1);
		assertTrue(select.isFinishing());
		assertTrue(result(select).getExtras().containsKey("address"));
		click(select, R.id.addAddressIV);
		assertStarted(AddAddressActivity.class);

		AddAddressActivity add = open(AddAddressActivity.class);
		ListView found = searchAddresses(add, "王府井", 1);
		// Picking the first suggestion finishes the screen asynchronously, so the test waits for
		// finishing. The returned site then carries the address and a latitude within the expected
		// range.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		final AddAddressActivity adding = add;
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adding.isFinishing();
			}
		});
		Site site = result(add).getParcelableExtra("add_address");
		assertEquals("王府井步行街", site.getAddress());
		assertTrue(site.getLatitude() > 39.9 && site.getLatitude() < 40.0);
	}

	@Test
	public void addressSearchPutsPlacesOfTheLocatedCityFirst() throws Exception {
		// With the located site set to another city before the screen opens, a match from that
		// city must head the suggestions once at least two have arrived.
		UserManager.getInstance().setCurrentSite(new Site(121.47, 31.23, "上海市", "上海市黄浦区"));
		ListView found = searchAddresses(open(AddAddressActivity.class), "音乐厅", 2);
		assertEquals("上海音乐厅", ((Site) found.getAdapter().getItem(0)).getAddress());
	}

	/** Types the keyword into the address search and waits for at least that many suggestions. */
	private static ListView searchAddresses(AddAddressActivity add, String keyword, final int atLeast)
			throws Exception {
		final ListView found = (ListView) add.findViewById(R.id.lv_address);
		Screens.type(add, R.id.editText, keyword);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The condition is at least, so a search that returns extra matches still ends the
				// wait.
				return found.getAdapter().getCount() >= atLeast;
			}
		});
		return found;
	}

	@Test
	public void successCaseNeedsAPastMonthAndAText() throws Exception {
		Intent intent = new Intent().putExtra("position", 1).putExtra("no_content", true);
		EditSuccessInstanceActivity screen = open(EditSuccessInstanceActivity.class, intent);
		TextView month = (TextView) screen.findViewById(R.id.tv_start_time);
		LimitEditTextView text = (LimitEditTextView) screen.findViewById(R.id.et_describe_case);
		// Checks run in order: a missing month first, then a missing text, then a month in the
		// future.
		click(screen, R.id.tv_save);
		assertEquals(Screens.text(R.string.toast_set_time), toast());
		month.setText("2020年5月");
		click(screen, R.id.tv_save);
		assertEquals(Screens.text(R.string.toast_set_case), toast());
		text.editText.setText("学生通过钢琴十级");
		month.setText("2099年1月");
		click(screen, R.id.tv_save);
		assertEquals(Screens.text(R.string.toast_time_error), toast());
		assertNull(result(screen));
		month.setText("2020年5月");
		click(screen, R.id.tv_save);
		Intent back = result(screen);
		assertEquals(1, back.getIntExtra("position", -1));
		SuccessCase saved = back.getParcelableExtra("success_case");
		assertEquals("学生通过钢琴十级", saved.getContent());
		// Date.getMonth counts from 0, so the fifth month reads 4.
		assertEquals(4, saved.getDate().getMonth());
	}

	@Test
	public void pictureToCropIsShownAndCropped() throws Exception {
		java.io.File picture = java.io.File.createTempFile("crop", ".png");
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 100,
				android.graphics.Bitmap.Config.ARGB_8888);
		java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// (the "crop" button saves the cut into the device's gallery, which Robolectric lacks)
		Intent intent = new Intent().putExtra("data", android.net.Uri.fromFile(picture));
		CustomCropActivity screen = open(CustomCropActivity.class, intent);
		com.edmodo.cropper.CropImageView crop = (com.edmodo.cropper.CropImageView) screen
				.findViewById(R.id.crop_image);
		// Loading the picture from the data extra is enough for the crop view to return a cropped
		// bitmap.
		assertNotNull(crop.getCroppedImage());
	}

	@Test
	public void lessonTitleHistoryFollowsTheTypedText() throws Exception {
		CourseTitleActivity screen = open(CourseTitleActivity.class);
		ListView history = (ListView) screen.findViewById(R.id.lv_title_history);
		Screens.type(screen, R.id.et_course_title, "钢琴");
		// Footer rows are subtracted so that only history entries count. A longer typed prefix
		// narrows the five matches to one, whose text completes the title.
		assertEquals(5, history.getAdapter().getCount() - history.getFooterViewsCount());
		Screens.type(screen, R.id.et_course_title, "吉他第4");
		assertEquals(1, history.getAdapter().getCount() - history.getFooterViewsCount());
		assertEquals("吉他第4节课时", history.getAdapter().getItem(0));
	}

	@Test
	public void courseInteractionSignsLessonsInOrderAndLeadsOn() throws Exception {
		login();
		Intent intent = new Intent().putExtra("lesson_id", "l39012").putExtra("orderId", "o39001");
		final CourseInteractActivity screen = open(CourseInteractActivity.class, intent);
		final java.lang.reflect.Field order = CourseInteractActivity.class.getDeclaredField("order");
		order.setAccessible(true);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				ListView lessons = (ListView) screen.findViewById(R.id.lv_stu_courses);
				// The five lesson rows and the private order field, read through reflection, must
				// both be loaded before the buttons are used, because the arrange step passes that
				// order on.
				return lessons != null && lessons.getAdapter().getCount() == 5 && order.get(screen) != null;
			}
		});
		ListView lessons = (ListView) screen.findViewById(R.id.lv_stu_courses);
		lessons.getAdapter().getView(2, null, lessons).findViewById(R.id.tv_taked_course).performClick();
		// Signing row 2 while row 1 is still unsigned is refused, so lessons are signed in order.
		assertEquals(Screens.text(R.string.toast_sign_before), toast());
		lessons.getAdapter().getView(1, null, lessons).findViewById(R.id.tv_taked_course).performClick();
		waitForToast(Screens.text(R.string.toast_sign_success));
		// Row 1's sign-in reaches the server, where that lesson's status becomes 2.
		assertEquals(2, LessonsJobsTest.lesson("o39001", "l39012").getInt("status"));

		lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.bt_comment).performClick();
		Intent comment = started();
		assertEquals(LessonCommentActivity.class.getName(), comment.getComponent().getClassName());
		click(screen, R.id.bt_go_arrange);
		Intent arrange = started();
		assertEquals(CourseListActivity.class.getName(), arrange.getComponent().getClassName());
		// The arrange button passes the loaded order on to the course list.
		assertEquals("o39001", ((com.box.yyej.data.Order) arrange.getParcelableExtra("order")).getID());
	}

	@Test
	public void lessonCommentIsCheckedSentAndListed() throws Exception {
		login();
		org.json.JSONArray lessons = LessonsJobsTest.table("o39001").getJSONArray("lessons");
		Lesson past = Lesson.createLesson(lessons.getJSONObject(0));
		Lesson future = Lesson.createLesson(lessons.getJSONObject(4));
		LessonCommentActivity later = open(LessonCommentActivity.class, new Intent().putExtra("lesson", future));
		Screens.type(later, R.id.et_comment, "预习第五课");
		click(later, R.id.bt_submit);
		// A comment on a lesson still in the future is refused whatever its text.
		assertEquals(Screens.text(R.string.toast_sign_time_except), toast());

		LessonCommentActivity screen = open(LessonCommentActivity.class, new Intent().putExtra("lesson", past));
		click(screen, R.id.bt_submit);
		// On a past lesson, an empty comment is refused first. A filled one is then sent, listed
		// as the single comment, and the input is cleared.
		assertEquals(Screens.text(R.string.toast_no_review), toast());
		Screens.type(screen, R.id.et_comment, "节奏稳定，注意左手");
		click(screen, R.id.bt_submit);
		waitForToast(Screens.text(R.string.toast_submit_success));
		final ListView comments = (ListView) screen.findViewById(R.id.lv_comment);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return comments.getAdapter() != null && comments.getAdapter().getCount() == 1;
			}
		});
		assertEquals("", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());
	}

	@Test
	public void courseListArrangesALessonAndSavesTheTable() throws Exception {
		login();
		final com.box.yyej.sqlite.db.Order order = com.box.yyej.sqlite.db.Order
				.createOrder(LessonsJobsTest.table("o39002").getJSONObject("order"));
		final CourseListActivity screen = open(CourseListActivity.class, new Intent().putExtra("order", order));
		final ListView rows = (ListView) screen.findViewById(R.id.lv_course);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 4;
			}
		});
		click(screen, R.id.tv_title);
		// Saving with no lesson arranged is refused.
		assertEquals(Screens.text(R.string.toast_set_least_one), toast());

		rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_add_time).performClick();
		Intent pick = started();
		assertEquals(ArrangeLessonPeriodActivity.class.getName(), pick.getComponent().getClassName());
		ArrangeLessonPeriodActivity period = Robolectric.buildActivity(ArrangeLessonPeriodActivity.class, pick)
				.setup().get();
		java.util.Calendar tomorrow = java.util.Calendar.getInstance();
		tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
		// The time is chosen by calling the listener directly with a time tomorrow. The resulting
		// lesson is number 1 and starts at hour 12.
		period.onTimeItemListener(new View(period), tomorrow.getTime(), (byte) 1, 0);
		click(period, R.id.tv_save);
		Intent picked = result(period);
		Lesson first = picked.getParcelableExtra("lesson");
		assertEquals(1, first.getNumber());
		assertEquals(12, first.getStartTime().getHours());

		// Robolectric does not pass results between activities by itself, so the picked lesson is
		// fed back to the course list by hand before saving.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
		click(screen, R.id.tv_title);
		waitForToast(Screens.text(R.string.toast_set_success));
		org.json.JSONArray saved = LessonsJobsTest.table("o39002").getJSONArray("lessons");
		assertEquals(1, saved.length());
		// The server's table now holds exactly one lesson, at the picked noon start.
		assertTrue(saved.getJSONObject(0).getString("startTime").endsWith("12:00:00"));
	}

	@Test
	public void lessonsToSignAreCountedAndOpenTheStudentsRecord() throws Exception {
		login();
		final SignInCourseActivity screen = open(SignInCourseActivity.class);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gv_sign_in_course);
				return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gv_sign_in_course);
		// The grid holds one cell, while the instructions count two lessons to sign.
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(((TextView) screen.findViewById(R.id.tv_instructions)).getText().toString().contains("共有2节课"));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent record = started();
		assertEquals(CourseInteractionActivity.class.getName(), record.getComponent().getClassName());
		// The cell opens the interaction record for its order.
		assertEquals("o39001", record.getStringExtra("orderId"));
	}

	@Test
	public void refundRequestOfAnOrderIsShown() throws Exception {
		login();
		final OrderRefundActvity screen = open(OrderRefundActvity.class, new Intent().putExtra("orderId", "o30006"));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.findViewById(R.id.mtv_reason) != null;
			}
		});
		assertEquals("孩子学业紧张，暂停学琴",
				((MapTextView) screen.findViewById(R.id.mtv_reason)).getValueTextView().getText().toString());
		// The reason row shows the refund request's text, and the lessons-to-refund text contains
		// its count.
		assertTrue(((TextView) screen.findViewById(R.id.tv_retreat_lesson)).getText().toString().contains("6"));
	}

	@Test
	public void pickedPhotoIsUploadedAndAddedToTheAlbum() throws Exception {
		login();
		// The server album is counted first so that the wait below can check for exactly one more
		// item.
		int before = MediaJobsTest.serverMedia(-1).length();
		PhotoAndVideoActivity screen = open(PhotoAndVideoActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_fragment).getVisibility());
		click(screen, R.id.iv_upload_number);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ls_photo_video).getVisibility());

		java.io.File picture = albumPicture();
		// onActivityResult is called directly with the file's URI, as a picker would answer.
		screen.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
		// The media is taken from the wait list at once, before the upload ends, so the size check
		// applies to the queued object.
		Media media = MediaManager.getInstance().getWaitMedias().get(0);
		waitForToast("上传成功");
		waitForAlbumCount(before + 1);
		// the photo keeps the size that was sent
		assertEquals(picture.length(), media.getSize());
	}

	@Test
	public void removingTheUploadingPhotoLetsATapStartTheNext() throws Exception {
		login();
		int before = MediaJobsTest.serverMedia(-1).length();
		// a photo waits from before; the screen opens on it and one more is picked
		Media waiting = new Media(0, albumPicture().getAbsolutePath());
		waiting.setWaitUploaded(true);
		MediaManager.getInstance().getWaitUploadMedias();
		MediaManager.getInstance().updateWaitUploadMedia(waiting);
		PhotoAndVideoActivity screen = open(PhotoAndVideoActivity.class);
		ListView queue = (ListView) screen.findViewById(R.id.ls_photo_video);
		screen.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(albumPicture())));
		assertEquals(2, queue.getAdapter().getCount());
		// the head starts, is removed while it uploads, and a tap starts the next
		queue.performItemClick(queue.getAdapter().getView(0, null, queue), 0, 0);
		// A long click on the head while it uploads removes it and leaves one row. The following
		// tap starts the new head, and exactly one photo reaches the album.
		queue.getOnItemLongClickListener().onItemLongClick(queue, queue.getAdapter().getView(0, null, queue), 0, 0);
		assertEquals(1, queue.getAdapter().getCount());
		queue.performItemClick(queue.getAdapter().getView(0, null, queue), 0, 0);
		waitForToast("上传成功");
		waitForAlbumCount(before + 1);
	}

	/** Waits until the server's album holds exactly this many photos and videos. */
	private static void waitForAlbumCount(final int count) throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The condition is equality rather than at least, so an extra upload would keep
				// the wait from ending.
				return MediaJobsTest.serverMedia(-1).length() == count;
			}
		});
	}

	private static java.io.File albumPicture() throws Exception {
		// Each call writes a new 40 by 30 PNG to its own temp file.
		java.io.File picture = java.io.File.createTempFile("album", ".png");
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30,
				android.graphics.Bitmap.Config.ARGB_8888);
		java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return picture;
	}
}
