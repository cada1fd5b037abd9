package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;
import com.box.yyej.sqlite.db.relation.StudySubject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a student wants to learn: subjects, times, the way of the lessons and the teacher wanted.
 * lessonType 0 is one to one; serviceType 0 the student comes, 1 the teacher visits; subjectLevel
 * -2 to -1 a level of the student; teacherGender -1 any, 0 female, 1 male. JSON keys: subjects
 * (array of subjects), time, lessonType, subjectLevel, serviceType, teacherGender, distance,
 * remark.
 */
public class StudyNotice implements Parcelable {

	/** The subjects asked for, as relation rows that DatabaseManager stores. */
	public List<StudySubject> subjects;
	private String time;
	private int lessonType;
	private int subjectLevel;
	private int serviceType;
	private int teacherGender = -1;
	/** Metres between the student and the teacher wanted at most. */
	private float distance;
	private String remark;

	private transient Student student;

	public StudyNotice() {
	}

	protected StudyNotice(Parcel in) {
		ArrayList<Subject> list = in.createTypedArrayList(Subject.CREATOR);
		time = in.readString();
		lessonType = in.readInt();
		subjectLevel = in.readInt();
		serviceType = in.readInt();
		teacherGender = in.readInt();
		distance = in.readFloat();
		remark = in.readString();
		setSubjects(list);
	}

	public static StudyNotice createStudyNotice(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		StudyNotice notice = new StudyNotice();
		notice.time = BeanUtils.optString(jo, "time");
		notice.lessonType = jo.optInt("lessonType", 0);
		notice.subjectLevel = jo.optInt("subjectLevel", 0);
		notice.serviceType = jo.optInt("serviceType", 0);
		notice.teacherGender = jo.optInt("teacherGender", -1);
		notice.distance = (float) jo.optDouble("distance", 0);
		notice.remark = BeanUtils.optString(jo, "remark");
		notice.setSubjects(Subject.createSubjectList(jo.optJSONArray("subjects")));
		return notice;
	}

	public static ArrayList<StudyNotice> createStudyNoticeList(JSONArray array) {
		ArrayList<StudyNotice> list = new ArrayList<StudyNotice>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				StudyNotice notice = createStudyNotice(array.optJSONObject(i));
				if (notice != null) {
					list.add(notice);
				}
			}
		}
		return list;
	}

	/**
	 * Makes the notice the student's, which its subject rows then name.
	 */
	void setStudent(Student student) {
		this.student = student;
		setSubjects(getSubjects());
	}

	private void setSubjects(List<Subject> list) {
		subjects = new ArrayList<StudySubject>();
		if (list != null) {
			for (Subject subject : list) {
				subjects.add(new StudySubject(student, subject));
			}
		}
	}

	public ArrayList<Subject> getSubjects() {
		ArrayList<Subject> list = new ArrayList<Subject>();
		if (subjects != null) {
			for (StudySubject ss : subjects) {
				list.add(ss.subject);
			}
		}
		return list;
	}

	public String getTime() {
		return time;
	}

	public int getLessonType() {
		return lessonType;
	}

	public int getSubjectLevel() {
		return subjectLevel;
	}

	public int getServiceType() {
		return serviceType;
	}

	public int getTeacherGender() {
		return teacherGender;
	}

	public float getDistance() {
		return distance;
	}

	public String getRemark() {
		return remark;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(getSubjects());
		dest.writeString(time);
		dest.writeInt(lessonType);
		dest.writeInt(subjectLevel);
		dest.writeInt(serviceType);
		dest.writeInt(teacherGender);
		dest.writeFloat(distance);
		dest.writeString(remark);
	}

	public static final Creator<StudyNotice> CREATOR = new Creator<StudyNotice>() {
		@Override
		public StudyNotice createFromParcel(Parcel in) {
			return new StudyNotice(in);
		}

		@Override
		public StudyNotice[] newArray(int size) {
			return new StudyNotice[size];
		}
	};
}
