/*
 * Stores one address and converts it to and from JSON and a Parcel. createSite and
 * createJSONObject use the same eleven keys, so the fields of a site read from the server can be
 * sent back as they were. writeToParcel and the Parcel constructor keep one fixed order of the
 * same fields. The four-argument constructor builds a located place from coordinates and uses the
 * city as the short name; setters change most fields before the site is sent.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An address on the map: where a teacher teaches, where a student lives, or a place the user
 * picked. Type 0 is the teacher's own address, type 1 a teaching point of the platform (then
 * teachingPointId names it). JSON keys: id, address, shotAddress (short name such as the
 * district), province, city, area, latitude, longitude, type, teachingPointId, isDefault.
 */
public class Site implements Parcelable {

	private String id;
	private String address;
	private String shotAddress;
	private String province;
	private String city;
	private String area;
	private double latitude;
	private double longitude;
	private int type;
	private String teachingPointId;
	private boolean isDefault;

	public Site() {
	}

	/**
	 * A located place; the city is also its short name.
	 */
	public Site(double longitude, double latitude, String city, String address) {
		// Mind the argument order: longitude comes before latitude, the reverse of the field order
		// and of the Parcel order.
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
		this.shotAddress = city;
		this.address = address;
	}

	/**
	 * Reads in the order writeToParcel writes; the two doubles must stay latitude then longitude,
	 * or the coordinates swap.
	 */
	protected Site(Parcel in) {
		id = in.readString();
		address = in.readString();
		shotAddress = in.readString();
		province = in.readString();
		city = in.readString();
		area = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		type = in.readInt();
		teachingPointId = in.readString();
		isDefault = BeanUtils.readBoolean(in);
	}

	/**
	 * Returns null for a null object. Absent coordinates become 0, and an absent type becomes 0,
	 * which is the teacher's own address kind.
	 */
	public static Site createSite(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Site site = new Site();
		site.id = BeanUtils.optString(jo, "id");
		site.address = BeanUtils.optString(jo, "address");
		site.shotAddress = BeanUtils.optString(jo, "shotAddress");
		site.province = BeanUtils.optString(jo, "province");
		site.city = BeanUtils.optString(jo, "city");
		site.area = BeanUtils.optString(jo, "area");
		site.latitude = jo.optDouble("latitude", 0);
		site.longitude = jo.optDouble("longitude", 0);
		site.type = jo.optInt("type", 0);
		site.teachingPointId = BeanUtils.optString(jo, "teachingPointId");
		site.isDefault = jo.optBoolean("isDefault", false);
		return site;
	}

	/**
	 * Returns null for a null site. Strings go through putOpt, so a null id, city or other text
	 * leaves out its key.
	 */
	public static JSONObject createJSONObject(Site site) throws JSONException {
		if (site == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		jo.putOpt("id", site.id);
		jo.putOpt("address", site.address);
		jo.putOpt("shotAddress", site.shotAddress);
		jo.putOpt("province", site.province);
		jo.putOpt("city", site.city);
		jo.putOpt("area", site.area);
		// The coordinates, type and isDefault are primitives and always get their keys; a site
		// made with the four-argument constructor sends type 0 and isDefault false.
		jo.put("latitude", site.latitude);
		jo.put("longitude", site.longitude);
		jo.put("type", site.type);
		jo.putOpt("teachingPointId", site.teachingPointId);
		jo.put("isDefault", site.isDefault);
		return jo;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShotAddress() {
		return shotAddress;
	}

	public void setShotAddress(String shotAddress) {
		this.shotAddress = shotAddress;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Sets the longitude (the callers' spelling). */
	public void setLogitude(double longitude) {
		this.longitude = longitude;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Has no matching getter: the id leaves the object only through createJSONObject and the
	 * Parcel.
	 */
	public void setTeachingPointId(String teachingPointId) {
		this.teachingPointId = teachingPointId;
	}

	public boolean isDefault() {
		return isDefault;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(address);
		dest.writeString(shotAddress);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(area);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(type);
		dest.writeString(teachingPointId);
		BeanUtils.writeBoolean(dest, isDefault);
	}

	public static final Creator<Site> CREATOR = new Creator<Site>() {
		@Override
		public Site createFromParcel(Parcel in) {
			return new Site(in);
		}

		@Override
		public Site[] newArray(int size) {
			return new Site[size];
		}
	};
}
