/*
 * Reads a way of teaching from the server's JSON and writes it back with createJSONObject. It
 * travels between screens as a Parcel in the order type, name, price, which both the constructor
 * and writeToParcel must keep.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a lesson takes place: type 0 the student comes to the teacher, 1 the teacher visits the
 * student (for the extra price). JSON keys: type, name, price.
 */
public class ServiceType implements Parcelable {

	private byte type;
	private String name;
	private float price;

	public ServiceType() {
	}

	protected ServiceType(Parcel in) {
		type = in.readByte();
		name = in.readString();
		price = in.readFloat();
	}

	public static ServiceType createServiceType(JSONObject jo) {
		// Null in gives null out, so callers must check the result.
		if (jo == null) {
			return null;
		}
		ServiceType serviceType = new ServiceType();
		// The cast keeps the low byte: 257 would become 1. A missing type reads as 0.
		serviceType.type = (byte) jo.optInt("type", 0);
		serviceType.name = BeanUtils.optString(jo, "name");
		// A missing price reads as 0; the double is narrowed to float.
		serviceType.price = (float) jo.optDouble("price", 0);
		return serviceType;
	}

	public static JSONObject createJSONObject(ServiceType serviceType) throws JSONException {
		// Null gives null, not an empty object.
		if (serviceType == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		jo.put("type", serviceType.type);
		// With putOpt, a null name leaves the key out.
		jo.putOpt("name", serviceType.name);
		jo.put("price", serviceType.price);
		return jo;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(type);
		dest.writeString(name);
		dest.writeFloat(price);
	}

	public static final Creator<ServiceType> CREATOR = new Creator<ServiceType>() {
		@Override
		public ServiceType createFromParcel(Parcel in) {
			return new ServiceType(in);
		}

		@Override
		public ServiceType[] newArray(int size) {
			return new ServiceType[size];
		}
	};
}
