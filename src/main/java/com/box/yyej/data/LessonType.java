/*
 * Maps a lesson-type JSON object to a two-field object, back to JSON, and to and from a parcel
 * whose field order the parcel constructor and writeToParcel must share.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How many students share a lesson: type 0 one to one, 1 one to two, and so on. JSON keys: type,
 * name.
 */
public class LessonType implements Parcelable {

	private byte type;
	private String name;

	public LessonType() {
	}

	/**
	 * Reads type then name, the order writeToParcel writes them.
	 */
	protected LessonType(Parcel in) {
		type = in.readByte();
		name = in.readString();
	}

	public static LessonType createLessonType(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		LessonType lessonType = new LessonType();
		// The int is narrowed to a byte, and a missing type reads as 0, one to one.
		lessonType.type = (byte) jo.optInt("type", 0);
		lessonType.name = BeanUtils.optString(jo, "name");
		return lessonType;
	}

	public static JSONObject createJSONObject(LessonType lessonType) throws JSONException {
		if (lessonType == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		jo.put("type", lessonType.type);
		// putOpt omits name when it is null, while type is written even when it is 0.
		jo.putOpt("name", lessonType.name);
		return jo;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(type);
		dest.writeString(name);
	}

	public static final Creator<LessonType> CREATOR = new Creator<LessonType>() {
		@Override
		public LessonType createFromParcel(Parcel in) {
			return new LessonType(in);
		}

		@Override
		public LessonType[] newArray(int size) {
			return new LessonType[size];
		}
	};
}
