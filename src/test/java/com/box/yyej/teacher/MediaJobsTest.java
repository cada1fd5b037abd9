/*
 * Robolectric tests of the teacher's own photos and videos, run against the backend: browsing both
 * lists, uploading photos picked in the image picker, uploading a video chosen from a fake video
 * store, watching upload progress, failed uploads, and deleting one photo or several. Each test
 * calls login() and then openMyMedia(), which waits for the upload photo manager. Uploads run
 * through MediaUploadServices, driven by hand: pickPhotos answers the picker, then runService
 * delivers the start that the app requested. Results are checked on the server through
 * serverMedia, which calls getMediaList, and through bytes, which compares the size of each
 * uploaded file with the local copy.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.base.utils.BizService;
import com.box.yyej.activity.IjkFullVideoActivity;
import com.box.yyej.activity.PhotoLookActivity;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.activity.LocalVideoActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.MediaUploadProgressActivity;
import com.box.yyej.teacher.activity.MyMediaActivity;
import com.box.yyej.teacher.activity.fragment.upload.PhotoFragment;
import com.box.yyej.teacher.activity.fragment.upload.VideoFragment;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.task.servicees.MediaUploadServices;
import com.box.yyej.teacher.ui.LocalVideoItem;
import com.box.yyej.teacher.ui.PhotoLookItem;
import com.box.yyej.teacher.ui.VideoLookItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.box.yyej.teacher.Screens.assertStarted;
import static com.box.yyej.teacher.Screens.click;
import static com.box.yyej.teacher.Screens.find;
import static com.box.yyej.teacher.Screens.open;
import static com.box.yyej.teacher.Screens.started;
import static com.box.yyej.teacher.Screens.tapInDialog;
import static com.box.yyej.teacher.Screens.text;
import static com.box.yyej.teacher.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My photos and videos, their upload (the background service) and deletion. */
public class MediaJobsTest extends AppTest {

	/** The phone's video store as LocalVideoActivity reads it: one row per file of VideoStore.files. */
	public static class VideoStore extends ContentProvider {
		/**
		 * Static, so the test fills it before registering the provider; uploadAVideo clears it
		 * first so that rows left from earlier fills do not stay.
		 */
		static final List<File> files = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each file gives one row, with ids counting from 1, a fixed duration of 15000 ms, its
			// real length as size, the current time as date taken, and its name without ".mp4" as
			// title. For example, lesson.mp4 gives title "lesson", and the 15000 ms matches the
			// duration of 15 the server reports in uploadAVideo.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Video.Media._ID,
					MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
					MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.TITLE });
			int id = 1;
			for (File f : files) {
				cursor.addRow(new Object[] { id++, f.getAbsolutePath(), 15000L, f.length(),
						System.currentTimeMillis(), f.getName().replace(".mp4", "") });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are left as no-ops: only query feeds the screen.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A copy of a file of the backend's data, as a file of the phone. */
	private static File localFile(String name, String as) throws Exception {
		// Copies from stubs/server/files, relative to the working directory, into the app's files
		// directory under a new name; REPLACE_EXISTING lets a later test reuse the same target
		// name.
		File f = new File(app().getFilesDir(), as);
		Files.copy(new File("stubs/server/files/" + name).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	/** The teacher's media on the server, of the type (-1 all). */
	static JSONArray serverMedia(int type) throws Exception {
		// Asks with the current session. The assertion message carries the whole answer, so a
		// non-zero code shows why it failed.
		JSONObject answer = Backend.call("getMediaList", ClientManager.getInstance().getSession(),
				new JSONObject().put("type", type));
		assertEquals(answer.toString(), 0, answer.getInt("code"));
		return answer.getJSONObject("data").getJSONArray("mediaList");
	}

	/** The size of the file the server serves at this URL. */
	private static long bytes(String url) throws Exception {
		// Counts bytes one read at a time until read returns -1; callers compare the count with
		// the local file's length. The finally block closes the stream even when a read throws.
		java.io.InputStream in = new java.net.URL(url).openStream();
		try {
			long n = 0;
			while (in.read() >= 0) {
				n++;
			}
			return n;
		} finally {
			in.close();
		}
	}

	/**
	 * Looks across all types (-1) by id; null means the server no longer lists the media, which
	 * the delete tests rely on.
	 */
	private static JSONObject serverMedia(String id) throws Exception {
		JSONArray all = serverMedia(-1);
		for (int i = 0; i < all.length(); i++) {
			if (id.equals(all.getJSONObject(i).getString("id"))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(MyMediaActivity screen, Class<T> kind) {
		// Returns the first fragment of the kind found in the activity's support fragment manager,
		// and fails the test if there is none.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + kind.getSimpleName());
	}

	/** The rows the fragment's list shows now. */
	private static List<View> rows(Fragment fragment) {
		// The list is measured and laid out at 720×6000 so that RecyclerView creates child views;
		// only children laid out this way are returned.
		RecyclerView list = find(fragment.getView(), RecyclerView.class);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 6000);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	private static Media mediaOf(View row) {
		// A row that is not a PhotoLookItem is cast to VideoLookItem, so any other row type throws
		// ClassCastException.
		return row instanceof PhotoLookItem ? ((PhotoLookItem) row).value : ((VideoLookItem) row).getValue();
	}

	/** The row of the media with this remote id, null when the list does not show it. */
	private static View row(Fragment fragment, String remoteId) {
		for (View row : rows(fragment)) {
			if (remoteId.equals(mediaOf(row).getRemoteId())) {
				return row;
			}
		}
		return null;
	}

	private static View waitRow(final Fragment fragment, final String remoteId) throws Exception {
		// Waits through idleUntil until the row shows up, then looks it up again to return it.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row(fragment, remoteId) != null;
			}
		});
		return row(fragment, remoteId);
	}

	private static void clickIn(Fragment fragment, int id) {
		View view = fragment.getView().findViewById(id);
		assertNotNull(view);
		view.performClick();
		Screens.advance(0);
	}

	/** My media screen as the Me tab opens it, once the upload configuration is in. */
	private static MyMediaActivity openMyMedia() throws Exception {
		// Goes the way a user does: main screen, Me tab, then the photo and video entry. The
		// started intent must target MyMediaActivity and is reused to open it.
		MainTabActivity main = open(MainTabActivity.class);
		click(main, SettingsJobsTest.ME_TAB);
		click(main, R.id.rl_photo_video);
		Intent intent = started();
		assertEquals(MyMediaActivity.class.getName(), intent.getComponent().getClassName());
		MyMediaActivity screen = open(MyMediaActivity.class, intent);
		// Returns only once BizService holds an upload photo manager; the upload tests pick files
		// right after this.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return BizService.getInstance().getUploadPhotoManager() != null;
			}
		});
		return screen;
	}

	/** Picks the files in the image picker the photo tab opens; answers the picker's intent. */
	private static Intent pickPhotos(MyMediaActivity screen, File... files) {
		// Taps upload on the photo tab, and checks that the started intent is the multi-image
		// picker.
		clickIn(fragment(screen, PhotoFragment.class), R.id.tv_upload);
		Intent picker = started();
		assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", picker.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		for (File f : files) {
			paths.add(f.getAbsolutePath());
		}
		// Answers the picker with RESULT_OK and the absolute paths under "select_result". The
		// picker intent is returned so callers can check its extras.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		Screens.advance(0);
		return picker;
	}

	/** Runs the upload service with the start the app asked for. */
	private static MediaUploadServices runService(MediaUploadServices service) {
		// Takes the next service start that the app requested, and asserts that it targets
		// MediaUploadServices.
		Intent intent = shadowOf(app()).getNextStartedService();
		assertNotNull("no upload started", intent);
		assertEquals(MediaUploadServices.class.getName(), intent.getComponent().getClassName());
		// A new service is built and created only when none is passed in. Passing the earlier one
		// delivers a second start to the same instance, as a running service would receive it.
		if (service == null) {
			service = Robolectric.buildService(MediaUploadServices.class, intent).create().get();
		}
		service.onStartCommand(intent, 0, 1);
		return service;
	}

	private static void waitServerCount(final int type, final int count) throws Exception {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Uses >= so that a count already past the target still ends the wait; callers
				// assert the exact count themselves.
				return serverMedia(type).length() >= count;
			}
		});
	}

	@Test
	public void browseMyPhotosAndVideos() throws Exception {
		login();
		MyMediaActivity screen = openMyMedia();
		PhotoFragment photos = fragment(screen, PhotoFragment.class);
		// m101, m102 and m103 are photos the server already holds for this teacher.
		View photo = waitRow(photos, "m102");
		assertNotNull(row(photos, "m101"));
		assertNotNull(row(photos, "m103"));
		photo.performClick();
		// The viewer gets the whole list under "medias" and the clicked position under
		// "image_index", which must point at m102.
		Intent viewer = started();
		assertEquals(PhotoLookActivity.class.getName(), viewer.getComponent().getClassName());
		ArrayList<Media> shown = viewer.getParcelableArrayListExtra("medias");
		assertEquals("m102", shown.get(viewer.getIntExtra("image_index", -1)).getRemoteId());
		assertTrue(shown.get(0).getUrl().startsWith("http://"));

		((android.support.v4.view.ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		Screens.advance(0);
		VideoFragment videos = fragment(screen, VideoFragment.class);
		View video = waitRow(videos, "m201");
		assertNull(row(videos, "m101"));
		video.performClick();
		Intent player = started();
		assertEquals(IjkFullVideoActivity.class.getName(), player.getComponent().getClassName());
		// The player gets the video's path, which ends with the file the server serves.
		assertTrue(player.getStringExtra("path").endsWith("/files/video1.mp4"));
	}

	@Test
	public void uploadPhotosOneAfterTheOtherInTheOrderPicked() throws Exception {
		login();
		// The photo count (type 0) before the upload; the new photos are expected at indices
		// before, before+1 and before+2.
		final int before = serverMedia(0).length();
		MyMediaActivity screen = openMyMedia();
		File a = localFile("photo1.png", "a.png");
		File b = localFile("head_student1.png", "b.png");
		File c = localFile("banner.png", "c.png");
		// the picker lets the teacher choose at most ten, with the camera
		Intent picker = pickPhotos(screen, a, b);
		assertEquals(10, picker.getIntExtra("max_select_count", 0));
		assertEquals(1, picker.getIntExtra("select_count_mode", 0));
		assertTrue(picker.getBooleanExtra("show_camera", false));
		// Picking a and b queues two media before the service runs.
		assertEquals(2, MediaManager.getInstance().getWaitMedias().size());
		MediaUploadServices service = runService(null);
		// a second pick while the first still uploads joins the queue behind it
		pickPhotos(screen, c);
		runService(service);

		// After the wait, the 500 ms pause lets any further upload land before the exact count of
		// before+3 is asserted.
		waitServerCount(0, before + 3);
		Thread.sleep(500);
		JSONArray all = serverMedia(0);
		assertEquals(before + 3, all.length());
		// The new server items must follow pick order, checked by size: for example, item before+1
		// must have b's length. This tells the files apart only while their sizes differ.
		File[] order = { a, b, c };
		for (int i = 0; i < 3; i++) {
			String url = all.getJSONObject(before + i).getString("url");
			assertEquals(url, order[i].length(), bytes(url));
		}
		// The wait queue must empty once all three uploads are done.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MediaManager.getInstance().getWaitMedias().isEmpty();
			}
		});

		// the grid shows them when the screen comes back
		screen = open(MyMediaActivity.class);
		PhotoFragment photos = fragment(screen, PhotoFragment.class);
		// Waits for the row of the last upload. The grid then holds one row per server photo,
		// before+3 in all.
		waitRow(photos, all.getJSONObject(before + 2).getString("id"));
		assertEquals(before + 3, rows(photos).size());
	}

	@Test
	public void uploadAVideo() throws Exception {
		login();
		// Registers VideoStore under the "media" authority used by MediaStore, so the local video
		// screen's query reads the single lesson.mp4 row.
		VideoStore.files.clear();
		VideoStore.files.add(localFile("video1.mp4", "lesson.mp4"));
		Robolectric.setupContentProvider(VideoStore.class, "media");
		MyMediaActivity screen = openMyMedia();
		clickIn(fragment(screen, VideoFragment.class), R.id.tv_upload);
		assertStarted(LocalVideoActivity.class);

		LocalVideoActivity local = open(LocalVideoActivity.class);
		// Laid out at 720×2000 so that the first row exists as a child.
		RecyclerView list = (RecyclerView) local.findViewById(R.id.rv_videos);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 2000);
		LocalVideoItem item = (LocalVideoItem) list.getChildAt(0);
		assertEquals("lesson", item.getMedia().getTitle());
		// Tapping the row and confirming the dialog shows the start-upload toast and closes the
		// local video screen.
		item.performClick();
		tapInDialog(text(R.string.text_sure));
		assertEquals(text(R.string.text_start_upload), toast());
		assertTrue(local.isFinishing());

		runService(null);
		// Waits until the newest server video has title "lesson", the title the provider derived
		// from lesson.mp4.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				JSONArray videos = serverMedia(1);
				return videos.getJSONObject(videos.length() - 1).optString("title").equals("lesson");
			}
		});
		JSONArray videos = serverMedia(1);
		JSONObject video = videos.getJSONObject(videos.length() - 1);
		assertEquals(15, video.getInt("duration"));
		assertTrue(video.getString("videoUrl").endsWith(".mp4"));
		// The size the provider reported (the file length) must equal the bytes the server serves.
		assertEquals(item.getMedia().getSize(), bytes(video.getString("videoUrl")));
	}

	@Test
	public void watchTheUploadProgress() throws Exception {
		login();
		MyMediaActivity screen = openMyMedia();
		pickPhotos(screen, localFile("photo1.png", "a.png"), localFile("photo2.png", "b.png"));
		// The upload icon opens the progress screen, with one row per queued photo. Child 2 of the
		// second row reads as waiting, and the empty view stays hidden while rows exist.
		screen.findViewById(R.id.uploadIV).performClick();
		assertStarted(MediaUploadProgressActivity.class);
		MediaUploadProgressActivity progress = open(MediaUploadProgressActivity.class);
		final LinearLayout rows = (LinearLayout) progress.findViewById(R.id.ll_medias);
		assertEquals(2, rows.getChildCount());
		assertEquals(text(R.string.text_wait_upload),
				((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(2)).getText().toString());
		final View empty = progress.findViewById(R.id.tv_no_content);
		assertEquals(View.GONE, empty.getVisibility());

		runService(null);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// When the queue is done, the rows are gone and the empty view shows.
				return rows.getChildCount() == 0 && empty.getVisibility() == View.VISIBLE;
			}
		});

		// without a network the screen says so
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, reopening the progress screen shows the network error toast.
		open(MediaUploadProgressActivity.class);
		assertEquals(text(R.string.text_net_error), toast());
	}

	@Test
	public void aFailedUploadIsMarkedAndTheQueueEmptied() throws Exception {
		login();
		final int before = serverMedia(0).length();
		MyMediaActivity screen = openMyMedia();
		// gone.png is never created, so its upload has no file to send.
		File gone = new File(app().getFilesDir(), "gone.png");
		pickPhotos(screen, gone);
		final Media media = MediaManager.getInstance().getWaitMedias().get(0);
		runService(null);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Status -1 marks the failed media.
				return media.getStatus() == -1;
			}
		});
		// The failure still empties the queue and adds nothing on the server.
		assertTrue(MediaManager.getInstance().getWaitMedias().isEmpty());
		assertEquals(before, serverMedia(0).length());
	}

	@Test
	public void aFailedUploadDoesNotHoldBackTheNextPick() throws Exception {
		login();
		final int before = serverMedia(0).length();
		MyMediaActivity screen = openMyMedia();
		pickPhotos(screen, new File(app().getFilesDir(), "gone.png"));
		final Media media = MediaManager.getInstance().getWaitMedias().get(0);
		MediaUploadServices service = runService(null);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return media.getStatus() == -1;
			}
		});
		// After the failure, the same service instance takes the next pick, and the new photo
		// lands at index before.
		File a = localFile("photo1.png", "a.png");
		pickPhotos(screen, a);
		runService(service);
		waitServerCount(0, before + 1);
		assertEquals(a.length(), bytes(serverMedia(0).getJSONObject(before).getString("url")));
	}

	@Test
	public void aFailedVideoDoesNotHoldBackTheNextOne() throws Exception {
		login();
		int before = serverMedia(1).length();
		// Skips the screens. Two video Media (type 1), the first pointing at a missing file, go to
		// one service as two starts with startIds 1 and 2, under the extras "type" and "data".
		Media gone = new Media(1, new File(app().getFilesDir(), "gone.mp4").getAbsolutePath());
		Media next = new Media(1, localFile("video1.mp4", "next.mp4").getAbsolutePath());
		MediaUploadServices service = Robolectric.buildService(MediaUploadServices.class).create().get();
		service.onStartCommand(new Intent().putExtra("type", 1).putExtra("data", gone), 0, 1);
		service.onStartCommand(new Intent().putExtra("type", 1).putExtra("data", next), 0, 2);
		// The second video must still reach the server.
		waitServerCount(1, before + 1);
	}

	@Test
	public void deleteOnePhotoThenSeveralInBatchMode() throws Exception {
		login();
		MyMediaActivity screen = openMyMedia();
		final PhotoFragment photos = fragment(screen, PhotoFragment.class);
		// A long press on m101 and a confirmation remove it from the server and from the list.
		waitRow(photos, "m101").performLongClick();
		tapInDialog(text(R.string.button_sure));
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return serverMedia("m101") == null && row(photos, "m101") == null;
			}
		});

		// batch mode: the title's trash icon; picking a photo twice leaves it out
		screen.findViewById(R.id.deleteIV).performClick();
		Screens.advance(0);
		assertTrue(photos.isDelete);
		// m103 is tapped twice, so only m102 stays picked, and the delete button's text is
		// formatted with a count of 1.
		row(photos, "m102").performClick();
		row(photos, "m103").performClick();
		row(photos, "m103").performClick();
		TextView delete = (TextView) photos.getView().findViewById(R.id.tv_delete);
		assertEquals(String.format(text(R.string.text_delete_select_photo), 1), delete.getText().toString());
		clickIn(photos, R.id.tv_delete);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return serverMedia("m102") == null && row(photos, "m102") == null;
			}
		});
		// Only m102 is deleted; m103 stays on the server and in the grid, and the photo media list
		// is not empty.
		assertNotNull(serverMedia("m103"));
		assertNotNull(row(photos, "m103"));
		assertFalse(MediaManager.getInstance().getPhotoMedias().isEmpty());
	}

	@Test
	public void leavingBatchModeDropsThePhotosPickedInIt() throws Exception {
		login();
		MyMediaActivity screen = openMyMedia();
		final PhotoFragment photos = fragment(screen, PhotoFragment.class);
		waitRow(photos, "m102");
		// m102 is picked in batch mode. The trash icon then takes the fragment out of batch mode
		// and back in before m103 is picked.
		screen.findViewById(R.id.deleteIV).performClick();
		Screens.advance(0);
		row(photos, "m102").performClick();
		// out of batch mode and in again: only 103 is picked now
		screen.findViewById(R.id.deleteIV).performClick();
		Screens.advance(0);
		screen.findViewById(R.id.deleteIV).performClick();
		Screens.advance(0);
		row(photos, "m103").performClick();
		clickIn(photos, R.id.tv_delete);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return serverMedia("m103") == null && row(photos, "m103") == null;
			}
		});
		// The delete removes only m103; m102, picked before batch mode was left, survives.
		assertNotNull(serverMedia("m102"));
		assertNotNull(row(photos, "m102"));
	}
}
