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

	/**
	 * Course types of lesson types 0..3 (1 to 1, 1 to 2, 1 to 3, 1 to more) where the student
	 * comes; one more where the teacher visits.
	 */
	private static final int[] COURSE_TYPES = { 1, 5, 7, 3 };
	
	//《课程报名表》 订单信息
	Order order;

	Student student;


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only order is written. After a round trip through a Parcel, student is always null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(order);
	}

	/**
	 * readValue needs this class loader to rebuild the Order. It must match the single writeValue
	 * call.
	 */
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

	/** The student's order as a course-table row with the given arrange status. */
	public StudentInCourse(Student student, Order order, int arrangeStatus) {
		setStudent(student);
		setOrder(order);
		setOrderId(order.getID());
		setStudentId(student.getID());
		setStudentName(student.getName());
		setStudentHeadPic(student.getHeadUrl());
		setSubjectName(order.getSubject() == null ? null : order.getSubject().getName());
		int lessonType = order.getLessonType() == null ? 0
				: Math.min(order.getLessonType().getType(), 3);
		int visit = order.getServiceType() == null ? 0 : order.getServiceType().getType();
		setCourseType(COURSE_TYPES[lessonType] + visit);
		setArrangeStatus(arrangeStatus);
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
