/*
 * Robolectric tests that drive the teacher profile screens and then check what the backend holds,
 * through Backend.call and ProfileJobsTest.myProfile. Each test first signs in, using login,
 * loginAs with the fresh phone, or meTab. It then opens a screen with Screens.open, acts on it
 * with click, type or tapForToast, and compares toasts and view state with string resources. View
 * and profile helpers are shared statically with ProfileJobsTest and Screens.
 */
package com.box.yyej.teacher;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.box.yyej.teacher.activity.BaseInfoActivity;
import com.box.yyej.teacher.activity.CertificateActivity;
import com.box.yyej.teacher.activity.TeacherResumeActivity;
import com.box.yyej.teacher.activity.TelephoneCounselingActivity;
import com.box.yyej.teacher.activity.UploadCertificateActivity;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.ui.TimePickerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.ProfileJobsTest.addCounselTime;
import static com.box.yyej.teacher.ProfileJobsTest.counselTimes;
import static com.box.yyej.teacher.ProfileJobsTest.meTab;
import static com.box.yyej.teacher.ProfileJobsTest.myProfile;
import static com.box.yyej.teacher.ProfileJobsTest.popup;
import static com.box.yyej.teacher.ProfileJobsTest.spin;
import static com.box.yyej.teacher.ProfileJobsTest.textOf;
import static com.box.yyej.teacher.Screens.advance;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.tapForToast;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static com.box.yyej.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the profile jobs: the certificate status of each kind, the checks of the counseling
 * times, the resume and the certificate form.
 */
public class ProfileRulesTest extends AppTest {

	@Before
	public void storageMounted() {
		// Runs before every test in this class, so each test starts with the shadowed external
		// storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void certificateStatusIsShownForEachKind() throws Exception {
		login();
		BaseInfoActivity mine = open(BaseInfoActivity.class);
		// The logged-in account starts with a different status label for each of the four
		// certificate kinds.
		assertEquals("已认证", textOf(mine, R.id.tv_edu));
		assertEquals("未认证", textOf(mine, R.id.tv_position));
		assertEquals("审核中", textOf(mine, R.id.tv_teacherAuth));
		assertEquals("未认证", textOf(mine, R.id.tv_reward));
		// a passed certificate shows so and is locked
		UploadCertificateActivity passed = certificateOf(mine, R.id.ktv_edu, R.drawable.list_icon_status_1);
		// On a passed certificate, a tap on the description only toasts that it is authed, and the
		// field refuses focus, so it cannot be edited.
		assertEquals(text(R.string.toast_certificate_authed), tapForToast(passed, R.id.descED));
		assertFalse(passed.findViewById(R.id.descED).isFocusable());
		// one more certificate of a passed kind leaves it passed
		JSONObject picture = new JSONObject().put("type", "jpg").put("data", "/9j/4AAQ");
		JSONObject add = new JSONObject().put("operateType", 1).put("picture", picture).put("open", true)
				.put("remark", "钢琴 演奏级");
		// The certificate is added straight through the backend with operateType 1, so no screen
		// is involved; code 0 means it was accepted.
		assertEquals(0, Backend.call("editAcadeDegree", ClientManager.getInstance().getSession(), add).getInt("code"));
		assertEquals(2, myProfile().getInt("ecsStatus"));

		// Switches to the fresh account, whose reward kind holds a failed certificate.
		loginAs(ProfileJobsTest.FRESH_PHONE);
		BaseInfoActivity fresh = open(BaseInfoActivity.class);
		assertEquals("认证失败", textOf(fresh, R.id.tv_reward));
		// a failed certificate shows so, is changed and sent again, and is under review
		UploadCertificateActivity failed = certificateOf(fresh, R.id.ktv_reward, R.drawable.list_icon_status_2);
		// Unlike the passed case, a click on the failed certificate's description makes the field
		// focusable, so it can be typed into.
		click(failed, R.id.descED);
		assertTrue(failed.findViewById(R.id.descED).isFocusable());
		type(failed, R.id.descED, "市青少年钢琴比赛指导教师奖（补充证书）");
		assertEquals(text(R.string.toast_modify_success), tapForToast(failed, R.id.tv_save));
		// After the save, the kind status and the first certificate's own status are both read
		// back from the server profile.
		assertEquals(1, myProfile().getInt("acsStatus"));
		assertEquals(0, myProfile().getJSONArray("ACs").getJSONObject(0).getInt("status"));
	}

	/** Opens the certificates of a kind, checks the first row's icon, and opens that certificate. */
	private static UploadCertificateActivity certificateOf(BaseInfoActivity mine, int kind, int icon) {
		// The click records a start of CertificateActivity; started() hands that intent to open,
		// and the shared helper checks the first row's icon before opening that certificate.
		click(mine, kind);
		return ProfileJobsTest.openFirstCertificate(open(CertificateActivity.class, started()), icon);
	}

	@Test
	public void counselingTimesRefuseDuplicatesAndOverlaps() throws Exception {
		meTab();
		TelephoneCounselingActivity screen = open(TelephoneCounselingActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.telephoneCounselingLV);
		// addCounselTime moves the start and end pickers by these offsets; the second call's zero
		// offsets keep the same range, so it hits the duplicate check.
		addCounselTime(screen, -3, -2); // 09:00-10:00
		addCounselTime(screen, 0, 0);   // the same again
		assertEquals(text(R.string.alter_time_isexist), toast());
		// Footer views are subtracted so that only data rows are counted; the refused duplicate
		// adds none.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		// the picker stays open: a longer range is taken here, the server refuses the overlap
		spin((TimePickerView) popup().findViewById(R.id.tp_end_time), 1);
		popup().findViewById(R.id.bt_sure).performClick();
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("时间段09:00-10:00与09:00-11:00重复", tapForToast(screen, R.id.tv_save));
		assertEquals(0, counselTimes().length());

		// a range must end after it starts
		JSONObject noon = new JSONObject().put("startTime", "12:00").put("endTime", "12:00");
		// Sent straight to the backend, because the screen's pickers are never shown building a
		// zero-length range.
		JSONObject answer = Backend.call("addTeachCounselTime", ClientManager.getInstance().getSession(),
				new JSONObject().put("counselTimeList", new JSONArray().put(noon)));
		assertEquals("结束时间须晚于开始时间", answer.getString("subMessage"));
	}

	@Test
	public void resumeNeedsOneSectionAndKeepsToTheLengthLimit() throws Exception {
		loginAs(ProfileJobsTest.FRESH_PHONE);
		TeacherResumeActivity resume = open(TeacherResumeActivity.class);
		// Screens.advance(10) runs time forward before the title tap; with no section filled in,
		// that tap only toasts the submit hint.
		advance(10);
		click(resume, R.id.tv_title);
		assertEquals(text(R.string.toast_submit_resume), toast());

		// 1001 characters is one more than the limit: the field cuts the text to 1000 and toasts
		// the length format filled with 1000.
		char[] long_ = new char[1001];
		Arrays.fill(long_, '琴');
		EditText intro = (EditText) resume.findViewById(R.id.info_introduction).findViewById(R.id.et);
		intro.setText(new String(long_));
		assertEquals(1000, intro.getText().length());
		assertEquals(String.format(text(R.string.text_format_edit_length), 1000), toast());

		// The server holds the same limit on its own: the 1001-character introduction is refused
		// with a sub-message.
		JSONObject tooLong = new JSONObject().put("introduction", new String(long_));
		assertEquals("每项内容不能超过1000字", Backend.call("editResume", ClientManager.getInstance().getSession(),
				tooLong).getString("subMessage"));
	}

	@Test
	public void certificateFormNeedsADescriptionAndAPicture() throws Exception {
		login();
		Intent intent = new Intent().putExtra("title", "职称证书").putExtra("whatMethod", 59)
				.putExtra("no_content", true);
		// The intent is built by hand with an explicit class name, so the form opens with these
		// extras and no existing certificate.
		intent.setClassName("com.box.yyej.teacher", UploadCertificateActivity.class.getName());
		UploadCertificateActivity form = open(UploadCertificateActivity.class, intent);
		click(form, R.id.tv_save);
		assertEquals(text(R.string.alert_please_input_certificate_des), toast());
		type(form, R.id.descED, "钢琴演奏 一级演奏员");
		click(form, R.id.tv_save);
		assertEquals(text(R.string.toast_not_upload_img), toast());
		// 261 characters: the field keeps 260 and shows the 260 length toast.
		char[] long_ = new char[261];
		Arrays.fill(long_, '证');
		type(form, R.id.descED, new String(long_));
		assertEquals(260, ((EditText) form.findViewById(R.id.descED)).getText().length());
		assertEquals(text(R.string.toast_length_filter_260), toast());
		// No save got through at any step, so the server's PCs list is still empty.
		assertEquals(0, myProfile().getJSONArray("PCs").length());
	}
}
