package com.box.yyej.sqlite.db;

import android.os.Parcel;

import com.box.yyej.data.BeanUtils;
import com.box.yyej.sqlite.db.relation.StudentSubject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A student. The subjects a student learns are held as relation rows (studentSubjects), which
 * DatabaseManager stores next to the student. JSON keys: those of {@link Person}, and phone,
 * hasRelationship, the object address (a site), the object studyNotice, the array subjects and the
 * array lessonTables (the student's orders with the teacher as course-table rows, keys of
 * {@link ArrangeTimetable}).
 */
public class Student extends Person {

	private String phone;
	/** Whether the student already has lessons with this teacher. */
	private boolean hasRelationship;

	/** Where the student lives; not stored. */
	public transient Site address;
	/** What the student wants to learn; not stored (its subjects are). */
	public transient StudyNotice studyNotice;
	public transient List<StudentSubject> studentSubjects;
	/** The student's orders on the course table; neither stored nor parceled. */
	public transient ArrayList<ArrangeTimetable> lessonTables;

	public Student() {
	}

	public Student(String name, String headUrl) {
		this.name = name;
		this.headUrl = headUrl;
	}

	protected Student(Parcel in) {
		super(in);
		phone = in.readString();
		hasRelationship = BeanUtils.readBoolean(in);
		address = in.readParcelable(Site.class.getClassLoader());
		studyNotice = in.readParcelable(StudyNotice.class.getClassLoader());
		if (studyNotice != null) {
			studyNotice.setStudent(this);
		}
		setSubjects(in.createTypedArrayList(Subject.CREATOR));
	}

	public static Student createStudent(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Student student = new Student();
		student.readStudent(jo);
		return student;
	}

	protected void readStudent(JSONObject jo) {
		readPerson(jo);
		phone = BeanUtils.optString(jo, "phone");
		hasRelationship = jo.optBoolean("hasRelationship", false);
		address = Site.createSite(jo.optJSONObject("address"));
		studyNotice = StudyNotice.createStudyNotice(jo.optJSONObject("studyNotice"));
		if (studyNotice != null) {
			studyNotice.setStudent(this);
		}
		setSubjects(Subject.createSubjectList(jo.optJSONArray("subjects")));
		lessonTables = ArrangeTimetable.createArrangeTimetableList(jo.optJSONArray("lessonTables"));
	}

	public static ArrayList<Student> createStudentList(JSONArray array) {
		ArrayList<Student> list = new ArrayList<Student>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Student student = createStudent(array.optJSONObject(i));
				if (student != null) {
					list.add(student);
				}
			}
		}
		return list;
	}

	public ArrayList<Subject> getSubjects() {
		ArrayList<Subject> subjects = new ArrayList<Subject>();
		if (studentSubjects != null) {
			for (StudentSubject ss : studentSubjects) {
				subjects.add(ss.subject);
			}
		}
		return subjects;
	}

	private void setSubjects(List<Subject> subjects) {
		studentSubjects = new ArrayList<StudentSubject>();
		if (subjects != null) {
			for (Subject subject : subjects) {
				studentSubjects.add(new StudentSubject(this, subject));
			}
		}
	}

	public String getPhone() {
		return phone;
	}

	public boolean isHasRelationship() {
		return hasRelationship;
	}

	public void setHasRelationship(boolean hasRelationship) {
		this.hasRelationship = hasRelationship;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(phone);
		BeanUtils.writeBoolean(dest, hasRelationship);
		dest.writeParcelable(address, flags);
		dest.writeParcelable(studyNotice, flags);
		dest.writeTypedList(getSubjects());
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
