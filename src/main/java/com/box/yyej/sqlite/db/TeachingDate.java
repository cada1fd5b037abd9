package com.box.yyej.sqlite.db;

import com.box.yyej.data.BeanUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A day of the week (number 0 to 6) with the teacher's morning, afternoon and evening, each a
 * {@link TeachingDateSection} that is available or not; for an arranged week it also carries its
 * date. Stored per teacher; a section's availability is kept in the day's own columns. JSON keys:
 * number, date, morning, afternoon, evening.
 */
public class TeachingDate implements Serializable {

	private static final long serialVersionUID = 1L;

	static final int MORNING = 0;
	static final int AFTERNOON = 1;
	static final int EVENING = 2;

	private int id;
	private String teacherId;
	private int number;
	private Date date;
	private boolean morningAvailable;
	private boolean afternoonAvailable;
	private boolean eveningAvailable;
	/** The sections by slot; an array, so not a column. */
	private TeachingDateSection[] sections;

	public TeachingDate() {
	}

	public static ArrayList<TeachingDate> createTeachingDate(JSONArray array) {
		ArrayList<TeachingDate> list = new ArrayList<TeachingDate>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				if (jo == null) {
					continue;
				}
				TeachingDate date = new TeachingDate();
				date.number = jo.optInt("number", 0);
				date.date = BeanUtils.optDate(jo, "date");
				date.setMorning(section(jo, "morning"));
				date.setAfternoon(section(jo, "afternoon"));
				date.setEvening(section(jo, "evening"));
				list.add(date);
			}
		}
		return list;
	}

	private static TeachingDateSection section(JSONObject jo, String key) {
		return TeachingDateSection.createTeachingDateSection(jo.optJSONObject(key));
	}

	public static JSONArray createJSONArray(List<TeachingDate> dates) throws JSONException {
		JSONArray array = new JSONArray();
		if (dates != null) {
			for (TeachingDate date : dates) {
				if (date == null) {
					continue;
				}
				JSONObject jo = new JSONObject();
				jo.put("number", date.number);
				BeanUtils.putDate(jo, "date", date.date);
				jo.putOpt("morning", TeachingDateSection.createJSONObject(date.getMorning()));
				jo.putOpt("afternoon", TeachingDateSection.createJSONObject(date.getAfternoon()));
				jo.putOpt("evening", TeachingDateSection.createJSONObject(date.getEvening()));
				array.put(jo);
			}
		}
		return array;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public TeachingDateSection getMorning() {
		return getSection(MORNING);
	}

	public void setMorning(TeachingDateSection morning) {
		setSection(MORNING, morning);
	}

	public TeachingDateSection getAfternoon() {
		return getSection(AFTERNOON);
	}

	public void setAfternoon(TeachingDateSection afternoon) {
		setSection(AFTERNOON, afternoon);
	}

	public TeachingDateSection getEvening() {
		return getSection(EVENING);
	}

	public void setEvening(TeachingDateSection evening) {
		setSection(EVENING, evening);
	}

	/**
	 * The section, or null when none was set. A day read back from the database gets its
	 * available sections again.
	 */
	private TeachingDateSection getSection(int slot) {
		if (sections == null) {
			sections = new TeachingDateSection[3];
		}
		if (sections[slot] == null && isAvailable(slot)) {
			TeachingDateSection section = new TeachingDateSection();
			section.setAvailability(true);
			setSection(slot, section);
		}
		return sections[slot];
	}

	private void setSection(int slot, TeachingDateSection section) {
		if (sections == null) {
			sections = new TeachingDateSection[3];
		}
		sections[slot] = section;
		if (section != null) {
			section.attach(this, slot);
		}
		sectionChanged(slot, section != null && section.isAvailable());
	}

	/**
	 * Keeps the stored column of a section in step with it.
	 */
	void sectionChanged(int slot, boolean available) {
		if (slot == MORNING) {
			morningAvailable = available;
		} else if (slot == AFTERNOON) {
			afternoonAvailable = available;
		} else if (slot == EVENING) {
			eveningAvailable = available;
		}
	}

	private boolean isAvailable(int slot) {
		return slot == MORNING ? morningAvailable
				: slot == AFTERNOON ? afternoonAvailable : eveningAvailable;
	}
}
