/*
 * Extends a timetable row with the Order and Student it belongs to. The two-argument constructor
 * copies the student's id, name and head image, and the row's order id, subject, course type and
 * arrange status, into the inherited fields. None of these, nor the student, is written to a
 * parcel.
 */
package com.box.yyej.teacher.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.sqlite.db.Student;

/**
 * Pairs an order with a student: a row of the course table. Only the order survives parceling.
 */
public class StudentInCourse extends ArrangeTimetable {

	//《课程报名表》 订单信息
	Order order;

	Student student;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags the value with its type, so the constructor's readValue needs a class
		// loader that can find Order.
		dest.writeValue(order);
	}

	public StudentInCourse(Parcel parcel){
		ClassLoader classLoader = getClass().getClassLoader();
		setOrder((Order)parcel.readValue(classLoader));
	}

	public static final Parcelable.Creator<StudentInCourse> CREATOR = new Parcelable.Creator<StudentInCourse>(){

		@Override
		public StudentInCourse createFromParcel(Parcel source) {
			return new StudentInCourse(source);
		}

		@Override
		public StudentInCourse[] newArray(int size) {
			return new StudentInCourse[size];
		}
	};

	public StudentInCourse(){	}

	/** A course-table row of the student: one of his lessonTables. */
	public StudentInCourse(Student student, ArrangeTimetable row) {
		// Both arguments must be non-null. The order field is left null.
		setStudent(student);
		setOrderId(row.getOrderId());
		setStudentId(student.getID());
		setStudentName(student.getName());
		setStudentHeadPic(student.getHeadUrl());
		setSubjectName(row.getSubjectName());
		setCourseType(row.getCourseType());
		setArrangeStatus(row.getArrangeStatus());
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public Order getOrder() {
		return order;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}
}
