package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;

import org.json.JSONObject;

/**
 * A certificate of a teacher. Type 0 is an education certificate, 1 a position certificate, 2 a
 * teacher's qualification and 3 an award. Status 0 is under review, 1 passed and 2 failed. JSON keys: id, content (its description), picUrl, picOpen (the picture is public),
 * status; the type comes from the key the server sends it under (EC, PC, TC or AC).
 */
public class Certificate implements Parcelable {

	private String id;
	private byte type;
	private String content;
	private String picUrl;
	private boolean picOpen;
	private byte status;

	public Certificate() {
	}

	protected Certificate(Parcel in) {
		id = in.readString();
		type = in.readByte();
		content = in.readString();
		picUrl = in.readString();
		picOpen = BeanUtils.readBoolean(in);
		status = in.readByte();
	}

	/**
	 * @param type the certificate type, 0 to 3
	 * @return null for a null object
	 */
	public static Certificate createCertificate(JSONObject jo, byte type) {
		if (jo == null) {
			return null;
		}
		Certificate certificate = new Certificate();
		certificate.type = type;
		certificate.id = BeanUtils.optString(jo, "id");
		certificate.content = BeanUtils.optString(jo, "content");
		certificate.picUrl = BeanUtils.optString(jo, "picUrl");
		certificate.picOpen = jo.optBoolean("picOpen", false);
		certificate.status = (byte) jo.optInt("status", 0);
		return certificate;
	}

	public String getID() {
		return id;
	}

	public byte getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public boolean isPicOpen() {
		return picOpen;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeByte(type);
		dest.writeString(content);
		dest.writeString(picUrl);
		BeanUtils.writeBoolean(dest, picOpen);
		dest.writeByte(status);
	}

	public static final Creator<Certificate> CREATOR = new Creator<Certificate>() {
		@Override
		public Certificate createFromParcel(Parcel in) {
			return new Certificate(in);
		}

		@Override
		public Certificate[] newArray(int size) {
			return new Certificate[size];
		}
	};
}
