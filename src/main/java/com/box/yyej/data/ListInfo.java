package com.box.yyej.data;

import java.util.ArrayList;
import java.util.List;

/**
 * What changed in a list on the server since the version the app holds: the new version and the
 * added, updated and deleted items. JSON keys: version, insertList, updateList, deleteList.
 */
public class ListInfo {

	private int version;
	private List<?> addingList;
	private List<?> updatingList;
	private List<?> deletingList;

	public ListInfo(int version, List<?> addingList, List<?> updatingList, List<?> deletingList) {
		this.version = version;
		this.addingList = addingList;
		this.updatingList = updatingList;
		this.deletingList = deletingList;
	}

	/**
	 * The lesson changes of a lesson table.
	 */
	static ListInfo createLessonListInfo(org.json.JSONObject jo) {
		if (jo == null) {
			return null;
		}
		ArrayList<Lesson> adding = Lesson.createLessonList(jo.optJSONArray("insertList"));
		ArrayList<Lesson> updating = Lesson.createLessonList(jo.optJSONArray("updateList"));
		ArrayList<Lesson> deleting = Lesson.createLessonList(jo.optJSONArray("deleteList"));
		return new ListInfo(jo.optInt("version", 0), adding, updating, deleting);
	}

	public int getVersion() {
		return version;
	}

	public List<?> getAddingList() {
		return addingList;
	}

	public List<?> getUpdatingList() {
		return updatingList;
	}

	public List<?> getDeletingList() {
		return deletingList;
	}
}
