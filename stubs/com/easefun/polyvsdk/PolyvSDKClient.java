/*
 * Stand-in for the Polyv video SDK's PolyvSDKClient (not served by any registry): video upload to
 * the backend replacement (see sdkstub.SdkServer for its base URL), on the calling thread.
 *   POST /sdk/upload {"kind": "video", "name": "<file name>", "title": "...", "desc": "...", "cataid": 0,
 *                     "data": "<base64 of the file>"}
 *     -> {"url": "<video URL>", "vid": "...", "cover": "<first image URL>", "duration": "hh:mm:ss"} | {"error": "..."}
 * resumableUpload answers as the video service does: {"data": [{"mp4", "first_image", "vid", "duration"}]},
 * or null when the upload failed.
 */
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.net.Progress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import sdkstub.SdkServer;

public class PolyvSDKClient {
	private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

	private PolyvSDKClient() {
	}

	public static PolyvSDKClient getInstance() {
		return INSTANCE;
	}

	public String resumableUpload(String filePath, String title, String desc, long cataid, final Progress progress) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		try {
			JSONObject fields = new JSONObject();
			fields.put("kind", "video");
			fields.put("name", file.getName());
			fields.put("title", title == null ? "" : title);
			fields.put("desc", desc == null ? "" : desc);
			fields.put("cataid", cataid);
			JSONObject answer = SdkServer.postFile("upload", fields, file, new SdkServer.ProgressListener() {
				@Override
				public void onProgress(long sent, long total) {
					if (progress != null) {
						progress.run(sent, total);
					}
				}
			}, null);
			String url = answer.optString("url", "");
			if (url.length() == 0) {
				return null;
			}
			JSONObject video = new JSONObject();
			video.put("mp4", url);
			video.put("first_image", answer.optString("cover", ""));
			video.put("vid", answer.optString("vid", answer.optString("fileId", "")));
			video.put("duration", answer.optString("duration", "00:00:00"));
			return new JSONObject().put("data", new JSONArray().put(video)).toString();
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}
}
