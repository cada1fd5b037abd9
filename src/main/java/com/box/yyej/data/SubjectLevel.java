/*
 * Reads a course's per-level prices and lesson lengths from the server's JSON and writes them back
 * with createJSONArray. id and courseId are neither read from JSON nor written to it; courseId is
 * set afterwards with setCourseId. Both travel only through the Parcel, whose field order the
 * constructor and writeToParcel must keep alike.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The price and length of one lesson of a course for students of one level: 0 junior, 1 middle,
 * 2 high, -1 player. Stored under the id of its course. JSON keys: level, name, price, time
 * (minutes).
 */
public class SubjectLevel implements Parcelable {

	/**
	 * Not part of the JSON; only the Parcel carries it.
	 */
	private int id;
	private String courseId;
	private byte level;
	private String name;
	private float price;
	private int time;

	public SubjectLevel() {
	}

	protected SubjectLevel(Parcel in) {
		id = in.readInt();
		courseId = in.readString();
		level = in.readByte();
		name = in.readString();
		price = in.readFloat();
		time = in.readInt();
	}

	public static SubjectLevel createSubjectLevel(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		SubjectLevel subjectLevel = new SubjectLevel();
		// A missing level reads as 0. The -1 for a player fits in a byte.
		subjectLevel.level = (byte) jo.optInt("level", 0);
		subjectLevel.name = BeanUtils.optString(jo, "name");
		subjectLevel.price = (float) jo.optDouble("price", 0);
		// A missing time reads as 0 minutes.
		subjectLevel.time = jo.optInt("time", 0);
		return subjectLevel;
	}

	public static ArrayList<SubjectLevel> createSubjectLevelList(JSONArray array) {
		ArrayList<SubjectLevel> list = new ArrayList<SubjectLevel>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject gives null for an entry that is not an object, so
				// createSubjectLevel returns null and that entry is skipped.
				SubjectLevel subjectLevel = createSubjectLevel(array.optJSONObject(i));
				if (subjectLevel != null) {
					list.add(subjectLevel);
				}
			}
		}
		return list;
	}

	public static JSONArray createJSONArray(List<SubjectLevel> levels) throws JSONException {
		JSONArray array = new JSONArray();
		if (levels != null) {
			for (SubjectLevel s : levels) {
				if (s != null) {
					JSONObject jo = new JSONObject();
					// Only level, name, price and time are written; a null name is left out by
					// putOpt.
					jo.put("level", s.level);
					jo.putOpt("name", s.name);
					jo.put("price", s.price);
					jo.put("time", s.time);
					array.put(jo);
				}
			}
		}
		return array;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	/** Minutes of one lesson. */
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must follow the read order in the Parcel constructor: id, courseId, level, name, price,
		// time.
		dest.writeInt(id);
		dest.writeString(courseId);
		dest.writeByte(level);
		dest.writeString(name);
		dest.writeFloat(price);
		dest.writeInt(time);
	}

	public static final Creator<SubjectLevel> CREATOR = new Creator<SubjectLevel>() {
		@Override
		public SubjectLevel createFromParcel(Parcel in) {
			return new SubjectLevel(in);
		}

		@Override
		public SubjectLevel[] newArray(int size) {
			return new SubjectLevel[size];
		}
	};
}
