/*
 * Drives the teacher's Me tab and the screens it opens against the test backend, checking each
 * change in the app's UserManager and in the server's profile from myProfile. Screens started for
 * a result do not run by themselves: a test takes the pending start from the shadow activity,
 * opens that screen with open, acts on it, and hands its result back with receiveResult, in that
 * order. Pictures are real PNGs written by writePicture, and lists, popups and wheels are laid out
 * explicitly before their rows or heights are used. Most tests begin with meTab, which logs in and
 * drains the starts the tabs make on their own.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.activity.BaseInfoActivity;
import com.box.yyej.teacher.activity.CertificateActivity;
import com.box.yyej.teacher.activity.CertificationActivity;
import com.box.yyej.teacher.activity.CropActivity;
import com.box.yyej.teacher.activity.CustomCropActivity;
import com.box.yyej.teacher.activity.IDActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.MyInviteCodeActivity;
import com.box.yyej.teacher.activity.PictureExplorer;
import com.box.yyej.teacher.activity.TeacherDetailsActivity;
import com.box.yyej.teacher.activity.TeacherResumeActivity;
import com.box.yyej.teacher.activity.TelephoneCounselingActivity;
import com.box.yyej.teacher.activity.UploadCertificateActivity;
import com.box.yyej.teacher.activity.WebViewActivity;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.ui.TimePickerView;
import com.box.yyej.ui.TitleEditTextView;
import com.box.yyej.ui.WheelView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Backend.page;
import static com.box.yyej.teacher.Screens.advance;
import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.find;
import static com.box.yyej.teacher.Screens.findText;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.tapForToast;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab: avatar, public page preview, teaching age, resume, certificates, ID
 * card, invite code and app sharing, agreement and rules pages, telephone-counseling times.
 */
public class ProfileJobsTest extends AppTest {

	/** The fresh profile of the backend's data (data/profile.json): nothing verified yet. */
	static final String FRESH_PHONE = "13800000037";

	/**
	 * Runs before each test: external storage reports mounted, and GalleryProvider.install() runs
	 * before any camera or gallery step.
	 */
	@Before
	public void storageAndGallery() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GalleryProvider.install();
	}

	@Test
	public void avatarTakenWithTheCameraIsCroppedAndUploaded() throws Exception {
		MainTabActivity main = meTab();
		// The old head url is kept so the wait below can tell the upload's result from the
		// starting value.
		final String before = UserManager.getInstance().getUser().getHeadUrl();
		click(main, R.id.avatarIV);
		// The popup's take-photo button starts the camera for a result; the picture must be
		// written to its EXTRA_OUTPUT Uri.
		popup().findViewById(R.id.bt_take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(main.getContentResolver().openOutputStream(output));
		// The camera's result carries an empty Intent, so the picture is reached only through the
		// output Uri written above.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

		// The photo leads to a CropActivity started for a result. It is opened and confirmed with
		// useTV, and its result intent is fed back to the tab.
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
		CropActivity cropScreen = open(CropActivity.class, crop.intent);
		click(cropScreen, R.id.useTV);
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
		// The upload and save are asynchronous, so the wait ends only when the user's head url
		// differs from the one before.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String head = UserManager.getInstance().getUser().getHeadUrl();
				return head != null && !head.equals(before);
			}
		});
		String head = UserManager.getInstance().getUser().getHeadUrl();
		assertTrue(head, head.endsWith("/files/head1.jpg"));
		assertEquals(head, myProfile().getString("headUrl"));

		click(main, R.id.avatarIV);
		// Discards one pending start, so the next started() reads the start made by the big-image
		// button.
		started();
		popup().findViewById(R.id.bt_see_bigImg).performClick();
		Intent big = started();
		assertEquals(PictureExplorer.class.getName(), big.getComponent().getClassName());
		// The viewer receives the new head url as its "data" extra.
		assertEquals(head, big.getStringExtra("data"));
	}

	@Test
	public void previewShowsMyPublicPageWithItsThreeTabsAndReviews() throws Exception {
		MainTabActivity main = meTab();
		click(main, R.id.tv_preview);
		Intent preview = started();
		assertEquals(TeacherDetailsActivity.class.getName(), preview.getComponent().getClassName());
		final TeacherDetailsActivity page = open(TeacherDetailsActivity.class, preview);
		// The teacher's name is awaited as the signal that the page has its data.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "王丽".equals(textOf(page, R.id.lib_tv_teacher_name));
			}
		});
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) page
				.findViewById(R.id.lib_vp_teacher_detail);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((android.support.design.widget.TabLayout) page.findViewById(R.id.lib_tab_layout))
				.getTabCount());
		// The third page holds the reviews; they are awaited after switching to it.
		pager.setCurrentItem(2);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(page.getWindow().getDecorView()).contains("讲解清楚，上课准时。");
			}
		});
		List<String> shown = texts(page.getWindow().getDecorView());
		assertTrue(shown.contains("张晨"));
		assertTrue(shown.contains("老师很耐心，孩子进步很快。"));
		assertEquals(View.GONE, page.findViewById(R.id.tv_more).getVisibility()); // two reviews, no more

		// The photo starts MyMediaActivity on its tab 0.
		page.findViewById(R.id.iv_photo).performClick();
		Intent photos = started();
		assertEquals(com.box.yyej.teacher.activity.MyMediaActivity.class.getName(),
				photos.getComponent().getClassName());
		assertEquals(0, photos.getIntExtra("tab", -1));
	}

	@Test
	public void teachingAgePickedOnTheWheelIsSaved() throws Exception {
		MainTabActivity main = meTab();
		click(main, R.id.rl_personal_information);
		Intent baseInfo = started();
		assertEquals(BaseInfoActivity.class.getName(), baseInfo.getComponent().getClassName());
		BaseInfoActivity screen = open(BaseInfoActivity.class, baseInfo);
		click(screen, R.id.wtv_teach_age);
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) find(wheel.getWindow().getDecorView(), WheelView.class)).setCurrentItem(11);
		// The wheel is set to index 11 before OK is tapped. The saved teaching age is 12, one more
		// than the index, while the field shows seniority_array[11].
		findText(wheel.getWindow().getDecorView(), text(R.string.lib_ok)).performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Both the server and UserManager must hold 12 before the field's text is
				// compared.
				return myProfile().getInt("teachingAge") == 12
						&& UserManager.getInstance().getUser().getTeachingAge() == 12;
			}
		});
		assertEquals(textOf(screen, R.id.wtv_teach_age),
				screen.getResources().getStringArray(R.array.seniority_array)[11]);
	}

	@Test
	public void resumeWithAnAppliedTemplateIsSubmitted() throws Exception {
		meTab();
		// meTab logs in and drains the tab's starts; BaseInfoActivity is then opened directly
		// rather than through the tab.
		BaseInfoActivity baseInfo = open(BaseInfoActivity.class);
		click(baseInfo, R.id.ktv_resume);
		final TeacherResumeActivity resume = open(TeacherResumeActivity.class, started());
		final View others = resume.findViewById(R.id.info_others);
		// The templates arrive from the server; the others section's template starting with 业余时间
		// marks them loaded.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return textOf(others, R.id.tv_template_content).startsWith("业余时间");
			}
		});
		// the empty section takes the template at once
		others.findViewById(R.id.iv_tip).performClick();
		others.findViewById(R.id.tv_apply_template).performClick();
		assertEquals(textOf(others, R.id.tv_template_content), textOf(others, R.id.et));
		// a filled one asks first
		View intro = resume.findViewById(R.id.info_introduction);
		intro.findViewById(R.id.tv_apply_template).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming the dialog replaces the introduction with its template, which starts with
		// 我毕业于.
		findText(confirm.getWindow().getDecorView(), text(R.string.text_sure)).performClick();
		assertTrue(textOf(intro, R.id.et).startsWith("我毕业于"));

		// tapForToast taps the title bar's action and returns the toast, which must report
		// success; the screen then finishes.
		assertEquals(text(R.string.toast_modify_success), tapForToast(resume, R.id.tv_title));
		assertTrue(resume.isFinishing());
		JSONObject saved = Backend.call("getResume", ClientManager.getInstance().getSession(), null)
				.getJSONObject("data");
		assertTrue(saved.getString("introduction").startsWith("我毕业于"));
		assertTrue(saved.getString("other").startsWith("业余时间"));
		// The feature section is left alone and still holds the data file's text.
		assertEquals("因材施教，重视基本功和乐感培养。", saved.getString("feature"));
	}

	@Test
	public void certificateIsAddedUnderReviewAndDeleted() throws Exception {
		meTab();
		final BaseInfoActivity baseInfo = open(BaseInfoActivity.class);
		click(baseInfo, R.id.ktv_position);
		final CertificateActivity list = open(CertificateActivity.class, started());
		// no position certificate yet: straight to the upload screen
		ShadowActivity.IntentForResult upload = shadowOf(list).getNextStartedActivityForResult();
		// With no position certificate the list starts the upload screen for a result at once;
		// that start is taken and its screen opened.
		assertEquals(UploadCertificateActivity.class.getName(), upload.intent.getComponent().getClassName());
		UploadCertificateActivity add = open(UploadCertificateActivity.class, upload.intent);
		Screens.type(add, R.id.descED, "钢琴演奏 一级演奏员");
		pickPicture(add, R.id.uploadIV);
		// The save succeeds once both a description and a picture from pickPicture are set.
		assertEquals(text(R.string.toast_upload_success), tapForToast(add, R.id.tv_save));
		// The upload screen's result code and intent go back to the list, which then shows exactly
		// one row; footers are left out of the count.
		shadowOf(list).receiveResult(upload.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ListView rows = (ListView) list.findViewById(R.id.certificateLV);
		assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		JSONObject pc = myProfile().getJSONArray("PCs").getJSONObject(0);
		assertEquals("钢琴演奏 一级演奏员", pc.getString("content"));
		assertTrue(pc.getString("picUrl").contains("/files/cert"));
		// pcsStatus is 1 once a certificate is under review, and goes back to 0 below when none is
		// left.
		assertEquals(1, myProfile().getInt("pcsStatus"));

		// a new certificate is under review: its icon says so, and it can't be changed
		UploadCertificateActivity locked = openFirstCertificate(list, R.drawable.list_icon_status_3);
		// The locked screen hides save and makes the description unfocusable.
		assertEquals(View.GONE, locked.findViewById(R.id.tv_save).getVisibility());
		assertFalse(locked.findViewById(R.id.descED).isFocusable());

		// delete: the row's swipe menu
		layout(list);
		// Row 0 exists only after the layout above; the delete text inside it is clicked directly.
		findText(rows.getChildAt(0), text(R.string.text_delete)).performClick();
		// The server copy is awaited first and the local user's list after, since the two are
		// checked separately.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return myProfile().getJSONArray("PCs").length() == 0;
			}
		});
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return UserManager.getInstance().getUser().getPCs().isEmpty();
			}
		});
		assertEquals(0, myProfile().getInt("pcsStatus"));
		assertEquals(0, UserManager.getInstance().getUser().getPCsStatus());
	}

	@Test
	public void identityIsSentForVerificationWithTheIdCard() throws Exception {
		// The fresh profile has nothing verified, so identity shows 未认证 at first.
		loginAs(FRESH_PHONE);
		MainTabActivity main = open(MainTabActivity.class);
		((RadioButton) main.findViewById(5)).performClick();
		// The Me tab's radio is the view with id 5, as in meTab.
		click(main, R.id.rl_authentication_settings);
		Intent certification = started();
		assertEquals(CertificationActivity.class.getName(), certification.getComponent().getClassName());
		CertificationActivity screen = open(CertificationActivity.class, certification);
		assertEquals("未认证", textOf(screen, R.id.tv_identify_status));
		click(screen, R.id.rl_identify);
		IDActivity id = open(IDActivity.class, started());
		// Saving is refused first for the missing name and then, with a name set, for the missing
		// picture.
		click(id, R.id.tv_save);
		assertEquals(text(R.string.toast_complete_name), toast());
		((TitleEditTextView) id.findViewById(R.id.et_fitst_name)).setContent("陈");
		((TitleEditTextView) id.findViewById(R.id.et_last_name)).setContent("静");
		// femaleRB makes the server's sex 0.
		click(id, R.id.femaleRB);
		click(id, R.id.tv_save);
		assertEquals(text(R.string.toast_not_upload_img), toast());
		pickPicture(id, R.id.uploadIV);
		assertEquals(text(R.string.toast_upload_success), tapForToast(id, R.id.tv_save));
		assertTrue(id.isFinishing());

		JSONObject me = myProfile();
		assertEquals("陈静", me.getString("name"));
		assertEquals(0, me.getInt("sex"));
		assertEquals(1, me.getInt("idStatus"));
		assertTrue(me.getString("idCardUrl").contains("/files/idcard"));
		// A newly opened CertificationActivity shows 审核中 for idStatus 1.
		assertEquals("审核中", textOf(open(CertificationActivity.class), R.id.tv_identify_status));

		// The first CertificationActivity can still be used; its go-set button starts
		// TeachAddressActivity.
		click(screen, R.id.bt_go_set);
		assertStarted(com.box.yyej.teacher.activity.TeachAddressActivity.class);
	}

	@Test
	public void inviteCodeIsShownAndShared() throws Exception {
		MainTabActivity main = meTab();
		click(main, R.id.tv_my_invitation_code);
		final MyInviteCodeActivity invite = open(MyInviteCodeActivity.class, started());
		// The invite code comes from the server; its appearance marks the screen as loaded.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(invite.getWindow().getDecorView()).contains("WL8K2Q");
			}
		});
		List<String> shown = texts(invite.getWindow().getDecorView());
		assertTrue(shown.contains("邀请其他老师注册，对方填写您的邀请码并通过认证后，您可获得50元奖励。"));

		invite.findViewById(R.id.tv_sms).performClick();
		// lastShare reads the newest post the share service recorded. An SMS share records code
		// 200 and a text that starts with the invite code.
		UMSocialService.Post sms = lastShare();
		assertEquals(SHARE_MEDIA.SMS, sms.platform);
		assertEquals(200, sms.code);
		assertTrue(sms.text, sms.text.startsWith("我在用老师端接学生，注册时填写我的邀请码：WL8K2Q "));

		invite.findViewById(R.id.tv_we_chat).performClick();
		// The WeChat share carries a title and the bare sentence with the code.
		UMSocialService.Post weChat = lastShare();
		assertEquals(SHARE_MEDIA.WEIXIN, weChat.platform);
		assertEquals("我在用老师端接学生，注册时填写我的邀请码：WL8K2Q", weChat.text);
		assertEquals("一起来做音乐老师", weChat.title);
		// WeChat answers through the app's callback screen: no WeChat client here
		open(com.box.yyej.teacher.wxapi.WXEntryActivity.class, started());
		assertEquals(text(R.string.text_share_failed), toast());
	}

	@Test
	public void appIsSharedFromThePanel() throws Exception {
		MainTabActivity main = meTab();
		click(main, R.id.rl_share);
		final View panel = popup();
		// The SMS button is clicked again on every poll, until the newest post carries the app's
		// share text.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				panel.findViewById(R.id.tv_sms).performClick();
				UMSocialService.Post post = lastShare();
				return post != null && post.text.startsWith("推荐一个老师接学生的应用");
			}
		});
		UMSocialService.Post sms = lastShare();
		// The SMS text ends with the download link, matched by a pattern that allows any host.
		assertTrue(sms.text, sms.text.matches("推荐一个老师接学生的应用，下载地址： http://.+/v2-yyej-wap/activity/index\\?.*"));
		panel.findViewById(R.id.tv_friend_circle).performClick();
		UMSocialService.Post circle = lastShare();
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, circle.platform);
		assertEquals("老师端下载", circle.title);
		assertTrue(circle.url.contains("/v2-yyej-wap/activity/index"));
		// Tapping the empty area outside the panel dismisses the popup.
		panel.findViewById(R.id.empty_view).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void agreementAndRulesPagesOpenFromTheServer() throws Exception {
		MainTabActivity main = meTab();
		click(main, R.id.rl_platform_agreement);
		Intent agreement = started();
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		// page fetches the url's document from the backend; its title must match the page title in
		// the data file.
		assertTrue(page(agreement.getStringExtra("url")).contains("<title>" + pageTitle("agreement") + "</title>"));
		click(main, R.id.rl_use_rules);
		Intent rules = started();
		assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
		assertTrue(page(rules.getStringExtra("url")).contains("<title>" + pageTitle("rule") + "</title>"));
		// Opening the rules page in its own screen loads the url with clientType=1 and the session
		// id appended.
		WebViewActivity web = open(WebViewActivity.class, rules);
		String loaded = shadowOf((android.webkit.WebView) find(web.getWindow().getDecorView(),
				android.webkit.WebView.class)).getLastLoadedUrl();
		assertTrue(loaded, loaded.contains("/v2-yyej-wap/help/rule?clientType=1&sessionId="));
	}

	@Test
	public void counselingTimesAreAddedAndSaved() throws Exception {
		MainTabActivity main = meTab();
		click(main, R.id.rl_telephone_counseling);
		TelephoneCounselingActivity screen = open(TelephoneCounselingActivity.class, started());
		// The wheels start at 12:00, move one hour per row and stay where they stopped. So -3 and
		// -2 give 09:00 and 10:00, and from there +5 and +6 give 14:00 and 16:00.
		addCounselTime(screen, -3, -2); // 09:00-10:00
		addCounselTime(screen, 5, 6);   // 14:00-16:00
		assertEquals(text(R.string.text_tv_save_success), tapForToast(screen, R.id.tv_save));
		// The save is awaited on the server until both times are there; the first one saved starts
		// at 09:00 and the second ends at 16:00.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return counselTimes().length() == 2;
			}
		});
		JSONArray saved = counselTimes();
		assertEquals("09:00", saved.getJSONObject(0).getString("startTime"));
		assertEquals("16:00", saved.getJSONObject(1).getString("endTime"));
		// The list is laid out again so that its rows with the new times exist to be read.
		layout(screen);
		List<String> shown = texts(screen.findViewById(R.id.telephoneCounselingLV));
		assertTrue(shown.toString(), shown.contains("09:00-10:00"));
		assertTrue(shown.contains("14:00-16:00"));
	}

	// --- helpers ---

	/** The tab host, logged in, on the Me tab. */
	static MainTabActivity meTab() throws Exception {
		login();
		MainTabActivity main = open(MainTabActivity.class);
		((RadioButton) main.findViewById(5)).performClick();
		// A short advance lets the tabs make the starts they make on their own. The loop then pops
		// each start until started() gives null, so a test's first started() sees only its own.
		advance(10);
		while (started() != null) {
			// screens the other tabs started on their own
		}
		return main;
	}

	/** The logged-in teacher as the server holds it. */
	static JSONObject myProfile() throws Exception {
		// The teacher id comes from UserManager, so a login must come first.
		JSONObject args = new JSONObject().put("teacherId", UserManager.getInstance().getUserID());
		return Backend.call("getTeacherDetail", ClientManager.getInstance().getSession(), args)
				.getJSONObject("data").getJSONObject("teacher");
	}

	static JSONArray counselTimes() throws Exception {
		// Returns the telephone-counseling times the server holds for the current session.
		return Backend.call("getTeachCounselTime", ClientManager.getInstance().getSession(), null)
				.getJSONObject("data").getJSONArray("counselTimeList");
	}

	/**
	 * Opens the picker footer and turns the start and end wheels by the given rows from where they
	 * stand (12:00 the first time).
	 */
	static void addCounselTime(Activity screen, int startRows, int endRows) {
		ListView list = (ListView) screen.findViewById(R.id.telephoneCounselingLV);
		layout(screen);
		// The list's last child after layout is the footer that opens the time picker popup.
		list.getChildAt(list.getChildCount() - 1).performClick();
		View picker = popup();
		// The popup's view is laid out so the wheels have the heights that spin works from.
		layout(picker);
		spin((TimePickerView) picker.findViewById(R.id.tp_start_time), startRows);
		spin((TimePickerView) picker.findViewById(R.id.tp_end_time), endRows);
		picker.findViewById(R.id.bt_sure).performClick();
		// A short advance lets the sure button's work run before the next call.
		advance(10);
	}

	/** Drags the wheel by whole rows (positive: later entries). */
	static void spin(TimePickerView wheel, int rows) {
		// The wheel is taken to show five rows, so one row is a fifth of its height, and the drag
		// starts at the middle. For a height of 500 and rows 3, the finger moves from y 250 to y
		// −50; positive rows move it up.
		float row = wheel.getHeight() / 5f;
		float y = wheel.getHeight() / 2f;
		// Down, move and up events go straight to onTouchEvent at x 10 with rising event times;
		// the 300 ms advance lets the wheel settle.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
		advance(300);
	}

	/** Picks a picture in a TakePicActivity: the gallery, then the crop screen. */
	static void pickPicture(Activity screen, int viewId) throws Exception {
		// The view opens a popup whose picker button starts the gallery for a result.
		click(screen, viewId);
		popup().findViewById(R.id.pickerBtn).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// A PNG is written to the cache and returned as the picked file's Uri.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		writePicture(new FileOutputStream(file));
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The gallery result leads to CustomCropActivity. Its back view is tapped, and whatever
		// result code and intent it sets are passed back unchanged.
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CustomCropActivity.class.getName(), crop.intent.getComponent().getClassName());
		CustomCropActivity cropScreen = open(CustomCropActivity.class, crop.intent);
		click(cropScreen, R.id.iv_back);
		shadowOf(screen).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(),
				shadowOf(cropScreen).getResultIntent());
	}

	static void writePicture(OutputStream out) throws Exception {
		// Draws a 64×48 bitmap of one colour and writes it as PNG, where the quality 100 is
		// ignored for this lossless format. The stream is closed here, so each caller hands over a
		// fresh one.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0x3c, 0xbe, 0xd7));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static UMSocialService.Post lastShare() {
		// The newest post is the list's last; null is returned when there are none.
		List<UMSocialService.Post> posts = UMServiceFactory.getUMSocialService("com.umeng.share").getPosts();
		return posts.isEmpty() ? null : posts.get(posts.size() - 1);
	}

	static View popup() {
		// Returns the content of the application's latest popup window, so a popup must have been
		// shown first.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static void layout(Activity screen) {
		layout(screen.getWindow().getDecorView());
	}

	static void layout(View root) {
		// Measures and lays out at exactly 720×1280, so list rows and wheels get sizes and
		// children.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
	}

	/** Checks the status icon of the first certificate row, then opens that certificate to modify it. */
	static UploadCertificateActivity openFirstCertificate(CertificateActivity list, int icon) {
		ListView rows = (ListView) list.findViewById(R.id.certificateLV);
		layout(list);
		View row = rows.getChildAt(0);
		// The icon's resource id shows the certificate's review status; clicking row 0 must then
		// start the upload screen in modify mode.
		assertEquals(icon, shadowOf(((android.widget.ImageView) row.findViewById(R.id.checkIV)).getDrawable())
				.getCreatedFromResId());
		rows.performItemClick(row, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertTrue(intent.getBooleanExtra("modify", false));
		return open(UploadCertificateActivity.class, intent);
	}

	static String textOf(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String textOf(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of all text views in the tree. */
	static List<String> texts(View root) {
		// Collects depth first, a parent's text before its children's; EditText and Button count
		// as well, since they extend TextView.
		List<String> found = new ArrayList<String>();
		if (root instanceof TextView) {
			found.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}

	/** The title of a text page of the backend's data file. */
	static String pageTitle(String key) throws Exception {
		// The data file is read relative to the working directory; the \A delimiter makes next()
		// return the whole file.
		File data = new File("stubs/server/data.json");
		Scanner s = new Scanner(data, "UTF-8").useDelimiter("\\A");
		return new JSONObject(s.next()).getJSONObject("pages").getJSONObject(key).getString("title");
	}
}
