/*
 * Exercises the layers under the screens. Executers turn JSON answers into a ResponseResult
 * through getResponse without any network call, and the Push and Notice beans survive a Parcel. A
 * LoginExecuter pointed at an unreachable address must report failure code 1 through its listener.
 * Notices and the stored teacher must survive restartApp; the stored teacher is kept under the
 * current user id in SharedPreferencesUtil.
 */
package com.box.yyej.teacher;

import android.os.Bundle;
import android.os.Parcel;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Banner;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Push;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.GettingBannerListExecuter;
import com.box.yyej.teacher.task.executer.GettingLocationPersonListExecuter;
import com.box.yyej.teacher.task.executer.GettingStudentListPageExecuter;
import com.box.yyej.teacher.task.executer.LoginExecuter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The layers the screens rest on: executers, beans, local storage. */
public class LowerLayersTest extends AppTest {

	private static ResponseResult login(String answer) throws Exception {
		// Empty url and body and a null listener are enough, because only getResponse is called
		// and no request is sent.
		return new LoginExecuter("", "", null).getResponse(new JSONObject(answer));
	}

	@Test
	public void loginAnswerBecomesSessionAndTeacher() throws Exception {
		// org.json accepts the unquoted keys and single-quoted strings used throughout these
		// answers.
		ResponseResult ok = login("{code:0,subMessage:'登录成功',data:{sessionId:'S1',"
				+ "teacher:{id:'t1',name:'王丽',idStatus:2,ECs:[{id:'c1',status:1}],"
				+ "sites:[{id:'a1',address:'北京'}]}}}");
		assertEquals(0, ok.getState());
		assertEquals("登录成功", ok.getRemark());
		// The data is a Bundle with the session id under "session" and the Teacher under "data".
		Bundle data = (Bundle) ok.getData();
		assertEquals("S1", data.getString("session"));
		Teacher teacher = data.getParcelable("data");
		assertEquals("王丽", teacher.getName());
		assertEquals(1, teacher.getECs().size());
		// The answer holds only ECs; the missing PCs come back as an empty list, not null.
		assertEquals(0, teacher.getPCs().size());
		assertEquals("北京", teacher.getSites().get(0).getAddress());

		// On a non-zero code the remark is taken from solution and no data is attached.
		ResponseResult lost = login("{code:20,solution:'请重新登录'}");
		assertEquals(20, lost.getState());
		assertEquals("请重新登录", lost.getRemark());
		assertNull(lost.getData());
	}

	@Test
	public void bannerListKeepsShowTypeExpiryAndAction() throws Exception {
		ResponseResult result = new GettingBannerListExecuter("", "", null).getResponse(new JSONObject(
				"{code:0,data:{bannerList:[{url:'http://x/a.png',showType:2,"
						+ "expiredTime:'2030-01-01 00:00:00',actionType:2,"
						+ "actionUrl:'yyejteacher://platformapi/orders?tab=1'}]}}"));
		@SuppressWarnings("unchecked")
		ArrayList<Banner> banners = (ArrayList<Banner>) result.getData();
		Banner banner = banners.get(0);
		assertEquals(2, banner.getShowType());
		assertEquals("http://x/a.png", banner.getUrl());
		assertTrue(banner.getExpiredTime().getTime() > System.currentTimeMillis());
		assertEquals("yyejteacher://platformapi/orders?tab=1", banner.getAction().toString());

		// An answer without bannerList yields an empty list rather than null.
		ResponseResult none = new GettingBannerListExecuter("", "", null).getResponse(
				new JSONObject("{code:0,data:{}}"));
		assertTrue(((ArrayList<?>) none.getData()).isEmpty());
	}

	@Test
	public void peopleNearbyComeNearestFirst() throws Exception {
		// Both executers merge teachers and students and sort them by distance ascending: 900.3,
		// 900.8, 1500.2, 1500.6 gives s3 t1 s2 s1, so the fractions decide the order.
		JSONObject answer = new JSONObject("{code:0,data:{teacherList:[{id:'t1',distance:900.8}],"
				+ "studentList:[{id:'s1',distance:1500.6},{id:'s2',distance:1500.2},{id:'s3',distance:900.3}]}}");
		BaseExecuter[] executers = { new GettingStudentListPageExecuter("", "", null),
				new GettingLocationPersonListExecuter("", "", null) };
		for (BaseExecuter executer : executers) {
			@SuppressWarnings("unchecked")
			ArrayList<Person> people = (ArrayList<Person>) executer.getResponse(answer).getData();
			StringBuilder ids = new StringBuilder();
			for (Person person : people) {
				ids.append(person.getID()).append(' ');
			}
			assertEquals("s3 t1 s2 s1 ", ids.toString());
		}
	}

	@Test
	public void noticePushCarriesItsNoticeThroughAParcel() throws Exception {
		Push push = Push.createPush(new JSONObject("{id:'p1',contentType:1,title:'通知',"
				+ "content:{id:'n1',title:'停课通知',content:'明天停课',timeSend:'2026-12-01 10:00:00'}}"), "t1");
		// contentType 1 makes the push content a Notice.
		Notice notice = (Notice) push.getContent();
		assertEquals("停课通知", notice.getTitle());

		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(notice, 0);
		// The position is rewound to 0 so the read starts at the written object; the Notice is
		// read back through the Push type.
		parcel.setDataPosition(0);
		Push back = parcel.readParcelable(Notice.class.getClassLoader());
		assertEquals("停课通知", back.getTitle());
		assertEquals("明天停课", back.getContent().toString());
		assertEquals(notice.getTimeSend(), back.getTimeSend());
	}

	@Test
	public void unreachableServerFailsTheRequestWithCodeOne() throws Exception {
		// The latch waits for the executer's callback; failure stays -1 if only onExecuterFinish
		// runs.
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicInteger failure = new AtomicInteger(-1);
		// Nothing listens on localhost port 1, so the connection fails.
		new LoginExecuter("http://localhost:1/none", "{}", new ExecuterListener() {
			@Override
			public void onExecuterFinish(Object result) {
				done.countDown();
			}

			@Override
			public void onExecuterFail(int code) {
				failure.set(code);
				done.countDown();
			}
		}).start();
		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertEquals(1, failure.get());
	}

	private static void restartApp() throws Exception {
		// An anonymous AppTest instance is made only so resetApp can be called on an instance from
		// this static helper.
		new AppTest() {
		}.resetApp();
	}

	@Test
	public void noticesAndTheirReadStateOutliveTheApp() throws Exception {
		SharedPreferencesUtil.getInstance().setCurrentUserId("t1");
		PushManager.getInstance().updateNotice(Notice.createNotice(new JSONObject(
				"{id:'n1',title:'早',timeSend:'2026-12-01 10:00:00'}")));
		PushManager.getInstance().updateNotice(Notice.createNotice(new JSONObject(
				"{id:'n2',title:'晚',timeSend:'2026-12-02 10:00:00'}")));
		restartApp();
		ArrayList<Notice> notices = PushManager.getInstance().getNotices();
		assertEquals(2, notices.size());
		// Notices come back newest first: n2 sent on 12-02 comes before n1.
		assertEquals("n2", notices.get(0).getID());
		assertEquals(2, PushManager.getInstance().getNoticeUnreadCount());

		// Clearing one notice leaves the other unread, and the read flag persists across a
		// restart.
		PushManager.getInstance().clearNoticeUnreadCount("n1");
		restartApp();
		assertEquals(1, PushManager.getInstance().getNoticeUnreadCount());
		assertTrue(PushManager.getInstance().getNotice("n1").isRead());
	}

	@Test
	public void teacherIsStoredPerAccountAndReadBackAfterARestart() throws Exception {
		login();
		Teacher teacher = UserManager.getInstance().getUser();
		teacher.setTeachingAge(12);
		UserManager.getInstance().updateUser(teacher);
		restartApp();
		assertTrue(UserManager.getInstance().isDbHasCurrentUser());
		assertEquals(12, UserManager.getInstance().getUser().getTeachingAge());
		assertEquals("王丽", UserManager.getInstance().getUser().getName());

		// With another account as current user, no teacher is read back, since the stored teacher
		// belongs to t1.
		SharedPreferencesUtil.getInstance().setCurrentUserId("t-other");
		restartApp();
		assertNull(UserManager.getInstance().getUser());
	}
}
