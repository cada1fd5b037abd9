/*
 * Represents a teacher's photo or video in two forms: a server item built by createMedia from
 * JSON, and a local file made with the (type, pathUrl) constructor that goes through an upload.
 * Every instance starts with a random UUID as its local id, and createMedia swaps it for the
 * remote id when the server sent one. createJSONObject and createJSONArray send back only the
 * server-side fields, keyed by the remote id, while upload fields such as progress, status and
 * task id live only in the object and its parcel. writeToParcel and the parcel constructor must
 * keep the same field order.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A photo (type 0) or video (type 1) of the teacher. Uploaded ones come from the server; a picked
 * file waits for upload (isWaitUploaded) under a local id until the server gives it a remote id.
 * Upload status: 3 queued, 1 uploading, 2 paused, -1 failed. JSON keys: id (the remote id), type,
 * url (picture, or a video's first frame), videoUrl, content (the video service's id), title,
 * duration (seconds), uploadTime.
 */
public class Media implements Parcelable {

	/**
	 * Generated on every construction, including in the parcel constructor, where the value read
	 * from the parcel then replaces it.
	 */
	private String id = UUID.randomUUID().toString();
	/**
	 * Null until the server has assigned an id; createJSONObject writes this, not id, under the
	 * "id" key.
	 */
	private String remoteId;
	private int type;
	private String url;
	private String pathUrl;
	private String videoUrl;
	private String content;
	private String title;
	private float duration;
	/** When a local video was taken. */
	private Date date;
	private String uploadTime;
	/**
	 * size and progress are never read from or written to JSON; they travel only in parcels.
	 */
	private long size;
	private float progress;
	private int status;
	private int uploadTaskId;
	private boolean isWaitUploaded;
	/** Picked in batch delete; not stored. */
	private transient boolean checked;
	/** Set once the server deleted it; not stored. */
	public transient boolean isDelete;

	public Media() {
	}

	/**
	 * A local file.
	 */
	public Media(int type, String pathUrl) {
		this.type = type;
		this.pathUrl = pathUrl;
	}

	/**
	 * A media known only by its remote id.
	 */
	public Media(String remoteId) {
		// The local id stays a fresh random UUID; only createMedia copies the remote id into it.
		this.remoteId = remoteId;
	}

	protected Media(Parcel in) {
		id = in.readString();
		remoteId = in.readString();
		type = in.readInt();
		url = in.readString();
		pathUrl = in.readString();
		videoUrl = in.readString();
		content = in.readString();
		title = in.readString();
		duration = in.readFloat();
		date = BeanUtils.readDate(in);
		uploadTime = in.readString();
		size = in.readLong();
		progress = in.readFloat();
		status = in.readInt();
		uploadTaskId = in.readInt();
		isWaitUploaded = BeanUtils.readBoolean(in);
		// checked and isDelete are parceled though transient, so a batch-delete selection survives
		// being passed to another component.
		checked = BeanUtils.readBoolean(in);
		isDelete = BeanUtils.readBoolean(in);
	}

	public static Media createMedia(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		// When optString yields null the media keeps its random local id; otherwise local and
		// remote id become equal, e.g. remote id "m1" gives getId() "m1".
		Media media = new Media(BeanUtils.optString(jo, "id"));
		if (media.remoteId != null) {
			media.id = media.remoteId;
		}
		media.type = jo.optInt("type", 0);
		media.url = BeanUtils.optString(jo, "url");
		media.videoUrl = BeanUtils.optString(jo, "videoUrl");
		media.content = BeanUtils.optString(jo, "content");
		media.title = BeanUtils.optString(jo, "title");
		media.duration = (float) jo.optDouble("duration", 0);
		// uploadTime is read here, but createJSONObject does not write it back.
		media.uploadTime = BeanUtils.optString(jo, "uploadTime");
		return media;
	}

	public static ArrayList<Media> createMediaList(JSONArray array) {
		ArrayList<Media> list = new ArrayList<Media>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Media media = createMedia(array.optJSONObject(i));
				if (media != null) {
					list.add(media);
				}
			}
		}
		return list;
	}

	public static JSONObject createJSONObject(Media media) throws JSONException {
		if (media == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		// The local id, pathUrl, date, size, upload state and uploadTime are left out, so a media
		// still waiting for upload is sent without an id key.
		jo.putOpt("id", media.remoteId);
		jo.put("type", media.type);
		jo.putOpt("url", media.url);
		jo.putOpt("videoUrl", media.videoUrl);
		jo.putOpt("content", media.content);
		jo.putOpt("title", media.title);
		// duration is written even when 0, widened from float to double.
		jo.put("duration", media.duration);
		return jo;
	}

	public static JSONArray createJSONArray(List<Media> medias) throws JSONException {
		JSONArray array = new JSONArray();
		if (medias != null) {
			for (Media media : medias) {
				// Null entries are skipped, so the array can be shorter than the list; a null list
				// gives an empty array.
				if (media != null) {
					array.put(createJSONObject(media));
				}
			}
		}
		return array;
	}

	/** The local id, the key of the stored row. */
	public String getId() {
		return id;
	}

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPathUrl() {
		return pathUrl;
	}

	public void setPathUrl(String pathUrl) {
		this.pathUrl = pathUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUploadTaskId() {
		return uploadTaskId;
	}

	public void setUploadTaskId(int uploadTaskId) {
		this.uploadTaskId = uploadTaskId;
	}

	public boolean isWaitUploaded() {
		return isWaitUploaded;
	}

	public void setWaitUploaded(boolean isWaitUploaded) {
		this.isWaitUploaded = isWaitUploaded;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the parcel constructor; a field added to one must be added at the same
		// place in the other.
		dest.writeString(id);
		dest.writeString(remoteId);
		dest.writeInt(type);
		dest.writeString(url);
		dest.writeString(pathUrl);
		dest.writeString(videoUrl);
		dest.writeString(content);
		dest.writeString(title);
		dest.writeFloat(duration);
		BeanUtils.writeDate(dest, date);
		dest.writeString(uploadTime);
		dest.writeLong(size);
		dest.writeFloat(progress);
		dest.writeInt(status);
		dest.writeInt(uploadTaskId);
		BeanUtils.writeBoolean(dest, isWaitUploaded);
		BeanUtils.writeBoolean(dest, checked);
		BeanUtils.writeBoolean(dest, isDelete);
	}

	public static final Creator<Media> CREATOR = new Creator<Media>() {
		@Override
		public Media createFromParcel(Parcel in) {
			return new Media(in);
		}

		@Override
		public Media[] newArray(int size) {
			return new Media[size];
		}
	};
}
