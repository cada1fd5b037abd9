/*
 * Holds one point of the same-city map, built either from a JSON array of points by
 * createMapDataList or from a Parcel. createMapDataList reads each object's count, coordinates,
 * label and teacher list. writeToParcel and the Parcel constructor write and read the same five
 * fields in the same order, and CREATOR lets Android rebuild instances from a Parcel.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;
import com.box.yyej.sqlite.db.relation.MapTeacher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A point of the same-city map with the teachers found there. JSON keys: cnt (number of
 * teachers), latitude, longitude, titleStyle (the label of the point), teachers (array of objects
 * with the key teacher).
 */
public class MapData implements Parcelable {

	private int cnt;
	private double latitude;
	private double longitude;
	private String titleStyle;
	public List<MapTeacher> teachers;

	public MapData() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side without
	 * the other shifts every later value.
	 */
	protected MapData(Parcel in) {
		cnt = in.readInt();
		latitude = in.readDouble();
		longitude = in.readDouble();
		titleStyle = in.readString();
		teachers = in.createTypedArrayList(MapTeacher.CREATOR);
	}

	/**
	 * Returns an empty list for a null array. Items that are not JSON objects are skipped, and
	 * missing numbers fall back to 0, so a point without coordinates lands at latitude 0,
	 * longitude 0.
	 */
	public static ArrayList<MapData> createMapDataList(JSONArray array) {
		ArrayList<MapData> list = new ArrayList<MapData>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				if (jo == null) {
					continue;
				}
				MapData data = new MapData();
				data.cnt = jo.optInt("cnt", 0);
				data.latitude = jo.optDouble("latitude", 0);
				data.longitude = jo.optDouble("longitude", 0);
				data.titleStyle = BeanUtils.optString(jo, "titleStyle");
				data.teachers = new ArrayList<MapTeacher>();
				JSONArray teachers = BeanUtils.optArray(jo, "teachers");
				for (int j = 0; j < teachers.length(); j++) {
					// Teacher entries that createMapTeacher turns into null are dropped, so
					// teachers.size() can be smaller than the JSON array and need not equal cnt.
					MapTeacher teacher = MapTeacher.createMapTeacher(teachers.optJSONObject(j));
					if (teacher != null) {
						data.teachers.add(teacher);
					}
				}
				list.add(data);
			}
		}
		return list;
	}

	public int getCnt() {
		return cnt;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getTitleStyle() {
		return titleStyle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cnt);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(titleStyle);
		dest.writeTypedList(teachers);
	}

	public static final Creator<MapData> CREATOR = new Creator<MapData>() {
		@Override
		public MapData createFromParcel(Parcel in) {
			return new MapData(in);
		}

		@Override
		public MapData[] newArray(int size) {
			return new MapData[size];
		}
	};
}
