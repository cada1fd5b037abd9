package com.box.yyej.sqlite.db.relation;

import com.box.yyej.data.Media;
import com.box.yyej.sqlite.db.Teacher;

/**
 * A video of a teacher. Stored as a row of its own (columns id, teacher_id, videoResource_id),
 * which DatabaseManager writes next to the videoResource; the id joins both ids.
 */
public class TeacherVideoResource {

	private String id;
	public Teacher teacher;
	public Media videoResource;

	public TeacherVideoResource() {
	}

	public TeacherVideoResource(Teacher teacher, Media videoResource) {
		this.teacher = teacher;
		this.videoResource = videoResource;
		this.id = (teacher == null ? "" : teacher.getID()) + "_"
				+ (videoResource == null ? "" : videoResource.getId());
	}
}
