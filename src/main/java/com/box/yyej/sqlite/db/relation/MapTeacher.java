/*
 * Wraps one teacher from the map's JSON and passes it through a Parcel. createMapTeacher returns
 * null only for a null object; otherwise the "teacher" entry goes to Teacher.createTeacher.
 */
package com.box.yyej.sqlite.db.relation;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.sqlite.db.Teacher;

import org.json.JSONObject;

/**
 * A teacher shown at a point of the same-city map ({@link com.box.yyej.sqlite.db.MapData}).
 * JSON key: teacher.
 */
public class MapTeacher implements Parcelable {

	public Teacher teacher;

	public MapTeacher() {
	}

	protected MapTeacher(Parcel in) {
		// Teacher's class loader lets the Parcel find the class whose name writeParcelable stored
		// before the teacher's own data.
		teacher = in.readParcelable(Teacher.class.getClassLoader());
	}

	public static MapTeacher createMapTeacher(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		MapTeacher mapTeacher = new MapTeacher();
		mapTeacher.teacher = Teacher.createTeacher(jo.optJSONObject("teacher"));
		return mapTeacher;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(teacher, flags);
	}

	public static final Creator<MapTeacher> CREATOR = new Creator<MapTeacher>() {
		@Override
		public MapTeacher createFromParcel(Parcel in) {
			return new MapTeacher(in);
		}

		@Override
		public MapTeacher[] newArray(int size) {
			return new MapTeacher[size];
		}
	};
}
