package com.box.yyej.teacher.data;

/**
 * A lesson title the teacher has used, stored so it can be offered again. The title is its own
 * key, so a title is stored once.
 */
public class LessonTitle {

	private String id;
	private String title;

	public LessonTitle() {
	}

	public LessonTitle(String title) {
		this.id = title;
		this.title = title;
	}
}
