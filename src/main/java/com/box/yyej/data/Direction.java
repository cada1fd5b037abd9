/*
 * Describes a group of students a course is aimed at. It is read from JSON, written back as JSON
 * that holds only student ids, and passed between components as a Parcelable. The copy constructor
 * gives a copy whose student list can be edited without touching the original.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.sqlite.db.Student;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Whom a course is meant for: a group of the teacher's students (type -1 is "no student in
 * particular"), with the students of that group. JSON keys: type, name, students (array of
 * students).
 */
public class Direction implements Parcelable {

	/**
	 * Stored as a byte and JSON values are cast to it, so a value outside -128 to 127 wraps; 300
	 * becomes 44.
	 */
	private byte type;
	private String name;
	private List<Student> students;

	public Direction() {
	}

	/**
	 * A copy; the student list is copied, the students shared.
	 */
	public Direction(Direction other) {
		// other must not be null; the Student objects themselves are shared between the two
		// copies.
		type = other.type;
		name = other.name;
		students = other.students == null ? null : new ArrayList<Student>(other.students);
	}

	/**
	 * The read order must match writeToParcel: type, name, then the typed student list.
	 */
	protected Direction(Parcel in) {
		type = in.readByte();
		name = in.readString();
		students = in.createTypedArrayList(Student.CREATOR);
	}

	public static Direction createDirection(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Direction direction = new Direction();
		// An absent type reads as 0.
		direction.type = (byte) jo.optInt("type", 0);
		direction.name = BeanUtils.optString(jo, "name");
		direction.students = Student.createStudentList(jo.optJSONArray("students"));
		return direction;
	}

	public static ArrayList<Direction> createDirectionList(JSONArray array) {
		ArrayList<Direction> list = new ArrayList<Direction>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Direction direction = createDirection(array.optJSONObject(i));
				if (direction != null) {
					list.add(direction);
				}
			}
		}
		return list;
	}

	/**
	 * Package-private and used when a course is written to JSON. Null directions and null students
	 * are skipped, and each student is reduced to an object holding only its id, so the server
	 * receives references instead of full student records.
	 */
	static JSONArray createJSONArray(List<Direction> directions) throws JSONException {
		JSONArray array = new JSONArray();
		if (directions != null) {
			for (Direction d : directions) {
				if (d == null) {
					continue;
				}
				JSONObject jo = new JSONObject();
				jo.put("type", d.type);
				jo.putOpt("name", d.name);
				JSONArray students = new JSONArray();
				if (d.students != null) {
					for (Student s : d.students) {
						if (s != null) {
							students.put(new JSONObject().putOpt("id", s.getID()));
						}
					}
				}
				jo.put("students", students);
				array.put(jo);
			}
		}
		return array;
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

	public List<Student> getStudents() {
		return students;
	}

	public void setStudents(List<Student> students) {
		this.students = students;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(type);
		dest.writeString(name);
		dest.writeTypedList(students);
	}

	public static final Creator<Direction> CREATOR = new Creator<Direction>() {
		@Override
		public Direction createFromParcel(Parcel in) {
			return new Direction(in);
		}

		@Override
		public Direction[] newArray(int size) {
			return new Direction[size];
		}
	};
}
