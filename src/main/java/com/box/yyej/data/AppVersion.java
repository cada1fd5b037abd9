/*
 * An AppVersion is built from the server's JSON by createAppVersion or rebuilt from a Parcel
 * through CREATOR. Its four fields go into and out of the Parcel in the order versionCode,
 * versionName, url, description. writeToParcel and the Parcel constructor must keep that order in
 * step, or the fields would be read back shifted.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The newest version of the app the server offers. JSON keys: versionCode, versionName, url (the
 * download), description.
 */
public class AppVersion implements Parcelable {

	private int versionCode;
	private String versionName;
	private String url;
	private String description;

	public AppVersion() {
	}

	protected AppVersion(Parcel in) {
		versionCode = in.readInt();
		versionName = in.readString();
		url = in.readString();
		description = in.readString();
	}

	public static AppVersion createAppVersion(JSONObject jo) {
		// A null object gives null rather than an empty version. A missing versionCode becomes 0,
		// and missing or JSON-null texts stay null through BeanUtils.optString.
		if (jo == null) {
			return null;
		}
		AppVersion version = new AppVersion();
		version.versionCode = jo.optInt("versionCode", 0);
		version.versionName = BeanUtils.optString(jo, "versionName");
		version.url = BeanUtils.optString(jo, "url");
		version.description = BeanUtils.optString(jo, "description");
		return version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(versionCode);
		dest.writeString(versionName);
		dest.writeString(url);
		dest.writeString(description);
	}

	public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
		@Override
		public AppVersion createFromParcel(Parcel in) {
			return new AppVersion(in);
		}

		@Override
		public AppVersion[] newArray(int size) {
			return new AppVersion[size];
		}
	};
}
