package com.box.yyej.sqlite.db;

import com.box.yyej.data.TimeInterval;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A morning, afternoon or evening of a {@link TeachingDate}: whether the teacher can teach then
 * and, for an arranged lesson, the time picked in it. JSON keys: available, type.
 */
public class TeachingDateSection implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean available;
	private byte type;
	private TimeInterval timeInterval;
	private TeachingDate date;
	private int slot;

	public TeachingDateSection() {
	}

	static TeachingDateSection createTeachingDateSection(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		TeachingDateSection section = new TeachingDateSection();
		section.available = jo.optBoolean("available", false);
		section.type = (byte) jo.optInt("type", 0);
		return section;
	}

	static JSONObject createJSONObject(TeachingDateSection section) throws JSONException {
		if (section == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		jo.put("available", section.available);
		jo.put("type", section.type);
		return jo;
	}

	/**
	 * Makes the section the given part of a day, which then stores its availability.
	 */
	void attach(TeachingDate date, int slot) {
		this.date = date;
		this.slot = slot;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailability(boolean available) {
		this.available = available;
		if (date != null) {
			date.sectionChanged(slot, available);
		}
	}

	/** 0 morning, 1 afternoon, 2 evening. */
	public void setType(byte type) {
		this.type = type;
	}

	public TimeInterval getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(TimeInterval timeInterval) {
		this.timeInterval = timeInterval;
	}
}
