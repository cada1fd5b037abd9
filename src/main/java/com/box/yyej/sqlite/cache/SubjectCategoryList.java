package com.box.yyej.sqlite.cache;

import com.box.yyej.sqlite.db.SubjectCategory;

import java.util.ArrayList;

/**
 * The subject categories held in memory by SubjectManager, with the version of the list.
 */
public class SubjectCategoryList extends VersionedList<SubjectCategory> {

	@Override
	protected String idOf(SubjectCategory category) {
		return category.getID();
	}

	public ArrayList<SubjectCategory> getCategorise() {
		return items;
	}

	public SubjectCategory getCategory(String id) {
		return get(id);
	}

	/**
	 * Adds the categories, each replacing the one of the same id, and takes the version.
	 * 
	 * @return the categories now held, or null for a null list
	 */
	public ArrayList<SubjectCategory> setCategorise(int version, ArrayList<SubjectCategory> list) {
		return putAll(version, list);
	}

	/**
	 * Replaces the category of the same id, or adds it. A category without an id is refused.
	 */
	public boolean updateCategory(SubjectCategory category) {
		return put(category);
	}
}
