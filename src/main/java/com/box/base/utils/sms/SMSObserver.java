package com.box.base.utils.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

/**
 * Watches the SMS inbox: each message received after the given time is sent once to the handler
 * as a Message whose obj is its {@link MessageItem} (the screen reads the verification code from
 * its body).
 */
public class SMSObserver extends ContentObserver {

	private final ContentResolver resolver;
	private final Handler handler;
	private final int what;
	/** Messages at or before this time (ms) have been handed on or are too old. */
	private long lastDate;

	/**
	 * @param what the what of the messages sent to the handler
	 * @param sinceTime only messages received after this time (ms) are handed on
	 */
	public SMSObserver(ContentResolver resolver, Handler handler, int what, long sinceTime) {
		super(handler);
		this.resolver = resolver;
		this.handler = handler;
		this.what = what;
		this.lastDate = sinceTime;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor;
		try {
			cursor = resolver.query(SMS.INBOX_URI, new String[] { SMS.ID, SMS.ADDRESS, SMS.BODY, SMS.DATE },
					SMS.DATE + " > ?", new String[] { String.valueOf(lastDate) }, SMS.DATE + " ASC");
		} catch (RuntimeException e) {
			// No SMS store on this device, or no permission to read it.
			return;
		}
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.setId(cursor.getLong(0));
				item.setPhone(cursor.getString(1));
				item.setBody(cursor.getString(2));
				item.setDate(cursor.getLong(3));
				lastDate = Math.max(lastDate, item.getDate());
				if (item.getBody() != null) {
					Message message = handler.obtainMessage(what, item);
					handler.sendMessage(message);
				}
			}
		} finally {
			cursor.close();
		}
	}
}
