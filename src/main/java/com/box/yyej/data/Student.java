package com.box.yyej.data;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A student as the lesson screens name one; the same as {@link com.box.yyej.sqlite.db.Student},
 * whose JSON keys it reads.
 */
public class Student extends com.box.yyej.sqlite.db.Student {

	public Student() {
	}

	protected Student(Parcel in) {
		super(in);
	}

	public static Student createStudent(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Student student = new Student();
		student.readStudent(jo);
		return student;
	}

	public static final Creator<Student> CREATOR = new Creator<Student>() {
		@Override
		public Student createFromParcel(Parcel in) {
			return new Student(in);
		}

		@Override
		public Student[] newArray(int size) {
			return new Student[size];
		}
	};
}
