package com.box.base.utils.sms;

import android.net.Uri;

/**
 * The phone's SMS store: its address and the columns read from it.
 */
public class SMS {

	/** All messages; observers registered here hear of new ones. */
	public static final Uri CONTENT_URI = Uri.parse("content://sms");
	/** The received messages. */
	public static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

	public static final String ID = "_id";
	public static final String ADDRESS = "address";
	public static final String BODY = "body";
	public static final String DATE = "date";

	private SMS() {
	}
}
