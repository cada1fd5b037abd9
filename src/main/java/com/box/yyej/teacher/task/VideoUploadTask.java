/*
 * Uploads one local video on its own thread through the Polyv SDK's resumable upload. Each
 * progress callback stores the offset and total on the Media and posts that Media on the default
 * EventBus. When the upload ends, the JSON reply fills in the Media's video url, cover image, vid,
 * type and duration, and the Media is handed to EditingMediaTask and then to the listener. A
 * failure instead sets status -1 through fail() and passes the same Media to the listener.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.box.yyej.data.Media;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.utils.CommonTools;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.net.Progress;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploadTask extends Thread {
	/**
	 * The what value set on each progress Message.
	 */
	public final static int UPLOAD = 0X2;
	private Media media;
	private UPloadFinishListener listener;
	/**
	 * Set to true once a progress callback reports an offset equal to max.
	 */
	private boolean isFinish;

	public VideoUploadTask(Media media, UPloadFinishListener listener) {
		this.media = media;
		this.listener = listener;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		File file = new File(media.getPathUrl());
		try {
			// Blocks until the upload ends and returns the server's JSON reply as a string, which
			// is parsed below.
			String videojson = PolyvSDKClient.getInstance().resumableUpload(
					file.toString(), media.getTitle(), "desc", 0L,
					new Progress() {
						@Override
						public void run(long offset, long max) {
							Message msg = new Message();
							msg.what = UPLOAD;
							Bundle bundle = new Bundle();
							bundle.putLong("offset", offset);
							bundle.putLong("max", max);
							// The same Media object is updated and posted on every callback, so
							// EventBus subscribers can read progress as offset out of size.
							media.setProgress(offset);
							media.setSize(max);
							EventBus.getDefault().post(media);
							if (offset == max) {
								isFinish = true;
							}
							msg.setData(bundle);
						}
					});

			try {
				// 网络不好情况
				if (CommonTools
						.isNetworkConnected(TeacherApplication.getInstance()) == false) {
					// 发送通知
					EventBus.getDefault().post("1");
				}
				// A null reply means the upload failed.
				if (videojson == null) {
					fail();
				} else {
					// The reply's "data" array must hold at least one object. If it doesn't,
					// getJSONArray or getJSONObject(0) throws JSONException, which is caught below
					// and reported through fail().
					JSONObject jsonObject = new JSONObject(videojson);
					if (jsonObject != null) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						JSONObject json = jsonArray.getJSONObject(0);
						if (json != null) {
							String video = json.optString("mp4");
							if (video != null) {
								media.setVideoUrl(video);
							}
							media.setUrl(json.optString("first_image"));
							media.setContent(json.optString("vid"));
							media.setType(1);
							String duration = json.optString("duration");
							// Duration is "h:m:s", so "01:02:03" gives 3600 + 120 + 3 = 3723.
							// Without three numeric parts this throws, and the outer catch then
							// reports the upload as failed.
							String str[] = duration.split(":");
							float durationf = Integer.parseInt(str[0]) * 60 * 60
									+ Integer.parseInt(str[1]) * 60
									+ Integer.parseInt(str[2]);
							media.setDuration(durationf);
						}
					}
					// Runs only after the Media is filled, so EditingMediaTask gets the final url,
					// vid and duration. The 1 is passed as is. The listener is told afterwards.
					new EditingMediaTask(null, media, 1, null).execute();
					if (listener != null) {
						listener.uploadFinish(media);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				fail();
			}
		} catch (Exception e) {
			fail();
		}
		Looper.myLooper().quit();
		Looper.loop();
	}

	/** Marks the media failed (-1) and tells the listener, so the queue goes on. */
	private void fail() {
		media.setStatus(-1);
		if (listener != null) {
			listener.uploadFinish(media);
		}
	}

	/**
	 * Receives the Media when an upload ends. A status of -1 marks a failed upload.
	 */
	public interface UPloadFinishListener {
		public void uploadFinish(Media media);
	}
}
