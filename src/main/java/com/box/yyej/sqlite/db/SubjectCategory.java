package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A category of subjects. Its subjects and their list version are kept with it in memory; the
 * database stores the category row alone (SubjectManager stores the subjects and the version).
 * JSON keys: id, name.
 */
public class SubjectCategory implements Parcelable {

	private String id;
	private String name;
	/** The version of the category's subject list on the server; not stored. */
	private transient int subjectsVersion;
	/** When the subjects were last fetched, in milliseconds; not stored. */
	private transient long updateTime;
	private transient ArrayList<Subject> subjects = new ArrayList<Subject>();

	public SubjectCategory() {
	}

	protected SubjectCategory(Parcel in) {
		id = in.readString();
		name = in.readString();
		subjectsVersion = in.readInt();
		updateTime = in.readLong();
		subjects = in.createTypedArrayList(Subject.CREATOR);
	}

	public static SubjectCategory createSubjectCategory(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		SubjectCategory category = new SubjectCategory();
		category.id = BeanUtils.optString(jo, "id");
		category.name = BeanUtils.optString(jo, "name");
		return category;
	}

	public static ArrayList<SubjectCategory> createSubjectCategoryList(JSONArray array) {
		ArrayList<SubjectCategory> list = new ArrayList<SubjectCategory>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				SubjectCategory category = createSubjectCategory(array.optJSONObject(i));
				if (category != null) {
					list.add(category);
				}
			}
		}
		return list;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return subjects == null ? 0 : subjects.size();
	}

	public ArrayList<Subject> getSubjects() {
		return subjects;
	}

	/**
	 * Replaces the subjects; a null list empties them.
	 * 
	 * @return the subjects now held
	 */
	public ArrayList<Subject> setSubjects(ArrayList<Subject> subjects) {
		this.subjects = subjects == null ? new ArrayList<Subject>() : subjects;
		return this.subjects;
	}

	public ArrayList<Subject> setSubjects(int version, ArrayList<Subject> subjects) {
		subjectsVersion = version;
		return setSubjects(subjects);
	}

	/**
	 * Replaces the subject of the same id, or adds it.
	 */
	public boolean updateSubject(Subject subject) {
		if (subject == null || subject.getID() == null) {
			return false;
		}
		for (int i = 0; i < subjects.size(); i++) {
			if (subject.getID().equals(subjects.get(i).getID())) {
				subjects.set(i, subject);
				return true;
			}
		}
		return subjects.add(subject);
	}

	/**
	 * @return false when no subject has this id
	 */
	public boolean deleteSubject(String subjectId) {
		for (int i = 0; i < subjects.size(); i++) {
			if (subjects.get(i).getID() != null && subjects.get(i).getID().equals(subjectId)) {
				subjects.remove(i);
				return true;
			}
		}
		return false;
	}

	public int getSubjectsVersion() {
		return subjectsVersion;
	}

	/**
	 * @return false for a negative version
	 */
	public boolean updateSubjectsVersion(int version) {
		if (version < 0) {
			return false;
		}
		subjectsVersion = version;
		return true;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(subjectsVersion);
		dest.writeLong(updateTime);
		dest.writeTypedList(subjects);
	}

	public static final Creator<SubjectCategory> CREATOR = new Creator<SubjectCategory>() {
		@Override
		public SubjectCategory createFromParcel(Parcel in) {
			return new SubjectCategory(in);
		}

		@Override
		public SubjectCategory[] newArray(int size) {
			return new SubjectCategory[size];
		}
	};
}
