package com.box.yyej.sqlite.cache;

import com.box.yyej.sqlite.db.Student;

import java.util.ArrayList;

/**
 * The teacher's students held in memory by RelationshipManager, with the version of the list.
 */
public class StudentList extends VersionedList<Student> {

	@Override
	protected String idOf(Student student) {
		return student.getID();
	}

	public ArrayList<Student> getStudents() {
		return items;
	}

	/**
	 * Adds the students, each replacing the one of the same id, and takes the version.
	 * 
	 * @return the students now held, or null for a null list
	 */
	public ArrayList<Student> setStudents(int version, ArrayList<Student> list) {
		return putAll(version, list);
	}

	/**
	 * The students whose name contains the text; all of them for an empty text.
	 */
	public ArrayList<Student> getStudentsByLikeName(String name) {
		ArrayList<Student> result = new ArrayList<Student>();
		for (Student student : items) {
			if (name == null || name.length() == 0
					|| (student.getName() != null && student.getName().contains(name))) {
				result.add(student);
			}
		}
		return result;
	}

	public Student getStudentByID(String id) {
		return get(id);
	}

	public Student getStudentByAccount(String account) {
		if (account != null) {
			for (Student student : items) {
				if (account.equals(student.getAccount())) {
					return student;
				}
			}
		}
		return null;
	}

	/**
	 * Replaces the student of the same id, or adds it. A student without an id is refused.
	 */
	public boolean updateStudent(Student student) {
		return put(student);
	}

	/**
	 * @return false when no student has this id
	 */
	public boolean deleteStudentByID(String id) {
		return remove(id);
	}
}
