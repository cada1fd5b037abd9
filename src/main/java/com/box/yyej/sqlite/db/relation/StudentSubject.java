package com.box.yyej.sqlite.db.relation;

import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Subject;

/**
 * A subject a student learns. Stored as a row of its own (columns id, student_id, subject_id),
 * which DatabaseManager writes next to the subject; the id joins both ids.
 */
public class StudentSubject {

	private String id;
	public Student student;
	public Subject subject;

	public StudentSubject() {
	}

	public StudentSubject(Student student, Subject subject) {
		this.student = student;
		this.subject = subject;
		this.id = (student == null ? "" : student.getID()) + "_"
				+ (subject == null ? "" : subject.getID());
	}
}
