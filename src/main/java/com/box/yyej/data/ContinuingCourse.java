/*
 * Pairs a student with the course offered to continue and passes the pair between Android
 * components as a Parcelable, writing both as nested parcelables.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student's order to continue a course: the student and the course offered to continue.
 */
public class ContinuingCourse implements Parcelable {

	private Student student;
	private Course course;

	public ContinuingCourse() {
	}

	protected ContinuingCourse(Parcel in) {
		// The read order must match writeToParcel, student first and then course; either comes
		// back null if null was written.
		student = in.readParcelable(Student.class.getClassLoader());
		course = in.readParcelable(Course.class.getClassLoader());
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(student, flags);
		dest.writeParcelable(course, flags);
	}

	public static final Creator<ContinuingCourse> CREATOR = new Creator<ContinuingCourse>() {
		@Override
		public ContinuingCourse createFromParcel(Parcel in) {
			return new ContinuingCourse(in);
		}

		@Override
		public ContinuingCourse[] newArray(int size) {
			return new ContinuingCourse[size];
		}
	};
}
