package com.box.yyej.sqlite.cache;

import com.box.yyej.sqlite.db.Student;

import java.util.ArrayList;

/**
 * The teacher's students held in memory by RelationshipManager, with the version of the list.
 */
public class StudentList {

	private ArrayList<Student> students = new ArrayList<Student>();
	private int version;

	public int getVersion() {
		return version;
	}

	/**
	 * @return false for a negative version, which is refused
	 */
	public boolean setVersion(int version) {
		if (version < 0) {
			return false;
		}
		this.version = version;
		return true;
	}

	public int getSize() {
		return students.size();
	}

	public ArrayList<Student> getStudents() {
		return students;
	}

	/**
	 * Adds the students, each replacing the one of the same id, and takes the version; a null
	 * list is refused.
	 * 
	 * @return the students now held, or null when refused
	 */
	public ArrayList<Student> setStudents(int version, ArrayList<Student> list) {
		if (list == null) {
			return null;
		}
		setVersion(version);
		for (Student student : list) {
			updateStudent(student);
		}
		return students;
	}

	/**
	 * The students whose name contains the text; all of them for an empty text.
	 */
	public ArrayList<Student> getStudentsByLikeName(String name) {
		ArrayList<Student> result = new ArrayList<Student>();
		for (Student student : students) {
			if (name == null || name.length() == 0
					|| (student.getName() != null && student.getName().contains(name))) {
				result.add(student);
			}
		}
		return result;
	}

	public Student getStudentByID(String id) {
		int index = indexOf(id);
		return index < 0 ? null : students.get(index);
	}

	public Student getStudentByAccount(String account) {
		if (account != null) {
			for (Student student : students) {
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
		if (student == null || student.getID() == null) {
			return false;
		}
		int index = indexOf(student.getID());
		if (index >= 0) {
			students.set(index, student);
		} else {
			students.add(student);
		}
		return true;
	}

	/**
	 * @return false when no student has this id
	 */
	public boolean deleteStudentByID(String id) {
		int index = indexOf(id);
		if (index < 0) {
			return false;
		}
		students.remove(index);
		return true;
	}

	public void reset() {
		students.clear();
		version = 0;
	}

	private int indexOf(String id) {
		if (id != null) {
			for (int i = 0; i < students.size(); i++) {
				if (id.equals(students.get(i).getID())) {
					return i;
				}
			}
		}
		return -1;
	}
}
