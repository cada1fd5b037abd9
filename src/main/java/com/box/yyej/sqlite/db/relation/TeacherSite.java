package com.box.yyej.sqlite.db.relation;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.Teacher;

/**
 * An address where a teacher teaches. Stored as a row of its own (columns id, teacher_id,
 * site_id), which DatabaseManager writes next to the site; the id joins both ids.
 */
public class TeacherSite {

	private String id;
	public Teacher teacher;
	public Site site;

	public TeacherSite() {
	}

	public TeacherSite(Teacher teacher, Site site) {
		this.teacher = teacher;
		this.site = site;
		this.id = (teacher == null ? "" : teacher.getID()) + "_"
				+ (site == null ? "" : site.getID());
	}
}
