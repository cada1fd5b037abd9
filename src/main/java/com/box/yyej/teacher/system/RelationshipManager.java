/*
 * Caches the logged-in user's students in a StudentList backed by DatabaseManager, and strangers
 * in a PersonList held only in memory. getStudents loads students and their stored version from
 * the database when the cache is empty, and changes to students are written to the database only
 * after the cache accepts them. Most calls return false or null when UserManager has no user id,
 * while lookups by name, account or stranger id read the cache alone. getStudentsByCourse flattens
 * each student's lessonTables into one entry per row. reset clears both caches and the search
 * fields.
 */
package com.box.yyej.teacher.system;

import android.content.Context;

import com.box.yyej.sqlite.cache.PersonList;
import com.box.yyej.sqlite.cache.StudentList;
import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.data.StudentInCourse;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RelationshipManager {
	private static RelationshipManager m_This = null;

	private Context m_Context;

	/**
	 * Key under which the student list version is written and read through DatabaseManager.
	 */
	public static final String VERSION_NAME_MY_STUDENTS = "my_students_version";

	StudentList students;
	PersonList strangers;	

	/** 搜索相关 */
	String searchingSubject;
	/**
	 * Search state, set back to zero, null or empty by reset.
	 */
	int searchingEtc;
	double searchingLongitude, searchingLatitude;
	float searchingDistance;
	ArrayList<Person> searchingPersons = new ArrayList<Person>();

	public static RelationshipManager getInstance() {
		if (m_This == null) {
			m_This = new RelationshipManager(TeacherApplication.getInstance());
		}
		return m_This;
	}

	private RelationshipManager(Context context) {
		m_Context = context;
		init();
	}

	/**
	 * Students are loaded from the database if a user is logged in; strangers start empty, since
	 * getStrangers only reads memory.
	 */
	private void init() {
		students = new StudentList();
		getStudents();
		strangers = new PersonList();
        getStrangers();
	}

	public boolean updateStudentsVersion(int version) {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return false;
		}
		// Negative versions are logged and rejected; the database version is written only when the
		// cache accepts the new version.
		if (version < 0) {
			LogUtils.e("The version is illegal!");
			return false;
		}
		boolean isOK = students.setVersion(version);
		if (isOK) {
			DatabaseManager.getInstance().updateDataVersion(
					RelationshipManager.VERSION_NAME_MY_STUDENTS, version);
		}
		return isOK;
	}

	public int getStudentsVersion() {
		return students.getVersion();
	}

	public ArrayList<Student> setStudents(int version, ArrayList<Student> list) {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return null;
		}
		// A null or empty list returns null without touching the cache, so it cannot clear the
		// stored students.
		if (list == null || list.size() == 0) {
			return null;
		}
		boolean isOk = students.setStudents(version, list) != null;
		// On success the whole cached list is written to the database before the version, and the
		// cached list is returned even if setStudents failed.
		if (isOk) {
			DatabaseManager.getInstance().updateStudents(
					students.getStudents());
			updateStudentsVersion(version);
		}
		return students.getStudents();
	}

	public ArrayList<Student> getStudents() {
		String id = UserManager.getInstance().getUserID();
		if (id == null)
			return null;
		// An empty cache is refilled from the database together with the version stored under
		// VERSION_NAME_MY_STUDENTS.
		if (students.getSize() == 0) {
			int version = DatabaseManager.getInstance().readDataVersion(
					RelationshipManager.VERSION_NAME_MY_STUDENTS);
			students.setStudents(version,
					DatabaseManager.getInstance().readStudents(id));
		}
		return students.getStudents();
	}

	/**
	 * The course table: one row per order of each student of {@link #getStudents()}, as the
	 * students list of the server gives them (Student.lessonTables).
	 */
	public List<StudentInCourse> getStudentsByCourse() {
		List<StudentInCourse> list = new ArrayList<StudentInCourse>();
		ArrayList<Student> students = getStudents();
		// With no logged-in user the result is an empty list, not null.
		if (students == null) {
			return list;
		}
		// For example, a student with 2 lessonTables rows and one with null lessonTables give 2
		// entries.
		for (Student student : students) {
			if (student.lessonTables != null) {
				for (ArrangeTimetable row : student.lessonTables) {
					list.add(new StudentInCourse(student, row));
				}
			}
		}
		return list;
	}

	public ArrayList<Student> getStudentsByName(String name) {
		return students.getStudentsByLikeName(name);
	}

	/**
	 * Falls back to the database when the id is not cached; the database result is not added to
	 * the cache.
	 */
	public Student getStudentByID(String student) {
		Student stu = students.getStudentByID(student);
		if (stu == null) {
			stu = DatabaseManager.getInstance().readStudent(student);
		}
		return stu;
	}

	public Student getStudentByAccount(String student) {
		return students.getStudentByAccount(student);
	}

	public boolean updateStudent(Student student) {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return false;
		}
		// The database is written only when the cache update succeeded; deleteStudentByID keeps
		// the same order.
		boolean isOK = students.updateStudent(student);
		if (isOK) {
			DatabaseManager.getInstance().updateStudent(student);
		}
		return isOK;
	}

	/**
	 * delete student
	 * 
	 * @param student
	 * @return
	 */
	public boolean deleteStudentByID(String student) {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return false;
		}
		boolean isOK = students.deleteStudentByID(student);
		if (isOK) {
			DatabaseManager.getInstance().deleteStudent(student);
		}
		return isOK;
	}
	
	/***** 判断关系  *********************************/
	public boolean judgeRelation(String person){
		if(person == null){
			return false;
		}
		// Uses getStudentByID, so a student found only in the database also counts.
		Student stu = getStudentByID(person);
		if(stu != null){	
            return stu.isHasRelationship();
		}
		return false;
	}

	/***** 陌生人 *****************/
	public ArrayList<Person> setStrangers(ArrayList<Person> stranger) {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return null;
		}
		// A null or empty list leaves the strangers unchanged and returns null; strangers are
		// never written to the database.
		if (stranger == null || stranger.size() == 0) {
			return null;
		}
		strangers.setPersons(stranger);
		return strangers.getPersons();
	}

	public ArrayList<Person> getStrangers() {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return null;
		}
		return strangers.getPersons();
	}

	public Person getStrangerByID(String stranger) {
		return strangers.getPersonByID(stranger);
	}

	public Person getStrangerByAccount(String stranger) {
		return strangers.getPersonByAccount(stranger);
	}

	public boolean updateStranger(Person stranger) {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return false;
		}
		boolean isOK = strangers.updatePerson(stranger);
		return isOK;
	}

	public boolean deleteStranger(String stranger) {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return false;
		}
		boolean isOK = strangers.deletePersonByID(stranger);
		return isOK;
	}
	
	/**
	 * Clears both caches and every search field.
	 */
	public void reset(){
		if(students != null){
			students.reset();
		}
		if(strangers != null){
			strangers.reset();
		}
		searchingSubject = null;
		searchingEtc = 0; 
		searchingLongitude = 0;
		searchingLatitude = 0;
		searchingDistance= 0;
		if(searchingPersons != null){
		searchingPersons.clear();
		}		
	}
}
