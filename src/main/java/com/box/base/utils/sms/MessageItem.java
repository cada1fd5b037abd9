/*
 * Plain holder of one received message: its id, sender number, text and date in milliseconds,
 * filled from an SMS inbox cursor row and handed on as a handler Message's obj.
 */
package com.box.base.utils.sms;

/**
 * One received text message.
 */
public class MessageItem {

	private long id;
	private String phone;
	private String body;
	private long date;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
