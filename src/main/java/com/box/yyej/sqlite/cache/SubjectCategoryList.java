package com.box.yyej.sqlite.cache;

import com.box.yyej.sqlite.db.SubjectCategory;

import java.util.ArrayList;

/**
 * The subject categories held in memory by SubjectManager, with the version of the list.
 */
public class SubjectCategoryList {

	private ArrayList<SubjectCategory> categorise = new ArrayList<SubjectCategory>();
	private int version;

	public int getVersion() {
		return version;
	}

	/**
	 * @return false for a negative version, which is refused
	 */
	public boolean setVersion(int version) {
		if (version < 0) {
			return false;
		}
		this.version = version;
		return true;
	}

	public int getSize() {
		return categorise.size();
	}

	public ArrayList<SubjectCategory> getCategorise() {
		return categorise;
	}

	public SubjectCategory getCategory(String id) {
		if (id != null) {
			for (SubjectCategory category : categorise) {
				if (id.equals(category.getID())) {
					return category;
				}
			}
		}
		return null;
	}

	/**
	 * Adds the categories, each replacing the one of the same id, and takes the version; a null
	 * list is refused.
	 * 
	 * @return the categories now held, or null when refused
	 */
	public ArrayList<SubjectCategory> setCategorise(int version, ArrayList<SubjectCategory> list) {
		if (list == null) {
			return null;
		}
		setVersion(version);
		for (SubjectCategory category : list) {
			updateCategory(category);
		}
		return categorise;
	}

	/**
	 * Replaces the category of the same id, or adds it. A category without an id is refused.
	 */
	public boolean updateCategory(SubjectCategory category) {
		if (category == null || category.getID() == null) {
			return false;
		}
		for (int i = 0; i < categorise.size(); i++) {
			if (category.getID().equals(categorise.get(i).getID())) {
				categorise.set(i, category);
				return true;
			}
		}
		return categorise.add(category);
	}

	public void reset() {
		categorise.clear();
		version = 0;
	}
}
