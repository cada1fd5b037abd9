/*
 * Holds a success's text and month, and passes them between screens as a Parcel. There is no JSON
 * reading or writing in this class. The constructor reads content and then the date, in the same
 * order that writeToParcel writes them.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A success of a teacher's students: when (a month) and what.
 */
public class SuccessCase implements Parcelable {

	private String content;
	private Date date;

	public SuccessCase() {
	}

	protected SuccessCase(Parcel in) {
		content = in.readString();
		// Read with BeanUtils.readDate, which pairs with BeanUtils.writeDate in writeToParcel.
		date = BeanUtils.readDate(in);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		// Must stay after content to match the read order.
		BeanUtils.writeDate(dest, date);
	}

	public static final Creator<SuccessCase> CREATOR = new Creator<SuccessCase>() {
		@Override
		public SuccessCase createFromParcel(Parcel in) {
			return new SuccessCase(in);
		}

		@Override
		public SuccessCase[] newArray(int size) {
			return new SuccessCase[size];
		}
	};
}
