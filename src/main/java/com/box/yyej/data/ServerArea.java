/*
 * Reads the districts from the server's JSON, lets a screen tick or untick them through
 * setChecked, and writes them back with createJSONArray. A Parcel carries them between screens in
 * the order id, area, checked, which the constructor and writeToParcel must both keep.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A district the teacher visits students in. JSON keys: id, area (its name), checked (the teacher
 * serves it).
 */
public class ServerArea implements Parcelable {

	private String id;
	private String area;
	private boolean checked;

	public ServerArea() {
	}

	protected ServerArea(Parcel in) {
		id = in.readString();
		area = in.readString();
		checked = BeanUtils.readBoolean(in);
	}

	public static ArrayList<ServerArea> createServerAreaList(JSONArray array) {
		ArrayList<ServerArea> list = new ArrayList<ServerArea>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so the list can be shorter than
				// the array.
				if (jo == null) {
					continue;
				}
				ServerArea area = new ServerArea();
				area.id = BeanUtils.optString(jo, "id");
				area.area = BeanUtils.optString(jo, "area");
				// A missing checked key means the district is not served.
				area.checked = jo.optBoolean("checked", false);
				list.add(area);
			}
		}
		return list;
	}

	public static JSONArray createJSONArray(List<ServerArea> areas) throws JSONException {
		JSONArray array = new JSONArray();
		// A null list gives an empty array, and null elements are left out.
		if (areas != null) {
			for (ServerArea area : areas) {
				if (area != null) {
					JSONObject jo = new JSONObject();
					// putOpt leaves out a key whose value is null, while checked is always written
					// with put.
					jo.putOpt("id", area.id);
					jo.putOpt("area", area.area);
					jo.put("checked", area.checked);
					array.put(jo);
				}
			}
		}
		return array;
	}

	public String getArea() {
		return area;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(area);
		BeanUtils.writeBoolean(dest, checked);
	}

	public static final Creator<ServerArea> CREATOR = new Creator<ServerArea>() {
		@Override
		public ServerArea createFromParcel(Parcel in) {
			return new ServerArea(in);
		}

		@Override
		public ServerArea[] newArray(int size) {
			return new ServerArea[size];
		}
	};
}
