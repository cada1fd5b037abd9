/*
 * Models one lesson of a lesson table, parsed from the server's JSON, written back in a reduced
 * form, and passed between components as a Parcelable. The fields are protected, and readLesson is
 * a step apart from construction, so a subclass can fill the shared fields from its own JSON.
 * createJSONArray sends only the scheduling fields; homework and its status travel only from the
 * server and through parcels.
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

/**
 * One lesson of a lesson table, numbered from 1; without a start time it is not arranged yet.
 * Status 0 to be held, 1 not held (to be arranged again), 2 signed in, 3 finished, 4 cancelled
 * (not shown). Homework status 0 none given, 1 given. JSON keys: id, number, title, startTime,
 * endTime, status, hwStatus, homework0 to homework3 (practice, etude, music, other).
 */
public class Lesson implements Parcelable {

	protected String id;
	protected int number;
	protected String title;
	protected Date startTime;
	protected Date endTime;
	protected byte status;
	protected int hwStatus;
	protected String homework0;
	protected String homework1;
	protected String homework2;
	protected String homework3;

	public Lesson() {
	}

	public Lesson(String id) {
		this.id = id;
	}

	/**
	 * A copy of another lesson.
	 */
	protected Lesson(Lesson other) {
		// Copies field by field; the Date objects are shared with the other lesson, not cloned, so
		// changing one lesson's start Date object changes both lessons.
		id = other.id;
		number = other.number;
		title = other.title;
		startTime = other.startTime;
		endTime = other.endTime;
		status = other.status;
		hwStatus = other.hwStatus;
		homework0 = other.homework0;
		homework1 = other.homework1;
		homework2 = other.homework2;
		homework3 = other.homework3;
	}

	protected Lesson(Parcel in) {
		// Reads in the order writeToParcel writes; the dates go through BeanUtils.readDate to pair
		// with writeDate.
		id = in.readString();
		number = in.readInt();
		title = in.readString();
		startTime = BeanUtils.readDate(in);
		endTime = BeanUtils.readDate(in);
		status = in.readByte();
		hwStatus = in.readInt();
		homework0 = in.readString();
		homework1 = in.readString();
		homework2 = in.readString();
		homework3 = in.readString();
	}

	protected void readLesson(JSONObject jo) {
		// Every key is optional; number, status and hwStatus fall back to 0, so a lesson without a
		// status reads as to be held and one without hwStatus as having no homework.
		id = BeanUtils.optString(jo, "id");
		number = jo.optInt("number", 0);
		title = BeanUtils.optString(jo, "title");
		startTime = BeanUtils.optDate(jo, "startTime");
		endTime = BeanUtils.optDate(jo, "endTime");
		// The status is cast to a byte, so a value outside -128 to 127 wraps.
		status = (byte) jo.optInt("status", 0);
		hwStatus = jo.optInt("hwStatus", 0);
		homework0 = BeanUtils.optString(jo, "homework0");
		homework1 = BeanUtils.optString(jo, "homework1");
		homework2 = BeanUtils.optString(jo, "homework2");
		homework3 = BeanUtils.optString(jo, "homework3");
	}

	public static Lesson createLesson(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Lesson lesson = new Lesson();
		lesson.readLesson(jo);
		return lesson;
	}

	/**
	 * Entries that are not JSON objects reach createLesson as null and are dropped; the result is
	 * never null.
	 */
	public static ArrayList<Lesson> createLessonList(JSONArray array) {
		ArrayList<Lesson> list = new ArrayList<Lesson>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Lesson lesson = createLesson(array.optJSONObject(i));
				if (lesson != null) {
					list.add(lesson);
				}
			}
		}
		return list;
	}

	/**
	 * The lessons as sent to the server: id, number, title, startTime, endTime, status.
	 */
	public static JSONArray createJSONArray(List<Lesson> lessons) throws JSONException {
		JSONArray array = new JSONArray();
		if (lessons != null) {
			for (Lesson lesson : lessons) {
				// Null lessons are skipped. hwStatus and the homework fields are not sent, and
				// putOpt leaves out a null id or title.
				if (lesson == null) {
					continue;
				}
				JSONObject jo = new JSONObject();
				jo.putOpt("id", lesson.id);
				jo.put("number", lesson.number);
				jo.putOpt("title", lesson.title);
				BeanUtils.putDate(jo, "startTime", lesson.startTime);
				BeanUtils.putDate(jo, "endTime", lesson.endTime);
				jo.put("status", lesson.status);
				array.put(jo);
			}
		}
		return array;
	}

	public String getID() {
		return id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * The day of the lesson: its start.
	 */
	public Date getDate() {
		// Returns startTime itself, so it is null for a lesson that is not arranged yet.
		return startTime;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getHwStatus() {
		return hwStatus;
	}

	public String getHomework0() {
		return homework0;
	}

	public String getHomework1() {
		return homework1;
	}

	public String getHomework2() {
		return homework2;
	}

	public String getHomework3() {
		return homework3;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(number);
		dest.writeString(title);
		BeanUtils.writeDate(dest, startTime);
		BeanUtils.writeDate(dest, endTime);
		dest.writeByte(status);
		dest.writeInt(hwStatus);
		dest.writeString(homework0);
		dest.writeString(homework1);
		dest.writeString(homework2);
		dest.writeString(homework3);
	}

	public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
		@Override
		public Lesson createFromParcel(Parcel in) {
			return new Lesson(in);
		}

		@Override
		public Lesson[] newArray(int size) {
			return new Lesson[size];
		}
	};
}
