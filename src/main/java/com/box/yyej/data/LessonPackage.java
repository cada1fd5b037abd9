/*
 * Turns lesson-package JSON from the server into objects and back, and carries them between
 * Android components as parcels. A JSON object goes through createLessonPackage, or a whole array
 * through createLessonPackageList; fields are then read or changed through the accessors, and
 * createJSONObject writes them out again. The course id is filled in only through setCourseId and
 * travels only in parcels, because neither JSON method reads or writes it. writeToParcel and the
 * parcel constructor must keep the same field order.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A way to buy lessons of a course. Package type 0 is the single lesson at its own price; type 1 a
 * bundle of lessonCount lessons, each costing the level's price plus deltaPrice (a discount, so 0
 * or below). Stored under the id of its course. JSON keys: id, code, packageType, name,
 * promotionName, lessonCount, deltaPrice, price, expireTime ("yyyy-MM-dd HH:mm:ss").
 */
public class LessonPackage implements Parcelable {

	private String id;
	/**
	 * Not part of the JSON; createLessonPackage leaves it null until setCourseId is called.
	 */
	private String courseId;
	private String code;
	private byte packageType;
	private String name;
	private String promotionName;
	private int lessonCount;
	private float deltaPrice;
	private float price;
	private String expireTime;

	public LessonPackage() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one without the other
	 * shifts every later field.
	 */
	protected LessonPackage(Parcel in) {
		id = in.readString();
		courseId = in.readString();
		code = in.readString();
		packageType = in.readByte();
		name = in.readString();
		promotionName = in.readString();
		lessonCount = in.readInt();
		deltaPrice = in.readFloat();
		price = in.readFloat();
		expireTime = in.readString();
	}

	public static LessonPackage createLessonPackage(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		LessonPackage p = new LessonPackage();
		p.id = BeanUtils.optString(jo, "id");
		p.code = BeanUtils.optString(jo, "code");
		// The int is narrowed to a byte, so values outside -128..127 wrap, e.g. 200 becomes -56; a
		// missing key gives type 0.
		p.packageType = (byte) jo.optInt("packageType", 0);
		p.name = BeanUtils.optString(jo, "name");
		p.promotionName = BeanUtils.optString(jo, "promotionName");
		p.lessonCount = jo.optInt("lessonCount", 0);
		// A missing deltaPrice or price reads as 0, and the double is narrowed to float.
		p.deltaPrice = (float) jo.optDouble("deltaPrice", 0);
		p.price = (float) jo.optDouble("price", 0);
		p.expireTime = BeanUtils.optString(jo, "expireTime");
		return p;
	}

	public static ArrayList<LessonPackage> createLessonPackageList(JSONArray array) {
		ArrayList<LessonPackage> list = new ArrayList<LessonPackage>();
		if (array != null) {
			// Items that are not JSON objects give null from optJSONObject and are skipped, so the
			// list can be shorter than the array; a null array gives an empty list, never null.
			for (int i = 0; i < array.length(); i++) {
				LessonPackage p = createLessonPackage(array.optJSONObject(i));
				if (p != null) {
					list.add(p);
				}
			}
		}
		return list;
	}

	public static JSONObject createJSONObject(LessonPackage p) throws JSONException {
		if (p == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		// putOpt leaves out keys whose value is null, while the numeric fields below are written
		// even when they are 0.
		jo.putOpt("id", p.id);
		jo.putOpt("code", p.code);
		jo.put("packageType", p.packageType);
		jo.putOpt("name", p.name);
		jo.putOpt("promotionName", p.promotionName);
		jo.put("lessonCount", p.lessonCount);
		// The floats are widened to double by put, and a NaN or infinite value makes put throw
		// JSONException.
		jo.put("deltaPrice", p.deltaPrice);
		jo.put("price", p.price);
		jo.putOpt("expireTime", p.expireTime);
		return jo;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public byte getPackageType() {
		return packageType;
	}

	public void setPackageType(byte packageType) {
		this.packageType = packageType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPromotionName() {
		return promotionName;
	}

	/**
	 * The name, followed by the promotion's name when there is one.
	 */
	public String getNameMix() {
		if (TextUtils.isEmpty(promotionName)) {
			return name;
		}
		// Full-width parentheses join the two, e.g. name "Ten lessons" and promotion "Spring" give
		// "Ten lessons（Spring）"; with an empty name only the promotion name is returned.
		return TextUtils.isEmpty(name) ? promotionName : name + "（" + promotionName + "）";
	}

	public int getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}

	public float getDeltaPrice() {
		return deltaPrice;
	}

	public void setDeltaPrice(float deltaPrice) {
		this.deltaPrice = deltaPrice;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	/** When the package stops being sold, "yyyy-MM-dd HH:mm:ss", or null. */
	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(courseId);
		dest.writeString(code);
		dest.writeByte(packageType);
		dest.writeString(name);
		dest.writeString(promotionName);
		dest.writeInt(lessonCount);
		dest.writeFloat(deltaPrice);
		dest.writeFloat(price);
		dest.writeString(expireTime);
	}

	public static final Creator<LessonPackage> CREATOR = new Creator<LessonPackage>() {
		@Override
		public LessonPackage createFromParcel(Parcel in) {
			return new LessonPackage(in);
		}

		@Override
		public LessonPackage[] newArray(int size) {
			return new LessonPackage[size];
		}
	};
}
