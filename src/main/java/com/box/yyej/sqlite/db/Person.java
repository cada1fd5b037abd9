package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;
import com.box.yyej.data.ImageResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the platform: the base of {@link Teacher} and {@link Student}. The current user's
 * account and password are also kept in one (see SharedPreferencesUtil). JSON keys: id, account,
 * name, headUrl, distance (metres from the searcher), cash, reward, haveReward.
 */
public class Person extends com.box.yyej.data.Person implements Parcelable {

	protected String account;
	protected String password;
	protected String name;
	protected String headUrl;
	protected float distance;
	/** Balance that can be withdrawn, in yuan. */
	protected float cash;
	/** Reward not yet withdrawn, in yuan. */
	protected float reward;
	/** Reward earned so far, in yuan. */
	protected float haveReward;

	public Person() {
	}

	protected Person(Parcel in) {
		id = in.readString();
		account = in.readString();
		password = in.readString();
		name = in.readString();
		headUrl = in.readString();
		distance = in.readFloat();
		cash = in.readFloat();
		reward = in.readFloat();
		haveReward = in.readFloat();
	}

	/**
	 * Reads the keys every person has.
	 */
	protected void readPerson(JSONObject jo) {
		id = BeanUtils.optString(jo, "id");
		account = BeanUtils.optString(jo, "account");
		name = BeanUtils.optString(jo, "name");
		headUrl = BeanUtils.optString(jo, "headUrl");
		distance = (float) jo.optDouble("distance", 0);
		cash = (float) jo.optDouble("cash", 0);
		reward = (float) jo.optDouble("reward", 0);
		haveReward = (float) jo.optDouble("haveReward", 0);
	}

	/**
	 * Puts the keys a person sends to the server.
	 */
	protected void putPerson(JSONObject jo) throws JSONException {
		jo.putOpt("id", id);
		jo.putOpt("account", account);
		jo.putOpt("name", name);
		jo.putOpt("headUrl", headUrl);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	/**
	 * The head photo as an image, or null without one.
	 */
	public ImageResource getHead() {
		return headUrl == null ? null : ImageResource.fromUrl(headUrl);
	}

	public float getDistance() {
		return distance;
	}

	public float getCash() {
		return cash;
	}

	public void setCash(float cash) {
		this.cash = cash;
	}

	public float getReward() {
		return reward;
	}

	public void setReward(float reward) {
		this.reward = reward;
	}

	public float getHaveReward() {
		return haveReward;
	}

	public void setHaveReward(float haveReward) {
		this.haveReward = haveReward;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(account);
		dest.writeString(password);
		dest.writeString(name);
		dest.writeString(headUrl);
		dest.writeFloat(distance);
		dest.writeFloat(cash);
		dest.writeFloat(reward);
		dest.writeFloat(haveReward);
	}

	public static final Creator<Person> CREATOR = new Creator<Person>() {
		@Override
		public Person createFromParcel(Parcel in) {
			return new Person(in);
		}

		@Override
		public Person[] newArray(int size) {
			return new Person[size];
		}
	};
}
