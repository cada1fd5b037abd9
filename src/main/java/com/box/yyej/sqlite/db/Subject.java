/*
 * Holds one teachable subject: its id, its name and the id of its category. Subjects are read from
 * and written to JSON objects and arrays, and are passed between Android components as a
 * Parcelable. The list helpers skip null entries, and the parcel constructor reads the three
 * strings in the order writeToParcel writes them.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A subject that can be taught (an instrument, singing ...), stored under the id of its
 * category. JSON keys: id, name, category.
 */
public class Subject implements Parcelable {

	private String id;
	private String name;
	/** The id of the subject's category. */
	private String category;

	public Subject() {
	}

	public Subject(String id, String name) {
		this.id = id;
		this.name = name;
	}

	protected Subject(Parcel in) {
		id = in.readString();
		name = in.readString();
		category = in.readString();
	}

	/**
	 * Returns null for a null object; the category is set after the two-argument constructor,
	 * which leaves it unset.
	 */
	public static Subject createSubject(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Subject subject = new Subject(BeanUtils.optString(jo, "id"), BeanUtils.optString(jo, "name"));
		subject.category = BeanUtils.optString(jo, "category");
		return subject;
	}

	public static ArrayList<Subject> createSubjectList(JSONArray array) {
		ArrayList<Subject> list = new ArrayList<Subject>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Subject subject = createSubject(array.optJSONObject(i));
				if (subject != null) {
					list.add(subject);
				}
			}
		}
		return list;
	}

	public static JSONObject createJSONObject(Subject subject) throws JSONException {
		if (subject == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		// putOpt leaves out a key whose value is null, so a subject without a category gives only
		// id and name.
		jo.putOpt("id", subject.id);
		jo.putOpt("name", subject.name);
		jo.putOpt("category", subject.category);
		return jo;
	}

	public static JSONArray createJSONArray(List<Subject> subjects) throws JSONException {
		JSONArray array = new JSONArray();
		// A null list gives an empty array, not null, and null entries are skipped.
		if (subjects != null) {
			for (Subject subject : subjects) {
				if (subject != null) {
					array.put(createJSONObject(subject));
				}
			}
		}
		return array;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor; a new field goes at the same position in
		// both.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(category);
	}

	public static final Creator<Subject> CREATOR = new Creator<Subject>() {
		@Override
		public Subject createFromParcel(Parcel in) {
			return new Subject(in);
		}

		@Override
		public Subject[] newArray(int size) {
			return new Subject[size];
		}
	};
}
