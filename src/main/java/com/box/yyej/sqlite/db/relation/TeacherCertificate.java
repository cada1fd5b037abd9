package com.box.yyej.sqlite.db.relation;

import com.box.yyej.sqlite.db.Certificate;
import com.box.yyej.sqlite.db.Teacher;

/**
 * A certificate of a teacher. Stored as a row of its own (columns id, teacher_id,
 * certificate_id), which DatabaseManager writes next to the certificate; the id joins both ids.
 */
public class TeacherCertificate {

	private String id;
	public Teacher teacher;
	public Certificate certificate;

	public TeacherCertificate() {
	}

	public TeacherCertificate(Teacher teacher, Certificate certificate) {
		this.teacher = teacher;
		this.certificate = certificate;
		this.id = (teacher == null ? "" : teacher.getID()) + "_"
				+ (certificate == null ? "" : certificate.getID());
	}
}
