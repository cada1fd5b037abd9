/*
 * Builds arranging entries from a JSON array and parcels every field, including the int id, which
 * parsing leaves at 0 and no method sets. Missing string keys go through BeanUtils.optString,
 * except the head picture, which defaults to "" directly. Missing courseType and arrangeStatus
 * become 0. The Parcel constructor and writeToParcel must stay in step field by field.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A student's order as the arranging screens list it, with how far its lessons are arranged
 * (arrangeStatus 0 none, 1 partly, 2 all). JSON keys: orderId, studentId, studentName,
 * studentHeadPic, subjectName, courseType, arrangeStatus.
 */
public class ArrangeTimetable implements Parcelable {

	private int id;
	private String orderId;
	private String studentId;
	private String studentName;
	private String studentHeadPic;
	private String subjectName;
	private int courseType;
	private int arrangeStatus;

	public ArrangeTimetable() {
	}

	protected ArrangeTimetable(Parcel in) {
		id = in.readInt();
		orderId = in.readString();
		studentId = in.readString();
		studentName = in.readString();
		studentHeadPic = in.readString();
		subjectName = in.readString();
		courseType = in.readInt();
		arrangeStatus = in.readInt();
	}

	public static ArrayList<ArrangeTimetable> createArrangeTimetableList(JSONArray array) {
		ArrayList<ArrangeTimetable> list = new ArrayList<ArrangeTimetable>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// A non-object element is skipped rather than failing the whole parse; a null
				// array yields an empty list.
				if (jo == null) {
					continue;
				}
				ArrangeTimetable t = new ArrangeTimetable();
				t.orderId = BeanUtils.optString(jo, "orderId");
				t.studentId = BeanUtils.optString(jo, "studentId");
				t.studentName = BeanUtils.optString(jo, "studentName");
				// Defaults to "" here, and the getter also maps null to "". Callers therefore get
				// a non-null url whether the value came from JSON or from a setter that was given
				// null.
				t.studentHeadPic = jo.optString("studentHeadPic", "");
				t.subjectName = BeanUtils.optString(jo, "subjectName");
				t.courseType = jo.optInt("courseType", 0);
				// 0 when the key is absent; on the 0/1/2 scale above, a missing status reads as
				// nothing arranged.
				t.arrangeStatus = jo.optInt("arrangeStatus", 0);
				list.add(t);
			}
		}
		return list;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	/** The url of the student's head photo; "" when there is none. */
	public String getStudentHeadPic() {
		return studentHeadPic == null ? "" : studentHeadPic;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public int getCourseType() {
		return courseType;
	}

	public int getArrangeStatus() {
		return arrangeStatus;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public void setStudentHeadPic(String studentHeadPic) {
		this.studentHeadPic = studentHeadPic;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public void setArrangeStatus(int arrangeStatus) {
		this.arrangeStatus = arrangeStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must mirror the Parcel constructor exactly: one int, five strings, then two
		// ints. Swapping any two would shift every later field on read.
		dest.writeInt(id);
		dest.writeString(orderId);
		dest.writeString(studentId);
		dest.writeString(studentName);
		dest.writeString(studentHeadPic);
		dest.writeString(subjectName);
		dest.writeInt(courseType);
		dest.writeInt(arrangeStatus);
	}

	public static final Creator<ArrangeTimetable> CREATOR = new Creator<ArrangeTimetable>() {
		@Override
		public ArrangeTimetable createFromParcel(Parcel in) {
			return new ArrangeTimetable(in);
		}

		@Override
		public ArrangeTimetable[] newArray(int size) {
			return new ArrangeTimetable[size];
		}
	};
}
