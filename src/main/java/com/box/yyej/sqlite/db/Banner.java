package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.Action;
import com.box.yyej.data.BeanUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * A promotion picture. Show type 0 and 1 are banners of the home page, 2 the ad of the next splash
 * screen. Tapping it opens its action, whose type and link are kept in the banner's own columns.
 * JSON keys: url (the picture), showType, expiredTime, actionType, actionUrl.
 */
public class Banner implements Parcelable {

	private int id;
	private String url;
	private int showType;
	private Date expiredTime;
	private int actionType;
	private String actionUrl;

	public Banner() {
	}

	protected Banner(Parcel in) {
		id = in.readInt();
		url = in.readString();
		showType = in.readInt();
		expiredTime = BeanUtils.readDate(in);
		actionType = in.readInt();
		actionUrl = in.readString();
	}

	public static ArrayList<Banner> createBannerList(JSONArray array) {
		ArrayList<Banner> list = new ArrayList<Banner>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				if (jo == null) {
					continue;
				}
				Banner banner = new Banner();
				banner.url = BeanUtils.optString(jo, "url");
				banner.showType = jo.optInt("showType", 0);
				banner.expiredTime = BeanUtils.optDate(jo, "expiredTime");
				banner.actionType = jo.optInt("actionType", 0);
				banner.actionUrl = BeanUtils.optString(jo, "actionUrl");
				list.add(banner);
			}
		}
		return list;
	}

	public String getUrl() {
		return url;
	}

	public int getShowType() {
		return showType;
	}

	/** When the banner stops being shown, or null. */
	public Date getExpiredTime() {
		return expiredTime;
	}

	public Action getAction() {
		return new Action(actionType, actionUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(url);
		dest.writeInt(showType);
		BeanUtils.writeDate(dest, expiredTime);
		dest.writeInt(actionType);
		dest.writeString(actionUrl);
	}

	public static final Creator<Banner> CREATOR = new Creator<Banner>() {
		@Override
		public Banner createFromParcel(Parcel in) {
			return new Banner(in);
		}

		@Override
		public Banner[] newArray(int size) {
			return new Banner[size];
		}
	};
}
