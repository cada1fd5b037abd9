package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture: sent to the server as Base64 data with its file type, and known afterwards by its id
 * and url. JSON keys: id, type (file type such as "jpg"), data (Base64), url.
 */
public class ImageResource implements Parcelable {

	private String id;
	private String type;
	private String data;
	private String url;

	private ImageResource() {
	}

	/**
	 * @param type the file type, such as "jpg"
	 * @param data the picture as Base64, or null
	 */
	public ImageResource(String type, String data) {
		this(type, data, null);
	}

	/**
	 * @param id the id of the picture it replaces, or null
	 */
	public ImageResource(String type, String data, String id) {
		this.type = type;
		this.data = data;
		this.id = id;
	}

	protected ImageResource(Parcel in) {
		id = in.readString();
		type = in.readString();
		data = in.readString();
		url = in.readString();
	}

	/**
	 * A picture already on the server, known only by its url.
	 */
	public static ImageResource fromUrl(String url) {
		ImageResource image = new ImageResource();
		image.url = url;
		return image;
	}

	public static ImageResource createImageResource(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		ImageResource image = new ImageResource();
		image.id = BeanUtils.optString(jo, "id");
		image.type = BeanUtils.optString(jo, "type");
		image.url = BeanUtils.optString(jo, "url");
		return image;
	}

	public static JSONObject createJSONObject(ImageResource image) throws JSONException {
		if (image == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		jo.putOpt("id", image.id);
		jo.putOpt("type", image.type);
		jo.putOpt("data", image.data);
		jo.putOpt("url", image.url);
		return jo;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(data);
		dest.writeString(url);
	}

	public static final Creator<ImageResource> CREATOR = new Creator<ImageResource>() {
		@Override
		public ImageResource createFromParcel(Parcel in) {
			return new ImageResource(in);
		}

		@Override
		public ImageResource[] newArray(int size) {
			return new ImageResource[size];
		}
	};
}
