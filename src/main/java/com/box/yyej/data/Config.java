/*
 * Holds one server configuration record and passes it between Android components as a Parcelable.
 * createConfig fills every field from a JSON object and tags the result with the type it was
 * requested under, because the type is never read from the JSON itself. The parcel constructor and
 * writeToParcel move the same eleven strings in the same order, so a record survives a Parcel
 * round trip unchanged.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A configuration the server hands out by type: "tencent_cloud" (appID, userID, signature of the
 * picture upload), "invite_share_teacher" (inviteIntroduction and the share texts),
 * "app_download_share_teacher" (the share texts). JSON keys: appID, userID, signature,
 * inviteIntroduction, shareTitle, shareUrl, wxShareContent, wxFriendsShareContent,
 * weiboShareContent, smsShareContent.
 */
public class Config implements Parcelable {

	/**
	 * Set only from the caller's argument in createConfig or from a parcel; no getter returns it.
	 */
	private String type;
	private String appID;
	private String userID;
	private String signature;
	private String inviteIntroduction;
	private String shareTitle;
	private String shareUrl;
	private String wxShareContent;
	private String wxFriendsShareContent;
	private String weiboShareContent;
	private String smsShareContent;

	public Config() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them; adding, removing or moving
	 * a field in one place but not the other shifts every later value into the wrong field.
	 */
	protected Config(Parcel in) {
		type = in.readString();
		appID = in.readString();
		userID = in.readString();
		signature = in.readString();
		inviteIntroduction = in.readString();
		shareTitle = in.readString();
		shareUrl = in.readString();
		wxShareContent = in.readString();
		wxFriendsShareContent = in.readString();
		weiboShareContent = in.readString();
		smsShareContent = in.readString();
	}

	/**
	 * @param type the type the configuration was asked for
	 */
	public static Config createConfig(JSONObject jo, String type) {
		// A null object gives a null config rather than an empty one, so callers must check the
		// result.
		if (jo == null) {
			return null;
		}
		Config config = new Config();
		config.type = type;
		// Each key is read on its own, so a config of one type leaves the other types' fields at
		// whatever optString yields for an absent key; a "tencent_cloud" config, for instance,
		// carries no share texts.
		config.appID = BeanUtils.optString(jo, "appID");
		config.userID = BeanUtils.optString(jo, "userID");
		config.signature = BeanUtils.optString(jo, "signature");
		config.inviteIntroduction = BeanUtils.optString(jo, "inviteIntroduction");
		config.shareTitle = BeanUtils.optString(jo, "shareTitle");
		config.shareUrl = BeanUtils.optString(jo, "shareUrl");
		config.wxShareContent = BeanUtils.optString(jo, "wxShareContent");
		config.wxFriendsShareContent = BeanUtils.optString(jo, "wxFriendsShareContent");
		config.weiboShareContent = BeanUtils.optString(jo, "weiboShareContent");
		config.smsShareContent = BeanUtils.optString(jo, "smsShareContent");
		return config;
	}

	public String getAppID() {
		return appID;
	}

	public String getUserID() {
		return userID;
	}

	public String getSignature() {
		return signature;
	}

	public String getInviteIntroduction() {
		return inviteIntroduction;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getWxShareContent() {
		return wxShareContent;
	}

	public void setWxShareContent(String wxShareContent) {
		this.wxShareContent = wxShareContent;
	}

	public String getWxFriendsShareContent() {
		return wxFriendsShareContent;
	}

	public void setWxFriendsShareContent(String wxFriendsShareContent) {
		this.wxFriendsShareContent = wxFriendsShareContent;
	}

	public String getWeiboShareContent() {
		return weiboShareContent;
	}

	public String getSmsShareContent() {
		return smsShareContent;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(appID);
		dest.writeString(userID);
		dest.writeString(signature);
		dest.writeString(inviteIntroduction);
		dest.writeString(shareTitle);
		dest.writeString(shareUrl);
		dest.writeString(wxShareContent);
		dest.writeString(wxFriendsShareContent);
		dest.writeString(weiboShareContent);
		dest.writeString(smsShareContent);
	}

	/**
	 * Android uses this to rebuild Config objects from parcels, and newArray to size arrays of
	 * them.
	 */
	public static final Creator<Config> CREATOR = new Creator<Config>() {
		@Override
		public Config createFromParcel(Parcel in) {
			return new Config(in);
		}

		@Override
		public Config[] newArray(int size) {
			return new Config[size];
		}
	};
}
