package com.box.yyej.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.box.yyej.data.ServerArea;
import com.box.yyej.teacher.activity.AddCourseActivity;
import com.box.yyej.teacher.activity.CoursePublishStepActivity;
import com.box.yyej.teacher.activity.NewCoursePackageActivity;
import com.box.yyej.teacher.activity.SelectSubjectActivity;
import com.box.yyej.teacher.activity.StuVisitAddressActivity;
import com.box.yyej.teacher.activity.TeachAreaActivity;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.ui.CourseGvItem;
import com.box.yyej.teacher.ui.StuVisitAddressItem;
import com.box.yyej.teacher.ui.SubjectLevelItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.data.Course;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Backend.serverTeacher;
import static com.box.yyej.teacher.PublishJobsTest.answerDialog;
import static com.box.yyej.teacher.PublishJobsTest.find;
import static com.box.yyej.teacher.PublishJobsTest.indexOf;
import static com.box.yyej.teacher.PublishJobsTest.session;
import static com.box.yyej.teacher.PublishJobsTest.tapItem;
import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that publishing teaching info rests on: what the screens refuse and what they ask first. */
public class PublishRulesTest extends AppTest {

	@Test
	public void subjectsAreAtMostEightAndOnesWithCoursesAskFirst() throws Exception {
		login();
		final SelectSubjectActivity select = open(SelectSubjectActivity.class);
		final AdapterView<?> chosen = (AdapterView<?>) select.findViewById(R.id.selectedSubjectGV);
		final AdapterView<?> offered = (AdapterView<?>) select.findViewById(R.id.gv_courses);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return offered.getCount() > 0;
			}
		});
		// 钢琴 has courses: the warning, "cancel" keeps it
		tapItem(chosen, indexOf(chosen, "钢琴"));
		answerDialog(text(R.string.cancel));
		assertTrue(indexOf(chosen, "钢琴") >= 0);

		// the keyboards (102, 103), then strings up to eight, then one more
		while (offered.getCount() > 0) {
			tapItem(offered, 0);
		}
		find(select.findViewById(R.id.couCategoryRl), CourseGvItem.class).get(1).findViewById(R.id.tv_course)
				.performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return offered.getCount() > 0 && "2".equals(((Subject) offered.getItemAtPosition(0)).getCategory());
			}
		});
		while (chosen.getCount() < SelectSubjectActivity.MAX_COUNT) {
			tapItem(offered, 0);
		}
		assertEquals(8, chosen.getCount());
		tapItem(offered, 0);
		assertEquals("最多只能选择8个科目", toast());
		assertEquals(8, chosen.getCount());

		// the server keeps the same maximum, and wants one at least
		JSONArray nine = new JSONArray();
		for (String id : new String[] {"101", "102", "103", "201", "202", "203", "204", "205", "301"}) {
			nine.put(new JSONObject().put("id", id));
		}
		assertEquals("最多只能选择8个科目", Backend.call("editTeachSubjectList", session(),
				new JSONObject().put("subjectList", nine)).getString("subMessage"));
		assertEquals(1, Backend.call("editTeachSubjectList", session(),
				new JSONObject().put("subjectList", new JSONArray())).getInt("code"));

		// "sure" takes 钢琴 away, and its courses go with the saved list
		tapItem(chosen, indexOf(chosen, "钢琴"));
		answerDialog(text(R.string.text_sure));
		assertEquals(-1, indexOf(chosen, "钢琴"));
		click(select, R.id.tv_submit);
		idleUntil(PublishJobsTest.finishing(select));
		assertEquals(0, Backend.call("getTeacherCourseCount", session(), new JSONObject().put("subjectId", "101"))
				.getJSONObject("data").getInt("courseCount"));
	}

	@Test
	public void savingNoSubjectIsRefused() throws Exception {
		login();
		final SelectSubjectActivity select = open(SelectSubjectActivity.class);
		final AdapterView<?> chosen = (AdapterView<?>) select.findViewById(R.id.selectedSubjectGV);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return chosen.getAdapter() != null && indexOf(chosen, "乐理") >= 0;
			}
		});
		tapItem(chosen, indexOf(chosen, "乐理"));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return indexOf(chosen, "乐理") < 0;
			}
		});
		tapItem(chosen, indexOf(chosen, "钢琴"));
		answerDialog(text(R.string.text_sure));
		click(select, R.id.tv_submit);
		assertEquals(text(R.string.toast_select_least_one_subject), toast());
		assertEquals(2, serverTeacher().getJSONArray("subjects").length());
	}

	@Test
	public void aCourseNeedsALevelAPackageAndDiscountsBelowThePrice() throws Exception {
		login();
		Course blank = new Course();
		blank.setCourseType(1);
		blank.setSubject(UserManager.getInstance().getUser().getSubjects().get(1));
		Intent intent = IntentControl.toAddCourse(RuntimeEnvironment.getApplication(), blank, 1);
		AddCourseActivity add = open(AddCourseActivity.class, intent);
		click(add, R.id.tv_title);
		assertEquals(text(R.string.toast_select_level), toast());

		SubjectLevelItem junior = (SubjectLevelItem) add.findViewById(R.id.juniorItem);
		junior.setMinute(45);
		click(add, R.id.tv_title);
		assertEquals("a price without minutes or minutes without a price count for nothing",
				text(R.string.toast_select_level), toast());
		((EditText) junior.findViewById(R.id.etMoney)).setText("50");
		click(add, R.id.tv_title);
		assertEquals(text(R.string.toast_no_lessonpackage), toast());

		// a package's discount is asked for, and may not pass the lesson's price
		tapItem((AdapterView<?>) add.findViewById(R.id.gv_course_package), 0);
		Intent toPackage = started();
		NewCoursePackageActivity pack = open(NewCoursePackageActivity.class, toPackage);
		click(pack, R.id.tv_title);
		assertEquals(text(R.string.text_please_input_promation_price), toast());
		type(pack, R.id.et_down_price, "60");
		click(pack, R.id.tv_title);
		shadowOf(add).receiveResult(toPackage, android.app.Activity.RESULT_OK, shadowOf(pack).getResultIntent());
		click(add, R.id.tv_title);
		assertEquals(text(R.string.toast_course_price_compare), toast());
		assertEquals(null, PublishJobsTest.serverCourse(1, "401"));

		// the server refuses the same
		JSONObject course = new JSONObject().put("subject", new JSONObject().put("id", "401")).put("courseType", 1)
				.put("subjectLevels", new JSONArray().put(new JSONObject().put("level", 0).put("price", 50).put("time", 45)))
				.put("lessonPackages", new JSONArray().put(new JSONObject().put("packageType", 1)
						.put("lessonCount", 4).put("deltaPrice", -60)));
		assertEquals(text(R.string.toast_course_price_compare), Backend.call("editCourse", session(),
				new JSONObject().put("course", course).put("operateType", 1)).getString("subMessage"));
		// and a second course of a subject and type
		course.put("subject", new JSONObject().put("id", "101")).getJSONArray("lessonPackages").getJSONObject(0)
				.put("deltaPrice", -5);
		assertEquals(text(R.string.toast_cant_publish_same_course), Backend.call("editCourse", session(),
				new JSONObject().put("course", course).put("operateType", 1)).getString("subMessage"));
	}

	@Test
	public void withoutAnAddressOrAreaTheTypeRowAsksToSetItFirst() throws Exception {
		// the teacher's only address where students come goes first
		assertEquals(0, Backend.call("editTeachAddress", Backend.session(PHONE), new JSONObject().put("operateType", 0)
				.put("address", new JSONObject().put("id", "site1"))).getInt("code"));
		login();
		CoursePublishStepActivity step = open(CoursePublishStepActivity.class);
		step.findViewById(R.id.course_type_student).findViewWithTag(1).performClick();
		answerDialog(text(R.string.text_yes));
		assertStarted(StuVisitAddressActivity.class);

		UserManager.getInstance().getUser().setServerAreaList(new ArrayList<ServerArea>());
		step.findViewById(R.id.course_type_teacher).findViewWithTag(2).performClick();
		answerDialog(text(R.string.text_yes));
		assertStarted(TeachAreaActivity.class);
	}

	@Test
	public void atMostSixAddressesWhereStudentsCome() throws Exception {
		login();
		JSONObject site = new JSONObject().put("address", "北京音乐厅").put("province", "北京市").put("city", "北京市")
				.put("area", "西城区").put("latitude", 39.9017).put("longitude", 116.3822).put("type", 0);
		for (int i = 0; i < 5; i++) {
			assertEquals(0, Backend.call("editTeachAddress", session(), new JSONObject().put("operateType", 1)
					.put("address", site)).getInt("code"));
		}
		JSONObject seventh = Backend.call("editTeachAddress", session(), new JSONObject().put("operateType", 1)
				.put("address", site));
		assertEquals("最多只能设置6个上课地址", seventh.getString("subMessage"));

		// the app learns them at its next login; the list then hides "add"
		login();
		org.robolectric.android.controller.ActivityController<StuVisitAddressActivity> visiting =
				org.robolectric.Robolectric.buildActivity(StuVisitAddressActivity.class).setup();
		PublishJobsTest.comeBack(visiting);
		StuVisitAddressActivity visit = visiting.get();
		assertEquals(6, find(visit.findViewById(R.id.rv_address), StuVisitAddressItem.class).size());
		assertEquals(View.GONE, visit.findViewById(R.id.tv_add).getVisibility());
	}
}
