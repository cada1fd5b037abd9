package com.box.yyej.sqlite.db;

import android.os.Parcel;

import com.box.yyej.data.BeanUtils;

import org.json.JSONObject;

import java.util.Date;

/**
 * A push that reached the app. Content type 0 is a message that opens its action; type 1 carries a
 * system notice, which {@link #getContent()} then returns. JSON keys: id, title, content (text, or
 * the notice object for type 1), timeSend, contentType, actionType, actionUrl.
 */
public class Push extends com.box.yyej.data.Push {

	protected String id;
	protected String title;
	protected String content;
	protected Date timeSend;
	protected int contentType;
	/** The user the push was sent to. */
	protected String userId;

	/** The notice a type 1 push carries; not stored. */
	protected transient Notice notice;

	public Push() {
	}

	protected Push(Parcel in) {
		super(in);
		id = in.readString();
		title = in.readString();
		content = in.readString();
		timeSend = BeanUtils.readDate(in);
		contentType = in.readInt();
		userId = in.readString();
		notice = in.readParcelable(Notice.class.getClassLoader());
	}

	/**
	 * @param userId the user the push is for
	 */
	public static Push createPush(JSONObject jo, String userId) {
		if (jo == null) {
			return null;
		}
		Push push = new Push();
		push.readPush(jo);
		push.userId = userId;
		if (push.contentType == 1) {
			JSONObject noticeJson = jo.optJSONObject("content");
			if (noticeJson != null) {
				push.notice = Notice.createNotice(noticeJson);
				push.content = push.notice.getContent();
			}
		}
		return push;
	}

	protected void readPush(JSONObject jo) {
		readAction(jo);
		id = BeanUtils.optString(jo, "id");
		title = BeanUtils.optString(jo, "title");
		content = jo.optJSONObject("content") == null ? BeanUtils.optString(jo, "content") : null;
		timeSend = BeanUtils.optDate(jo, "timeSend");
		contentType = jo.optInt("contentType", 0);
	}

	public String getID() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The notice of a type 1 push, else the text.
	 */
	public Object getContent() {
		return notice != null ? notice : content;
	}

	public Date getTimeSend() {
		return timeSend;
	}

	public int getContentType() {
		return contentType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(content);
		BeanUtils.writeDate(dest, timeSend);
		dest.writeInt(contentType);
		dest.writeString(userId);
		dest.writeParcelable(notice, flags);
	}

	public static final Creator<Push> CREATOR = new Creator<Push>() {
		@Override
		public Push createFromParcel(Parcel in) {
			return new Push(in);
		}

		@Override
		public Push[] newArray(int size) {
			return new Push[size];
		}
	};
}
