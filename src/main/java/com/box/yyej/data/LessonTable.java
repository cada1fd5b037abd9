/*
 * Builds the lesson table of one order from server JSON, keeps its list of lessons editable by
 * lesson id, and moves the whole table between Android components as a parcel. createLessonTable
 * fills the fields and delegates nested objects to their factories, also making sure a student
 * object and a student id both exist. updateLesson, updateLessonStatus and deleteLesson then
 * change the lessons list in place through the shared indexOf lookup. The parcel writes the
 * lesson-change info last, behind a presence flag, and the parcel constructor must read fields in
 * the same order.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.Teacher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The lessons of one order: who learns what, where, and the lessons arranged so far. The app
 * finds a lesson table by the id of its order. JSON keys: id, order, student, studentId, subject,
 * teacher, address, orderAddress, courseType, lessonCount, lessonDuration (minutes), startDate,
 * endDate, version, unSignInCnt (lessons not yet signed in), lessons, listInfo (lesson changes:
 * version, insertList, updateList, deleteList).
 */
public class LessonTable implements Parcelable {

	private String id;
	/**
	 * Created through com.box.yyej.sqlite.db.Order.createOrder and held as this package's Order
	 * type.
	 */
	private transient Order order;
	private transient Student student;
	private String studentId;
	private transient Subject subject;
	private transient Teacher teacher;
	private transient Site address;
	private String orderAddress;
	private int courseType;
	private int lessonCount;
	private int lessonDuration;
	private Date startDate;
	private Date endDate;
	private int version;
	private int unSignInCnt;
	/**
	 * Stays null until JSON or a parcel fills it or updateLesson creates it; the lookup methods
	 * treat null as having no lessons.
	 */
	private transient ArrayList<Lesson> lessons;
	private transient ListInfo listInfo;

	public LessonTable() {
	}

	protected LessonTable(Parcel in) {
		id = in.readString();
		order = in.readParcelable(Order.class.getClassLoader());
		student = in.readParcelable(Student.class.getClassLoader());
		studentId = in.readString();
		subject = in.readParcelable(Subject.class.getClassLoader());
		teacher = in.readParcelable(Teacher.class.getClassLoader());
		address = in.readParcelable(Site.class.getClassLoader());
		orderAddress = in.readString();
		courseType = in.readInt();
		lessonCount = in.readInt();
		lessonDuration = in.readInt();
		startDate = BeanUtils.readDate(in);
		endDate = BeanUtils.readDate(in);
		version = in.readInt();
		unSignInCnt = in.readInt();
		lessons = in.createTypedArrayList(Lesson.CREATOR);
		// A flag of 1 means a ListInfo follows as its version and then the adding, updating and
		// deleting lists in that order; 0 leaves listInfo null.
		if (in.readInt() == 1) {
			int listVersion = in.readInt();
			listInfo = new ListInfo(listVersion, in.createTypedArrayList(Lesson.CREATOR),
					in.createTypedArrayList(Lesson.CREATOR), in.createTypedArrayList(Lesson.CREATOR));
		}
	}

	public static LessonTable createLessonTable(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		LessonTable table = new LessonTable();
		table.id = BeanUtils.optString(jo, "id");
		table.order = com.box.yyej.sqlite.db.Order.createOrder(jo.optJSONObject("order"));
		table.student = Student.createStudent(jo.optJSONObject("student"));
		table.studentId = BeanUtils.optString(jo, "studentId");
		// When the JSON has no student object, a bare Student holding only studentId (possibly
		// null) is made, so a table read from JSON has a non-null student; when the object exists
		// but studentId is missing, the id is taken from it. If both are present they are kept as
		// given, even if they differ.
		if (table.student == null) {
			table.student = new Student();
			table.student.setID(table.studentId);
		} else if (table.studentId == null) {
			table.studentId = table.student.getID();
		}
		table.subject = Subject.createSubject(jo.optJSONObject("subject"));
		table.teacher = Teacher.createTeacher(jo.optJSONObject("teacher"));
		table.address = Site.createSite(jo.optJSONObject("address"));
		table.orderAddress = BeanUtils.optString(jo, "orderAddress");
		table.courseType = jo.optInt("courseType", 0);
		table.lessonCount = jo.optInt("lessonCount", 0);
		table.lessonDuration = jo.optInt("lessonDuration", 0);
		table.startDate = BeanUtils.optDate(jo, "startDate");
		table.endDate = BeanUtils.optDate(jo, "endDate");
		table.version = jo.optInt("version", 0);
		table.unSignInCnt = jo.optInt("unSignInCnt", 0);
		table.lessons = Lesson.createLessonList(jo.optJSONArray("lessons"));
		// listInfo is null when the JSON has no listInfo object, which is what the parcel's 0 flag
		// records.
		table.listInfo = ListInfo.createLessonListInfo(jo.optJSONObject("listInfo"));
		return table;
	}

	public static ArrayList<LessonTable> createLessonTableList(JSONArray array) {
		ArrayList<LessonTable> list = new ArrayList<LessonTable>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				LessonTable table = createLessonTable(array.optJSONObject(i));
				if (table != null) {
					list.add(table);
				}
			}
		}
		return list;
	}

	/**
	 * Replaces the lesson of the same id, or adds it.
	 */
	public boolean updateLesson(Lesson lesson) {
		// A null lesson is refused with false; otherwise the result is true whether the lesson
		// replaced another or was appended.
		if (lesson == null) {
			return false;
		}
		if (lessons == null) {
			lessons = new ArrayList<Lesson>();
		}
		// Lessons with a null id never match, so such a lesson is appended again on every call.
		int index = indexOf(lesson.getID());
		if (index >= 0) {
			lessons.set(index, lesson);
			return true;
		}
		return lessons.add(lesson);
	}

	/**
	 * @return false when no lesson has this id
	 */
	public boolean updateLessonStatus(String lessonId, byte status) {
		// indexOf returns -1 when lessons is null, so this returns false without touching the
		// list.
		int index = indexOf(lessonId);
		if (index < 0) {
			return false;
		}
		lessons.get(index).setStatus(status);
		return true;
	}

	/**
	 * @return false when no lesson has this id
	 */
	public boolean deleteLesson(String lessonId) {
		int index = indexOf(lessonId);
		if (index < 0) {
			return false;
		}
		// Removes by position, so when the list holds duplicates only the first lesson with this
		// id goes.
		lessons.remove(index);
		return true;
	}

	private int indexOf(String lessonId) {
		if (lessons != null && lessonId != null) {
			for (int i = 0; i < lessons.size(); i++) {
				// Null entries are skipped and the first match wins, e.g. entries [a, null, b]
				// searched for b give 2.
				if (lessons.get(i) != null && lessonId.equals(lessons.get(i).getID())) {
					return i;
				}
			}
		}
		return -1;
	}

	public String getID() {
		return id;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
		// Keeps studentId in step with the student, clearing it when the student is null.
		studentId = student == null ? null : student.getID();
	}

	public String getStudentId() {
		return studentId;
	}

	public Subject getSubject() {
		return subject;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public Site getAddress() {
		return address;
	}

	/** The address written on the order. */
	public String getOrderAddress() {
		return orderAddress;
	}

	public int getCourseType() {
		return courseType;
	}

	public int getLessonCount() {
		return lessonCount;
	}

	/** Minutes of one lesson. */
	public int getLessonDuration() {
		return lessonDuration;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * @return false for a negative version, which is refused
	 */
	public boolean setVersion(int version) {
		// A refused negative leaves the old version in place.
		if (version < 0) {
			return false;
		}
		this.version = version;
		return true;
	}

	public int getUnSignInCnt() {
		return unSignInCnt;
	}

	public void setUnSignInCnt(int unSignInCnt) {
		this.unSignInCnt = unSignInCnt;
	}

	public ArrayList<Lesson> getLessons() {
		return lessons;
	}

	/**
	 * Replaces the lessons and the version.
	 */
	public void setLessons(int version, ArrayList<Lesson> lessons) {
		this.version = version;
		// The caller's list is kept, not copied, so later updateLesson or deleteLesson calls
		// change it too.
		this.lessons = lessons;
	}

	/** The lesson changes of the server's answer, or null. */
	public ListInfo getListInfo() {
		return listInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeParcelable(order, flags);
		dest.writeParcelable(student, flags);
		dest.writeString(studentId);
		dest.writeParcelable(subject, flags);
		dest.writeParcelable(teacher, flags);
		dest.writeParcelable(address, flags);
		dest.writeString(orderAddress);
		dest.writeInt(courseType);
		dest.writeInt(lessonCount);
		dest.writeInt(lessonDuration);
		BeanUtils.writeDate(dest, startDate);
		BeanUtils.writeDate(dest, endDate);
		dest.writeInt(version);
		dest.writeInt(unSignInCnt);
		// A null lessons list is written as a null marker and read back as null by
		// createTypedArrayList.
		dest.writeTypedList(lessons);
		if (listInfo == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeInt(listInfo.getVersion());
			// The unchecked casts rely on the lists holding Lesson objects, as
			// createLessonListInfo builds them and the parcel constructor reads them.
			dest.writeTypedList((List<Lesson>) listInfo.getAddingList());
			dest.writeTypedList((List<Lesson>) listInfo.getUpdatingList());
			dest.writeTypedList((List<Lesson>) listInfo.getDeletingList());
		}
	}

	public static final Creator<LessonTable> CREATOR = new Creator<LessonTable>() {
		@Override
		public LessonTable createFromParcel(Parcel in) {
			return new LessonTable(in);
		}

		@Override
		public LessonTable[] newArray(int size) {
			return new LessonTable[size];
		}
	};
}
