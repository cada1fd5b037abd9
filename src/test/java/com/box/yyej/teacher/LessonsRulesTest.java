/*
 * Tests the lesson rules against the backend reached through Backend.call, using the session that
 * ClientManager holds, so each test logs in before its first call. A refusal is checked as code 1
 * plus a subMessage that contains a given text, and an acceptance as code 0. After each accepted
 * edit the test reads the lesson tables back. The helpers build lesson items and editLessonList
 * payloads and search the to-sign list and the student list for one order. The last test clicks
 * the month arrows on the month fragment and on the arranging screen and compares the header and
 * the day cells with a java.util.Calendar stepped in parallel.
 */
package com.box.yyej.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.data.Lesson;
import com.box.yyej.teacher.activity.ArrangeCourseActivity;
import com.box.yyej.teacher.activity.MyLessonTableActivity;
import com.box.yyej.teacher.activity.fragment.MonthTableFragment;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.CalendarItem;
import com.box.yyej.ui.CourseCalendarWidget;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static com.box.yyej.teacher.LessonsJobsTest.TIME;
import static com.box.yyej.teacher.LessonsJobsTest.at;
import static com.box.yyej.teacher.LessonsJobsTest.day;
import static com.box.yyej.teacher.LessonsJobsTest.fragment;
import static com.box.yyej.teacher.LessonsJobsTest.lesson;
import static com.box.yyej.teacher.LessonsJobsTest.lessonTable;
import static com.box.yyej.teacher.LessonsJobsTest.table;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the lesson jobs rest on: when a lesson may be signed or marked as not held, what
 * arranging refuses (past times, overlaps, more lessons than bought, moving signed lessons), and
 * the calendar's month arithmetic.
 */
public class LessonsRulesTest extends AppTest {

	/**
	 * Every backend call carries the session ClientManager holds at that moment, so a call made
	 * before login() goes out with whatever session was left there.
	 */
	private static JSONObject call(String method, JSONObject args) throws Exception {
		return Backend.call(method, ClientManager.getInstance().getSession(), args);
	}

	/**
	 * The whole answer is the failure message for the code check, and the subMessage for the text
	 * check, so a mismatch shows what the backend actually said.
	 */
	private static void refused(String message, JSONObject answer) throws Exception {
		assertEquals(answer.toString(), 1, answer.getInt("code"));
		assertTrue(answer.getString("subMessage"), answer.getString("subMessage").contains(message));
	}

	private static void ok(JSONObject answer) throws Exception {
		assertEquals(answer.toString(), 0, answer.getInt("code"));
	}

	private static JSONObject sign(String method, String lessonId) throws Exception {
		return call(method, new JSONObject().put("lessonId", lessonId));
	}

	/**
	 * Reads unSignInCnt for the order from the to-sign list, and returns 0 when the order is not
	 * listed, so an order that leaves the list reads the same as one with nothing left to sign.
	 */
	private static int waiting(String orderId) throws Exception {
		JSONArray rows = call("getToSignLessonTableList", null).getJSONObject("data").getJSONArray("lessonTableList");
		for (int i = 0; i < rows.length(); i++) {
			if (orderId.equals(rows.getJSONObject(i).getString("orderId"))) {
				return rows.getJSONObject(i).getInt("unSignInCnt");
			}
		}
		return 0;
	}

	/**
	 * Returns -1 when the order is absent, which keeps it apart from the 0 and 1 that the
	 * arranging tests assert.
	 */
	private static int arrangeStatus(String orderId) throws Exception {
		JSONArray rows = call("getMyStudentLessonTableList", null).getJSONObject("data").getJSONArray("lessonTableList");
		for (int i = 0; i < rows.length(); i++) {
			if (orderId.equals(rows.getJSONObject(i).getString("orderId"))) {
				return rows.getJSONObject(i).getInt("arrangeStatus");
			}
		}
		return -1;
	}

	/**
	 * putOpt leaves out the id when it is null, which sends the item as a new lesson; the end is
	 * start plus minutes times 60000 ms, so 90 minutes from 08:00 ends at 09:30, and the long
	 * literal keeps the product from overflowing int.
	 */
	private static JSONObject item(String id, Date start, int minutes) throws Exception {
		return new JSONObject().putOpt("id", id).put("startTime", TIME.format(start))
				.put("endTime", TIME.format(new Date(start.getTime() + minutes * 60000L))).put("status", 0);
	}

	/**
	 * The address also goes through putOpt, so a null address sends no address key at all, which
	 * the first refusal in the arranging test depends on.
	 */
	private static JSONObject edit(String orderId, String address, JSONObject... lessons) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject lesson : lessons) {
			list.put(lesson);
		}
		return call("editLessonList", new JSONObject().put("orderId", orderId).putOpt("address", address)
				.put("lessonList", list).put("operateType", 1));
	}

	@Test
	public void aLessonIsSignedOrMarkedNotHeldOnlyOnceItHasEnded() throws Exception {
		login();
		// The order starts with two lessons waiting; l39014 is refused below as not yet past its
		// time, while l39012 and l39013 are accepted.
		assertEquals(2, waiting("o39001"));
		refused("未过上课时间不能签到", sign("signIn", "l39014"));
		refused("上课时间未过期不能签未上课", sign("notSignIn", "l39014"));
		refused("课程不存在", sign("signIn", "l00000"));

		ok(sign("signIn", "l39012"));
		// A second sign-in, or a not-held mark, on a lesson already signed is refused.
		refused("该课程已签到", sign("signIn", "l39012"));
		refused("该课程不能标记为未上课", sign("notSignIn", "l39012"));
		ok(sign("notSignIn", "l39013"));
		refused("未上课", sign("signIn", "l39013"));
		// After one sign-in and one not-held mark, none of the order's lessons are still waiting.
		assertEquals(0, waiting("o39001"));
		// signIn leaves status 2 and notSignIn leaves status 1.
		assertEquals(2, lesson("o39001", "l39012").getInt("status"));
		assertEquals(1, lesson("o39001", "l39013").getInt("status"));

		// Homework needs at least one homeworkN field, and l39011 already has homework, so both
		// calls are refused.
		refused("请至少填写一项作业", call("addHomework", new JSONObject().put("lessonId", "l39014")));
		refused("该课程的作业已布置", call("addHomework", new JSONObject().put("lessonId", "l39011")
				.put("homework0", "再练一遍")));
	}

	@Test
	public void arrangingRefusesPastTimesOverlapsAndMoreLessonsThanBought() throws Exception {
		login();
		Date inFive = at(day(5), 8, 0);
		refused("请设置上课地址", edit("o39002", null, item(null, inFive, 90)));
		refused("不能安排已经过去的时间", edit("o39002", "琴房", item(null, at(day(-1), 8, 0), 90)));
		// 08:00–09:30 and 09:00–10:30 overlap by half an hour, and the message numbers the lessons
		// from 1 in the order they were sent.
		refused("第1节课与第2节课的时间冲突",
				edit("o39002", "琴房", item(null, inFive, 90), item(null, at(day(5), 9, 0), 90)));
		// A time on day 3 is already taken by another lesson of the teacher.
		refused("与您已安排的其他课程冲突", edit("o39002", "琴房", item(null, at(day(3), 18, 0), 90)));
		refused("排课数超过了订单的课时数", edit("o39002", "琴房", item(null, inFive, 90),
				item(null, at(day(6), 8, 0), 90), item(null, at(day(7), 8, 0), 90),
				item(null, at(day(8), 8, 0), 90), item(null, at(day(9), 8, 0), 90)));
		// None of the refused edits stored anything, so the order stays unarranged with status 0.
		assertEquals(0, table("o39002").getJSONArray("lessons").length());
		assertEquals(0, arrangeStatus("o39002"));

		// The day-12 lesson is sent first, yet the stored list comes back sorted by time: index 0
		// is day 5, numbered 1.
		ok(edit("o39002", "琴房", item(null, at(day(12), 8, 0), 90), item(null, inFive, 90)));
		JSONObject table = table("o39002");
		assertEquals("琴房", table.getString("orderAddress"));
		JSONArray lessons = table.getJSONArray("lessons");
		assertEquals(TIME.format(inFive), lessons.getJSONObject(0).getString("startTime"));
		assertEquals(1, lessons.getJSONObject(0).getInt("number"));
		assertEquals(2, lessons.getJSONObject(1).getInt("number"));
		assertEquals(1, arrangeStatus("o39002"));

		// the other order's lessons are the taken times; the order's own are not
		JSONObject ask = new JSONObject().put("startTime", TIME.format(day(3))).put("endTime", TIME.format(day(4)));
		assertTrue(call("getTimeArrangedList", ask.put("lessonTableId", "o39002")).toString().contains("19:00:00"));
		assertTrue(!call("getTimeArrangedList", ask.put("lessonTableId", "o39003")).toString().contains("19:00:00"));
	}

	@Test
	public void arrangingKeepsSignedLessonsAndUnarrangesTheLeftOut() throws Exception {
		login();
		// These are the order's lessons; the signed one keeps its stored time, and l39015 is left
		// out of every edit.
		JSONObject signed = item("l39011", at(day(-14), 10, 0), 60);
		JSONObject ended = item("l39012", at(day(-7), 10, 0), 60);
		JSONObject notSigned = item("l39013", at(day(-2), 10, 0), 60);
		JSONObject moved = item("l39014", at(day(2), 16, 0), 60);
		// Moving the signed lesson l39011 by one day makes the backend refuse the edit.
		refused("已签到的课程不能修改时间", edit("o39001", "家里",
				item("l39011", at(day(-13), 10, 0), 60), ended, notSigned, moved));
		ok(edit("o39001", "家里", signed, ended, notSigned, moved));
		JSONArray lessons = table("o39001").getJSONArray("lessons");
		// The four sent lessons remain, l39014 moves to day 2 at 16:00, the signed one keeps
		// status 2, and the omitted l39015 is gone.
		assertEquals(4, lessons.length());
		assertEquals(TIME.format(at(day(2), 16, 0)), lesson("o39001", "l39014").getString("startTime"));
		assertEquals(2, lesson("o39001", "l39011").getInt("status"));
		assertEquals(null, lesson("o39001", "l39015"));
		assertEquals(1, arrangeStatus("o39001"));
	}

	@Test
	public void calendarMonthsFollowEachOtherOverTheYearEnd() throws Exception {
		login();
		MyLessonTableActivity screen = lessonTable(2);
		View root = fragment(screen, MonthTableFragment.class).getView();
		TextView dateTv = (TextView) root.findViewById(R.id.tv_date);
		CourseCalendarWidget calendar = find(root, CourseCalendarWidget.class);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
		// The reference month is pinned to day 1, so each add moves exactly one month with no
		// end-of-month clamping.
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		// Thirteen forward clicks cross at least one year end, and each step checks the header
		// text and that the dated cells equal the month's length, for example 29 for February in a
		// leap year.
		for (int i = 0; i < 13; i++) {
			root.findViewById(R.id.iv_right).performClick();
			month.add(Calendar.MONTH, 1);
			assertEquals(format.format(month.getTime()), dateTv.getText().toString());
			assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), days(calendar));
		}
		// Fourteen clicks back end one month before the starting month.
		for (int i = 0; i < 14; i++) {
			root.findViewById(R.id.iv_left).performClick();
		}
		month.add(Calendar.MONTH, -14);
		assertEquals(format.format(month.getTime()), dateTv.getText().toString());

		// a lesson more than a year ahead opens the arranging calendar at its own month
		Lesson far = new Lesson();
		far.setNumber(1);
		far.setStartTime(at(day(400), 9, 0));
		far.setEndTime(at(day(400), 10, 0));
		ArrayList<Lesson> lessons = new ArrayList<Lesson>();
		lessons.add(far);
		Intent intent = IntentControl.toArrangeCourse(RuntimeEnvironment.getApplication(), "o39002", lessons, far, 0, 60);
		ArrangeCourseActivity arrange = Robolectric.buildActivity(ArrangeCourseActivity.class, intent).setup().get();
		assertEquals(format.format(day(400)), ((TextView) arrange.findViewById(R.id.tv_date)).getText().toString());
		CourseCalendarWidget arrangeCalendar = (CourseCalendarWidget) arrange.findViewById(R.id.calendar);
		assertNotNull(arrangeCalendar.itemHasCourse);
		assertEquals(day(400), arrangeCalendar.itemHasCourse.getDate());
		// Going one month back and forward again must leave the item with a course on the same
		// date.
		click(arrange, R.id.iv_left);
		click(arrange, R.id.iv_right);
		assertEquals(day(400), arrangeCalendar.itemHasCourse.getDate());
	}

	/** The days the calendar shows. */
	private static int days(View root) {
		// Counts leaf cells recursively; a CalendarItem with a null date is padding and counts 0,
		// and any other non-group view counts 0.
		if (root instanceof CalendarItem) {
			return ((CalendarItem) root).getDate() == null ? 0 : 1;
		}
		int count = 0;
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				count += days(((android.view.ViewGroup) root).getChildAt(i));
			}
		}
		return count;
	}
}
