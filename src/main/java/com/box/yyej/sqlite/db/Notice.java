/*
 * Turns a notice JSON object into a Push of content type 1 with a read flag, either alone or for
 * each object of an array. It travels through a Parcel as the fields of Push followed by the flag.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;

import com.box.yyej.data.BeanUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A system notice, stored per user. JSON keys: those of {@link Push} and isRead.
 */
public class Notice extends Push {

	protected boolean isRead;
	/** Picked on the delete screen; not stored. */
	protected transient boolean checked;

	public Notice() {
	}

	protected Notice(Parcel in) {
		super(in);
		isRead = BeanUtils.readBoolean(in);
	}

	public static Notice createNotice(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Notice notice = new Notice();
		notice.readPush(jo);
		// contentType is set to 1 whatever the JSON says, so a notice always counts as the notice
		// kind of push.
		notice.contentType = 1;
		notice.isRead = jo.optBoolean("isRead", false);
		return notice;
	}

	/**
	 * Returns an empty list for a null array and skips items that are not objects.
	 */
	public static ArrayList<Notice> createNoticeList(JSONArray array) {
		ArrayList<Notice> list = new ArrayList<Notice>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Notice notice = createNotice(array.optJSONObject(i));
				if (notice != null) {
					list.add(notice);
				}
			}
		}
		return list;
	}

	/**
	 * The notice's text.
	 */
	@Override
	public String getContent() {
		return content;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Push fields go first, matching the Notice(Parcel) constructor, which reads super(in)
		// before isRead.
		super.writeToParcel(dest, flags);
		BeanUtils.writeBoolean(dest, isRead);
	}

	public static final Creator<Notice> CREATOR = new Creator<Notice>() {
		@Override
		public Notice createFromParcel(Parcel in) {
			return new Notice(in);
		}

		@Override
		public Notice[] newArray(int size) {
			return new Notice[size];
		}
	};
}
