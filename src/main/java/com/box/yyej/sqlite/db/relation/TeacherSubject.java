package com.box.yyej.sqlite.db.relation;

import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.Teacher;

/**
 * A subject a teacher teaches. Stored as a row of its own (columns id, teacher_id, subject_id),
 * which DatabaseManager writes next to the subject; the id joins both ids.
 */
public class TeacherSubject {

	private String id;
	public Teacher teacher;
	public Subject subject;

	public TeacherSubject() {
	}

	public TeacherSubject(Teacher teacher, Subject subject) {
		this.teacher = teacher;
		this.subject = subject;
		this.id = (teacher == null ? "" : teacher.getID()) + "_"
				+ (subject == null ? "" : subject.getID());
	}
}
