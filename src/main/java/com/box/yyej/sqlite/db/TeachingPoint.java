/*
 * Turns the server's JSON for teaching points into objects, one at a time or from an array, and
 * carries them between screens in a Parcel. Each field is read with a default, so missing keys
 * never throw. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must always change together. joinStatus is the only field that can be set after
 * parsing.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;
import com.box.yyej.data.Media;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A teaching point: a place of the platform where teachers can give lessons. Its id is the code
 * shown to users, its uuid the key the server's requests use. joinStatus 0 not joined, 1 applied,
 * 2 joined. JSON keys: id, uuid, name, address, latitude, longitude, distance (metres),
 * joinStatus, mediaList (its pictures).
 */
public class TeachingPoint implements Parcelable {

	private String id;
	private String uuid;
	private String name;
	private String address;
	private double latitude;
	private double longitude;
	private double distance;
	private int joinStatus;
	public List<Media> mediaList;

	public TeachingPoint() {
	}

	protected TeachingPoint(Parcel in) {
		id = in.readString();
		uuid = in.readString();
		name = in.readString();
		address = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		distance = in.readDouble();
		joinStatus = in.readInt();
		// The media list comes last here because writeToParcel writes it last. Each Media is
		// rebuilt through Media.CREATOR.
		mediaList = in.createTypedArrayList(Media.CREATOR);
	}

	public static TeachingPoint createTeachingPoint(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		TeachingPoint point = new TeachingPoint();
		point.id = BeanUtils.optString(jo, "id");
		point.uuid = BeanUtils.optString(jo, "uuid");
		point.name = BeanUtils.optString(jo, "name");
		point.address = BeanUtils.optString(jo, "address");
		// A missing or non-numeric latitude, longitude or distance becomes 0, so such a point
		// can't be told apart from one that really is at 0,0.
		point.latitude = jo.optDouble("latitude", 0);
		point.longitude = jo.optDouble("longitude", 0);
		point.distance = jo.optDouble("distance", 0);
		point.joinStatus = jo.optInt("joinStatus", 0);
		point.mediaList = Media.createMediaList(jo.optJSONArray("mediaList"));
		return point;
	}

	/**
	 * Never returns null: a null array gives an empty list. optJSONObject yields null for an
	 * element that isn't an object, and the single-object overload then returns null, so that
	 * element is skipped. For example, [{…}, 5, {…}] gives two points.
	 */
	public static ArrayList<TeachingPoint> createTeachingPoint(JSONArray array) {
		ArrayList<TeachingPoint> list = new ArrayList<TeachingPoint>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				TeachingPoint point = createTeachingPoint(array.optJSONObject(i));
				if (point != null) {
					list.add(point);
				}
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getDistance() {
		return distance;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(uuid);
		dest.writeString(name);
		dest.writeString(address);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(distance);
		dest.writeInt(joinStatus);
		// Written last, to match the read order of the Parcel constructor.
		dest.writeTypedList(mediaList);
	}

	/**
	 * Parcel readers such as createTypedArrayList look up this field to rebuild points; newArray
	 * serves typed-array reads.
	 */
	public static final Creator<TeachingPoint> CREATOR = new Creator<TeachingPoint>() {
		@Override
		public TeachingPoint createFromParcel(Parcel in) {
			return new TeachingPoint(in);
		}

		@Override
		public TeachingPoint[] newArray(int size) {
			return new TeachingPoint[size];
		}
	};
}
