/*
 * Holds a teacher's do-not-disturb setting and converts it between JSON, Parcel and the object.
 * createNoDisturbing parses a server object, and createJSONObject builds one back with the same
 * keys, writing each interval's start and end through the BeanUtils date helpers. writeToParcel
 * and the Parcel constructor carry the id, the on flag, the message and the interval list in one
 * fixed order. getTimeIntervals hands out the held list itself, so changes to it change this
 * setting.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The teacher's do-not-disturb setting: whether it is on, the message callers get, and the times
 * it covers. JSON keys: id, available, feedback, timeIntervals (objects with startTime and endTime,
 * "yyyy-MM-dd HH:mm:ss").
 */
public class NoDisturbing implements Parcelable {

	private String id;
	private boolean available;
	private String feedback;
	/**
	 * Starts as an empty list so that createNoDisturbing can add intervals to it directly.
	 */
	private ArrayList<NoDisturbingTimeInterval> timeIntervals =
			new ArrayList<NoDisturbingTimeInterval>();

	public NoDisturbing() {
	}

	protected NoDisturbing(Parcel in) {
		id = in.readString();
		available = BeanUtils.readBoolean(in);
		feedback = in.readString();
		timeIntervals = in.createTypedArrayList(NoDisturbingTimeInterval.CREATOR);
	}

	/**
	 * Returns null for a null object. Entries of timeIntervals that are not objects are skipped,
	 * and each object becomes one interval even when its dates are absent.
	 */
	public static NoDisturbing createNoDisturbing(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		NoDisturbing noDisturbing = new NoDisturbing();
		noDisturbing.id = BeanUtils.optString(jo, "id");
		noDisturbing.available = jo.optBoolean("available", false);
		noDisturbing.feedback = BeanUtils.optString(jo, "feedback");
		JSONArray array = BeanUtils.optArray(jo, "timeIntervals");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				NoDisturbingTimeInterval interval = new NoDisturbingTimeInterval();
				interval.setStartTime(BeanUtils.optDate(item, "startTime"));
				interval.setEndTime(BeanUtils.optDate(item, "endTime"));
				noDisturbing.timeIntervals.add(interval);
			}
		}
		return noDisturbing;
	}

	public static JSONObject createJSONObject(NoDisturbing noDisturbing) throws JSONException {
		if (noDisturbing == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		jo.putOpt("id", noDisturbing.id);
		// available is a primitive and always gets a key, while putOpt leaves out the id or
		// feedback key when that value is null.
		jo.put("available", noDisturbing.available);
		jo.putOpt("feedback", noDisturbing.feedback);
		JSONArray array = new JSONArray();
		// Guards against a null list; the timeIntervals key is then still written, as an empty
		// array.
		if (noDisturbing.timeIntervals != null) {
			for (NoDisturbingTimeInterval interval : noDisturbing.timeIntervals) {
				JSONObject item = new JSONObject();
				BeanUtils.putDate(item, "startTime", interval.getStartTime());
				BeanUtils.putDate(item, "endTime", interval.getEndTime());
				array.put(item);
			}
		}
		jo.put("timeIntervals", array);
		return jo;
	}

	public void setID(String id) {
		this.id = id;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailability(boolean available) {
		this.available = available;
	}

	public String getFeedBack() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public ArrayList<NoDisturbingTimeInterval> getTimeIntervals() {
		return timeIntervals;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		BeanUtils.writeBoolean(dest, available);
		dest.writeString(feedback);
		dest.writeTypedList(timeIntervals);
	}

	public static final Creator<NoDisturbing> CREATOR = new Creator<NoDisturbing>() {
		@Override
		public NoDisturbing createFromParcel(Parcel in) {
			return new NoDisturbing(in);
		}

		@Override
		public NoDisturbing[] newArray(int size) {
			return new NoDisturbing[size];
		}
	};
}
