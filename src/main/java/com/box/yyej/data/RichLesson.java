/*
 * Builds timeline lessons from a JSON array. Each entry is read first by Lesson's readLesson for
 * the lesson's own fields, then by this class for the lesson table's fields. The caller's
 * targetType decides whether the other party is read as a student or a teacher. Between screens
 * the lesson travels as a Parcel: writeToParcel writes Lesson's part and then this class's fields
 * in a fixed order, which the Parcel constructor reads back in the same order.
 */
package com.box.yyej.data;

import android.os.Parcel;

import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.Teacher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * A lesson together with what the timeline shows of its lesson table: the table's id, subject,
 * the other party (target), address, lesson count, the course's first and last day, and the id of
 * the order. JSON keys: those of {@link Lesson}, and lessonTable, subject, target, address,
 * lessonCount, courseStartDate, courseEndDate, order.
 */
public class RichLesson extends Lesson {

	private String lessonTable;
	private Subject subject;
	private Person target;
	private Site address;
	private int lessonCount;
	private Date courseStartDate;
	private Date courseEndDate;
	private String order;

	/**
	 * Copies only the Lesson part; the table fields keep Java defaults (null, and 0 for
	 * lessonCount) until set.
	 */
	public RichLesson(Lesson lesson) {
		super(lesson);
	}

	/**
	 * Used only by createRichLessonList, which fills every field itself.
	 */
	private RichLesson() {
	}

	protected RichLesson(Parcel in) {
		// Must come first, because writeToParcel writes the superclass's part before this class's
		// fields.
		super(in);
		lessonTable = in.readString();
		subject = in.readParcelable(Subject.class.getClassLoader());
		// writeParcelable stores the concrete class, so a Student or Teacher target comes back as
		// that class; the loader only has to find it.
		target = in.readParcelable(Person.class.getClassLoader());
		address = in.readParcelable(Site.class.getClassLoader());
		lessonCount = in.readInt();
		courseStartDate = BeanUtils.readDate(in);
		courseEndDate = BeanUtils.readDate(in);
		order = in.readString();
	}

	/**
	 * @param targetType 1 when the targets are students (the teacher's lessons), 0 when they are
	 *            teachers
	 */
	public static ArrayList<RichLesson> createRichLessonList(JSONArray array, byte targetType) {
		ArrayList<RichLesson> list = new ArrayList<RichLesson>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				if (jo == null) {
					continue;
				}
				RichLesson lesson = new RichLesson();
				lesson.readLesson(jo);
				lesson.lessonTable = BeanUtils.optString(jo, "lessonTable");
				lesson.subject = Subject.createSubject(jo.optJSONObject("subject"));
				JSONObject target = jo.optJSONObject("target");
				// Only 1 selects a student; 0, and any other value such as 2, reads the target as
				// a teacher.
				lesson.target = targetType == 1 ? Student.createStudent(target)
						: Teacher.createTeacher(target);
				lesson.address = Site.createSite(jo.optJSONObject("address"));
				// A missing lessonCount reads as 0.
				lesson.lessonCount = jo.optInt("lessonCount", 0);
				lesson.courseStartDate = BeanUtils.optDate(jo, "courseStartDate");
				lesson.courseEndDate = BeanUtils.optDate(jo, "courseEndDate");
				lesson.order = BeanUtils.optString(jo, "order");
				list.add(lesson);
			}
		}
		return list;
	}

	public void setLessonTable(String lessonTable) {
		this.lessonTable = lessonTable;
	}

	public Subject getSubject() {
		return subject;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public Person getTarget() {
		return target;
	}

	public void setTarget(Person target) {
		this.target = target;
	}

	public Site getAddress() {
		return address;
	}

	public void setAddress(Site address) {
		this.address = address;
	}

	public int getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}

	public void setCourseStartDate(Date courseStartDate) {
		this.courseStartDate = courseStartDate;
	}

	public void setCourseEndDate(Date courseEndDate) {
		this.courseEndDate = courseEndDate;
	}

	/** The id of the lesson's order. */
	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added here must be read at the same place in the Parcel constructor, or every
		// later field reads the wrong bytes.
		super.writeToParcel(dest, flags);
		dest.writeString(lessonTable);
		dest.writeParcelable(subject, flags);
		dest.writeParcelable(target, flags);
		dest.writeParcelable(address, flags);
		dest.writeInt(lessonCount);
		BeanUtils.writeDate(dest, courseStartDate);
		BeanUtils.writeDate(dest, courseEndDate);
		dest.writeString(order);
	}

	public static final Creator<RichLesson> CREATOR = new Creator<RichLesson>() {
		@Override
		public RichLesson createFromParcel(Parcel in) {
			return new RichLesson(in);
		}

		@Override
		public RichLesson[] newArray(int size) {
			return new RichLesson[size];
		}
	};
}
