package com.box.yyej.sqlite.db.relation;

import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Subject;

/**
 * A subject a student's study notice asks for. Stored as a row of its own (columns id,
 * student_id, subject_id), which DatabaseManager writes next to the subject; the id joins both
 * ids.
 */
public class StudySubject {

	private String id;
	public Student student;
	public Subject subject;

	public StudySubject() {
	}

	public StudySubject(Student student, Subject subject) {
		this.student = student;
		this.subject = subject;
		this.id = (student == null ? "" : student.getID()) + "_"
				+ (subject == null ? "" : subject.getID());
	}
}
