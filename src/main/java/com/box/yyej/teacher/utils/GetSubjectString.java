/*
 * Turns a subject list into one line of display text, skipping null entries and null lists.
 */
package com.box.yyej.teacher.utils;

import com.box.yyej.sqlite.db.Subject;

import java.util.List;

/**
 * 科目列表的显示文字
 */
public class GetSubjectString {

	/**
	 * The subjects' names joined with "、"; "" for none.
	 */
	public static String getSubjectString(List<Subject> subjects) {
		StringBuilder sb = new StringBuilder();
		if (subjects != null) {
			for (Subject subject : subjects) {
				if (subject == null) {
					continue;
				}
				// A separator goes in only once text is already there, so names A and B give
				// "A、B".
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(subject.getName());
			}
		}
		return sb.toString();
	}
}
