/*
 * Holds one stage of a teacher's teaching experience, a text with its start and end dates, and
 * passes it between components as a Parcelable. The dates go through BeanUtils.readDate and
 * writeDate, which must stay paired.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A stage of a teacher's teaching experience: from a month to a month, and what was done.
 */
public class Experience implements Parcelable {

	private String content;
	private Date startDate;
	private Date endDate;

	public Experience() {
	}

	/**
	 * Reads content, start and end in the order writeToParcel writes them; swapping the two date
	 * calls in one place but not the other would swap the dates.
	 */
	protected Experience(Parcel in) {
		content = in.readString();
		startDate = BeanUtils.readDate(in);
		endDate = BeanUtils.readDate(in);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		BeanUtils.writeDate(dest, startDate);
		BeanUtils.writeDate(dest, endDate);
	}

	public static final Creator<Experience> CREATOR = new Creator<Experience>() {
		@Override
		public Experience createFromParcel(Parcel in) {
			return new Experience(in);
		}

		@Override
		public Experience[] newArray(int size) {
			return new Experience[size];
		}
	};
}
