/*
 * Turns the server's array of resume samples into objects and passes them between screens as
 * Parcels. createResumeTemplateList builds the list from JSON, and the Parcel constructor reads
 * back the single string that writeToParcel writes.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A sample text for one part of the resume (introduction, features, experience, other, in the
 * list's order). JSON key: content.
 */
public class ResumeTemplate implements Parcelable {

	private String content;

	public ResumeTemplate() {
	}

	protected ResumeTemplate(Parcel in) {
		content = in.readString();
	}

	/**
	 * Always returns a list, never null: a null array gives an empty list.
	 */
	public static ArrayList<ResumeTemplate> createResumeTemplateList(JSONArray array) {
		ArrayList<ResumeTemplate> list = new ArrayList<ResumeTemplate>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so the list can be shorter than
				// the array.
				if (jo != null) {
					ResumeTemplate template = new ResumeTemplate();
					template.content = BeanUtils.optString(jo, "content");
					list.add(template);
				}
			}
		}
		return list;
	}

	/** The sample text (the callers' spelling). */
	public String getContenet() {
		return content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
	}

	/**
	 * Parcelable needs this to rebuild a template, or an array of them, from a Parcel.
	 */
	public static final Creator<ResumeTemplate> CREATOR = new Creator<ResumeTemplate>() {
		@Override
		public ResumeTemplate createFromParcel(Parcel in) {
			return new ResumeTemplate(in);
		}

		@Override
		public ResumeTemplate[] newArray(int size) {
			return new ResumeTemplate[size];
		}
	};
}
