package com.box.yyej.data;

import java.util.ArrayList;

/**
 * The teacher's courses held in memory by CourseManager.
 */
public class CourseList {

	private ArrayList<Course> courses = new ArrayList<Course>();

	public ArrayList<Course> getCourses() {
		return courses;
	}

	public int getSize() {
		return courses == null ? 0 : courses.size();
	}

	/**
	 * Replaces the courses; a null list is refused.
	 * 
	 * @return the courses now held, or null when refused
	 */
	public ArrayList<Course> setCourses(ArrayList<Course> list) {
		if (list == null) {
			return null;
		}
		courses = new ArrayList<Course>(list);
		return courses;
	}

	/**
	 * Replaces the course of the same id, or adds it. A course without an id is refused.
	 */
	public boolean updateCourse(Course course) {
		if (course == null || course.getID() == null) {
			return false;
		}
		for (int i = 0; i < courses.size(); i++) {
			if (course.getID().equals(courses.get(i).getID())) {
				courses.set(i, course);
				return true;
			}
		}
		return courses.add(course);
	}

	/**
	 * @return false when no course has this id
	 */
	public boolean deleteCourse(String id) {
		for (int i = 0; i < courses.size(); i++) {
			if (courses.get(i).getID() != null && courses.get(i).getID().equals(id)) {
				courses.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the courses of a subject.
	 * 
	 * @return false when there was none
	 */
	public boolean deleteCourseBySubject(String subjectId) {
		boolean removed = false;
		for (int i = courses.size() - 1; i >= 0; i--) {
			Course course = courses.get(i);
			if (course.getSubject() != null && course.getSubject().getID() != null
					&& course.getSubject().getID().equals(subjectId)) {
				courses.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	public void reset() {
		courses.clear();
	}
}
