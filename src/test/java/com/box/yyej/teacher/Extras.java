package com.box.yyej.teacher;

import android.content.Intent;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.system.CourseManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The extras each screen's code reads when the program starts it (see IntentControl and the
 * screens that start them).
 */
final class Extras {

	/** Screens that close at once when started as these tests do: by design. */
	private static final List<String> CLOSING = Arrays.asList(
			// the splash hands over to the first-run guide
			"LoadingActivity",
			// WeChat's callback screen closes when WeChat has told it nothing
			"WXEntryActivity");

	/** Screens with no layout of their own, by design. */
	private static final List<String> EMPTY = Arrays.asList(
			// declares nothing of its own (see its comment)
			"GettingCashActivity",
			// WeChat's callback screen, with nothing to show
			"WXEntryActivity");

	private Extras() {
	}

	static void put(Intent intent) throws Exception {
		String screen = intent.getComponent().getClassName();
		screen = screen.substring(screen.lastIndexOf('.') + 1);
		if ("ArrangeCourseActivity".equals(screen)) {
			Lesson lesson = new Lesson("l1");
			intent.putExtra("position", 0);
			intent.putParcelableArrayListExtra("lesson_list", new ArrayList<Lesson>(Arrays.asList(lesson)));
			intent.putExtra("lesson", lesson);
			intent.putExtra("lesson_duration", 60);
			intent.putExtra("lesson_table_id", "o1");
		} else if ("ArrangeCourseListActivity".equals(screen)) {
			// the screen reads the order's lesson table that the app holds
			CourseManager.getInstance().updateLessonTable(LessonTable.createLessonTable(
					new JSONObject("{id:'o1',order:{id:'o1'},lessonDuration:60,lessons:[]}")));
			intent.putExtra("orderId", "o1");
			intent.putExtra("student_id", "s20001");
		} else if ("BaseInfoInputActivity".equals(screen)) {
			intent.putExtra("title", "课程标题");
		} else if ("ChattingActivity".equals(screen) || "InformActivity".equals(screen)) {
			Person person = new Person();
			person.setID("s20001");
			intent.putExtra("person", person);
			intent.putExtra("id", "s20001");
		} else if ("LessonCommentActivity".equals(screen)) {
			intent.putExtra("lesson", Lesson.createLesson(new JSONObject(
					"{id:'l1',number:1,startTime:'2026-12-01 10:00:00',endTime:'2026-12-01 11:00:00'}")));
		} else if ("NoticeDetailsActivity".equals(screen)) {
			intent.putExtra("notice", Notice.createNotice(new JSONObject(
					"{id:'n1',title:'通知',content:'内容',timeSend:'2026-12-01 10:00:00'}")));
		} else if ("OrderDetailsActivity".equals(screen)) {
			intent.putExtra("orderId", "o1");
		} else if ("TeacherDetailsActivity".equals(screen)) {
			intent.putExtra("teacherId", "t10001");
		} else if ("UploadCertificateActivity".equals(screen)) {
			intent.putExtra("whatMethod", 70);
			intent.putExtra("title", "学历证书");
		} else if ("IjkFullVideoActivity".equals(screen)) {
			intent.putExtra("path", "file:///sdcard/video.mp4");
		}
	}

	static boolean closes(String className) {
		return CLOSING.contains(className.substring(className.lastIndexOf('.') + 1));
	}

	static boolean empty(String className) {
		return EMPTY.contains(className.substring(className.lastIndexOf('.') + 1));
	}
}
