package com.box.yyej.data;

import java.util.ArrayList;
import java.util.Date;

/**
 * The lessons of one day.
 */
public class RichLessonList {

	private Date date;
	private ArrayList<RichLesson> lessons = new ArrayList<RichLesson>();

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public ArrayList<RichLesson> getLessons() {
		return lessons;
	}

	/**
	 * Replaces the lesson of the same id, or adds it.
	 */
	public boolean updateLesson(RichLesson lesson) {
		if (lesson == null) {
			return false;
		}
		for (int i = 0; i < lessons.size(); i++) {
			if (lesson.getID() != null && lesson.getID().equals(lessons.get(i).getID())) {
				lessons.set(i, lesson);
				return true;
			}
		}
		return lessons.add(lesson);
	}
}
