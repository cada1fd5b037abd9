package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What tapping a banner, a push or a notice link opens: a kind of target (actionType, 0 for
 * none) and a link (actionUrl, a web page or an in-app address). Its string form is the link.
 * In the server's JSON both sit in the object that carries the action.
 */
public class Action implements Parcelable {

	protected int actionType;
	protected String actionUrl;

	public Action() {
	}

	public Action(int actionType, String actionUrl) {
		this.actionType = actionType;
		this.actionUrl = actionUrl;
	}

	protected Action(Parcel in) {
		actionType = in.readInt();
		actionUrl = in.readString();
	}

	public int getActionType() {
		return actionType;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	/**
	 * Reads actionType and actionUrl from the JSON object of the bean that carries the action.
	 */
	protected void readAction(JSONObject jo) {
		actionType = jo.optInt("actionType", 0);
		actionUrl = BeanUtils.optString(jo, "actionUrl");
	}

	protected void putAction(JSONObject jo) throws JSONException {
		jo.put("actionType", actionType);
		jo.putOpt("actionUrl", actionUrl);
	}

	/**
	 * The link, or "" when there is none.
	 */
	@Override
	public String toString() {
		return actionUrl == null ? "" : actionUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(actionType);
		dest.writeString(actionUrl);
	}

	public static final Creator<Action> CREATOR = new Creator<Action>() {
		@Override
		public Action createFromParcel(Parcel in) {
			return new Action(in);
		}

		@Override
		public Action[] newArray(int size) {
			return new Action[size];
		}
	};
}
