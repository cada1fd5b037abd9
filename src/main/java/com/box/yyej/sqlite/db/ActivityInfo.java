/*
 * Parses activity entries from a JSON array and carries them between Android components as a
 * Parcelable. The Parcel constructor must read id, title and intro in the same order that
 * writeToParcel writes them.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An activity of the platform shown in the music circle. Its page is ServerConfig's activity url
 * for its id. JSON keys: id, title, intro.
 */
public class ActivityInfo implements Parcelable {

	private String id;
	private String title;
	private String intro;

	/**
	 * No-arg constructor used by createActivityInfoList, which fills the fields directly.
	 */
	public ActivityInfo() {
	}

	protected ActivityInfo(Parcel in) {
		id = in.readString();
		title = in.readString();
		intro = in.readString();
	}

	public static ArrayList<ActivityInfo> createActivityInfoList(JSONArray array) {
		ArrayList<ActivityInfo> list = new ArrayList<ActivityInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so the result can be shorter than
				// the array; a null array gives an empty list.
				if (jo == null) {
					continue;
				}
				ActivityInfo info = new ActivityInfo();
				info.id = BeanUtils.optString(jo, "id");
				info.title = BeanUtils.optString(jo, "title");
				info.intro = BeanUtils.optString(jo, "intro");
				list.add(info);
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(intro);
	}

	/**
	 * Parcelable requires this field; createFromParcel delegates to the Parcel constructor.
	 */
	public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {
		@Override
		public ActivityInfo createFromParcel(Parcel in) {
			return new ActivityInfo(in);
		}

		@Override
		public ActivityInfo[] newArray(int size) {
			return new ActivityInfo[size];
		}
	};
}
