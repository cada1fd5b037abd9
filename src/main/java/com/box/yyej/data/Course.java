/*
 * Models a teacher's course, converts it to and from the server's JSON, and passes it between
 * components as a Parcelable. createCourse builds a course and its nested lists from JSON,
 * createJSONObject writes them back, and the static helpers search a list of courses by subject
 * and course type, for choosing and for pricing. setSubject keeps subjectId in step with subject,
 * so code that changes the subject should go through it. teacherId and subjectId travel only in
 * the parcel, never in the JSON.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.Teacher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A course the teacher offers: one subject taught one way. Course type 1, 5, 7, 3 are one to
 * one, two, three and N with the student coming; 2, 6, 8 the same with the teacher visiting. Its
 * levels and packages are stored as rows of their own under the course's id; the other lists
 * are not stored. JSON keys: id, subject, courseType, available, lessonCount, lessonDuration
 * (minutes), havingForetaste (a trial lesson is offered), remark, and the arrays subjectLevels,
 * lessonPackages, lessonTypes, serviceTypes, directions.
 */
public class Course implements Parcelable {

	private String id;
	/** The id of the teacher the course is stored for. */
	private String teacherId;
	/** The id of the subject, kept as a column to find the courses of a subject. */
	private String subjectId;
	private Subject subject;
	private int courseType;
	private boolean available;
	private int lessonCount;
	private int lessonDuration;
	private boolean havingForetaste;
	private String remark;
	/**
	 * transient only affects Java serialization; writeToParcel still writes all five lists.
	 * subjectLevels starts empty, so a course made with the no-argument constructor returns a list
	 * from getSubjectLevels, while the other lists start null.
	 */
	private transient ArrayList<SubjectLevel> subjectLevels = new ArrayList<SubjectLevel>();
	private transient ArrayList<LessonPackage> lessonPackages;
	private transient ArrayList<LessonType> lessonTypes;
	private transient ArrayList<ServiceType> serviceTypes;
	private transient List<Direction> directions;

	public Course() {
	}

	/**
	 * Fields are read in the order writeToParcel writes them, so any change in one place needs the
	 * same change in the other. A list written as null comes back null from createTypedArrayList
	 * and replaces the initial empty subjectLevels.
	 */
	protected Course(Parcel in) {
		id = in.readString();
		teacherId = in.readString();
		subjectId = in.readString();
		subject = in.readParcelable(Subject.class.getClassLoader());
		courseType = in.readInt();
		available = BeanUtils.readBoolean(in);
		lessonCount = in.readInt();
		lessonDuration = in.readInt();
		havingForetaste = BeanUtils.readBoolean(in);
		remark = in.readString();
		subjectLevels = in.createTypedArrayList(SubjectLevel.CREATOR);
		lessonPackages = in.createTypedArrayList(LessonPackage.CREATOR);
		lessonTypes = in.createTypedArrayList(LessonType.CREATOR);
		serviceTypes = in.createTypedArrayList(ServiceType.CREATOR);
		directions = in.createTypedArrayList(Direction.CREATOR);
	}

	public static Course createCourse(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Course course = new Course();
		course.id = BeanUtils.optString(jo, "id");
		// Goes through setSubject rather than the field so that subjectId is taken from the parsed
		// subject's id.
		course.setSubject(Subject.createSubject(jo.optJSONObject("subject")));
		course.courseType = jo.optInt("courseType", 0);
		course.available = jo.optBoolean("available", false);
		course.lessonCount = jo.optInt("lessonCount", 0);
		course.lessonDuration = jo.optInt("lessonDuration", 0);
		course.havingForetaste = jo.optBoolean("havingForetaste", false);
		course.remark = BeanUtils.optString(jo, "remark");
		course.subjectLevels = SubjectLevel.createSubjectLevelList(jo.optJSONArray("subjectLevels"));
		course.lessonPackages = LessonPackage.createLessonPackageList(jo.optJSONArray("lessonPackages"));
		course.lessonTypes = new ArrayList<LessonType>();
		// length() is called without a null check, so this needs optArray to return an array even
		// when the key is absent. Entries for which createLessonType gives null are skipped.
		JSONArray array = BeanUtils.optArray(jo, "lessonTypes");
		for (int i = 0; i < array.length(); i++) {
			LessonType lessonType = LessonType.createLessonType(array.optJSONObject(i));
			if (lessonType != null) {
				course.lessonTypes.add(lessonType);
			}
		}
		course.serviceTypes = new ArrayList<ServiceType>();
		array = BeanUtils.optArray(jo, "serviceTypes");
		for (int i = 0; i < array.length(); i++) {
			ServiceType serviceType = ServiceType.createServiceType(array.optJSONObject(i));
			if (serviceType != null) {
				course.serviceTypes.add(serviceType);
			}
		}
		course.directions = Direction.createDirectionList(jo.optJSONArray("directions"));
		return course;
	}

	public static ArrayList<Course> createCourseList(JSONArray array) {
		ArrayList<Course> list = new ArrayList<Course>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Entries that are not JSON objects reach createCourse as null and are dropped, so
				// the result can be shorter than the array but is never null.
				Course course = createCourse(array.optJSONObject(i));
				if (course != null) {
					list.add(course);
				}
			}
		}
		return list;
	}

	public static JSONObject createJSONObject(Course course) throws JSONException {
		if (course == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		// putOpt leaves out null values, so a course without an id is sent without an id key. The
		// primitive fields use put and are always present, while teacherId and subjectId are never
		// sent.
		jo.putOpt("id", course.id);
		jo.putOpt("subject", Subject.createJSONObject(course.subject));
		jo.put("courseType", course.courseType);
		jo.put("available", course.available);
		jo.put("lessonCount", course.lessonCount);
		jo.put("lessonDuration", course.lessonDuration);
		jo.put("havingForetaste", course.havingForetaste);
		jo.putOpt("remark", course.remark);
		jo.put("subjectLevels", SubjectLevel.createJSONArray(course.subjectLevels));
		// Null packages are skipped rather than written as JSON null; the lesson and service type
		// arrays below follow the same rule.
		JSONArray packages = new JSONArray();
		if (course.lessonPackages != null) {
			for (LessonPackage p : course.lessonPackages) {
				if (p != null) {
					packages.put(LessonPackage.createJSONObject(p));
				}
			}
		}
		jo.put("lessonPackages", packages);
		JSONArray types = new JSONArray();
		if (course.lessonTypes != null) {
			for (LessonType t : course.lessonTypes) {
				if (t != null) {
					types.put(LessonType.createJSONObject(t));
				}
			}
		}
		jo.put("lessonTypes", types);
		JSONArray services = new JSONArray();
		if (course.serviceTypes != null) {
			for (ServiceType s : course.serviceTypes) {
				if (s != null) {
					services.put(ServiceType.createJSONObject(s));
				}
			}
		}
		jo.put("serviceTypes", services);
		// Directions are written with only the ids of their students, not the full student
		// objects.
		jo.put("directions", Direction.createJSONArray(course.directions));
		return jo;
	}

	// ------------------------- over a list of courses -------------------------

	private static boolean isOf(Course course, Subject subject) {
		// A course matches a subject only when both ids are non-null and equal; a null course,
		// subject or id never matches, so two subjects without ids never count as the same.
		return course != null && course.subject != null && subject != null
				&& course.subject.getID() != null && course.subject.getID().equals(subject.getID());
	}

	/**
	 * Returns the first course with this subject and type, so a later course with the same pair is
	 * never seen by the getters below.
	 */
	private static Course find(ArrayList<Course> courses, Subject subject, int courseType) {
		if (courses != null) {
			for (Course course : courses) {
				if (isOf(course, subject) && course.courseType == courseType) {
					return course;
				}
			}
		}
		return null;
	}

	/**
	 * The subjects of the courses, each once, in the courses' order.
	 */
	public static ArrayList<Subject> getDistinctSubjects(ArrayList<Course> courses) {
		ArrayList<Subject> subjects = new ArrayList<Subject>();
		if (courses != null) {
			for (Course course : courses) {
				if (course == null || course.subject == null) {
					continue;
				}
				// Linear search over the subjects collected so far, so the first course of each
				// subject id decides which Subject object is kept. For courses piano/1, violin/2,
				// piano/2 the result is [piano, violin].
				boolean found = false;
				for (Subject s : subjects) {
					if (isOf(course, s)) {
						found = true;
						break;
					}
				}
				if (!found) {
					subjects.add(course.subject);
				}
			}
		}
		return subjects;
	}

	/**
	 * The course types offered for the subject, each once, in the courses' order.
	 */
	public static ArrayList<Integer> getCourseTypes(ArrayList<Course> courses, Subject subject) {
		ArrayList<Integer> types = new ArrayList<Integer>();
		if (courses != null) {
			for (Course course : courses) {
				// courseType is boxed to an Integer and contains compares by value. For piano
				// courses of types 1, 2, 1 the result is [1, 2].
				if (isOf(course, subject) && !types.contains(course.courseType)) {
					types.add(course.courseType);
				}
			}
		}
		return types;
	}

	/**
	 * The levels of the course of this subject and type; empty when there is none.
	 */
	public static ArrayList<SubjectLevel> getSubjectLevels(ArrayList<Course> courses, Subject subject,
			int courseType) {
		Course course = find(courses, subject, courseType);
		// When a course is found its own list is returned, not a copy, so changing the result
		// changes the course; only the not-found case gives a fresh empty list.
		return course == null || course.subjectLevels == null ? new ArrayList<SubjectLevel>()
				: course.subjectLevels;
	}

	/**
	 * The packages of the course of this subject and type; null when there is none.
	 */
	public static ArrayList<LessonPackage> getLessonPackages(ArrayList<Course> courses, Subject subject,
			int courseType) {
		Course course = find(courses, subject, courseType);
		// Unlike getSubjectLevels, an empty package list is reported as null, so callers must read
		// null as having no packages.
		return course == null || course.lessonPackages == null || course.lessonPackages.isEmpty() ? null
				: course.lessonPackages;
	}

	/**
	 * What a bundle costs at a level: its lessons at the level's price less the discount.
	 */
	public static float getPrice(SubjectLevel level, LessonPackage lessonPackage) {
		if (level == null || lessonPackage == null) {
			return 0;
		}
		// The package's delta is added to the level's price per lesson before multiplying by the
		// package's lesson count, so a negative delta lowers the total: price 100, delta -10 and
		// 10 lessons give (100 - 10) × 10 = 900. A null argument gives 0.
		return (level.getPrice() + lessonPackage.getDeltaPrice()) * lessonPackage.getLessonCount();
	}

	// ------------------------------ fields ------------------------------

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	/**
	 * Makes the course the teacher's; only the id is kept.
	 */
	public void setTeacher(Teacher teacher) {
		// Only the id is stored, so later changes to the Teacher object do not reach the course; a
		// null teacher clears it.
		teacherId = teacher == null ? null : teacher.getID();
	}

	public Subject getSubject() {
		return subject;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
		// subjectId is recomputed from the new subject, and a null subject clears it as well.
		subjectId = subject == null ? null : subject.getID();
	}

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailability(boolean available) {
		this.available = available;
	}

	public int getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}

	public int getLessonDuration() {
		return lessonDuration;
	}

	public void setLessonDuration(int lessonDuration) {
		this.lessonDuration = lessonDuration;
	}

	public boolean hasForetaste() {
		return havingForetaste;
	}

	public void setHavingForetaste(boolean havingForetaste) {
		this.havingForetaste = havingForetaste;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ArrayList<SubjectLevel> getSubjectLevels() {
		return subjectLevels;
	}

	public void setSubjectLevels(ArrayList<SubjectLevel> subjectLevels) {
		this.subjectLevels = subjectLevels;
	}

	public ArrayList<LessonPackage> getLessonPackages() {
		return lessonPackages;
	}

	public void setLessonPackages(ArrayList<LessonPackage> lessonPackages) {
		this.lessonPackages = lessonPackages;
	}

	public ArrayList<LessonType> getLessonTypes() {
		return lessonTypes;
	}

	public void setLessonTypes(ArrayList<LessonType> lessonTypes) {
		this.lessonTypes = lessonTypes;
	}

	public ArrayList<ServiceType> getServiceTypes() {
		return serviceTypes;
	}

	public void setServiceTypes(ArrayList<ServiceType> serviceTypes) {
		this.serviceTypes = serviceTypes;
	}

	public List<Direction> getDirections() {
		return directions;
	}

	public void setDirections(List<Direction> directions) {
		this.directions = directions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(teacherId);
		dest.writeString(subjectId);
		dest.writeParcelable(subject, flags);
		dest.writeInt(courseType);
		BeanUtils.writeBoolean(dest, available);
		dest.writeInt(lessonCount);
		dest.writeInt(lessonDuration);
		BeanUtils.writeBoolean(dest, havingForetaste);
		dest.writeString(remark);
		dest.writeTypedList(subjectLevels);
		dest.writeTypedList(lessonPackages);
		dest.writeTypedList(lessonTypes);
		dest.writeTypedList(serviceTypes);
		dest.writeTypedList(directions);
	}

	/**
	 * Android uses this to rebuild courses from parcels, also when a course is nested inside
	 * another parcelable such as ContinuingCourse.
	 */
	public static final Creator<Course> CREATOR = new Creator<Course>() {
		@Override
		public Course createFromParcel(Parcel in) {
			return new Course(in);
		}

		@Override
		public Course[] newArray(int size) {
			return new Course[size];
		}
	};
}
