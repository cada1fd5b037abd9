/*
 * Makes a do-not-disturb interval Parcelable, writing its start and end dates through the
 * BeanUtils helpers and reading them back in the same order.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;
import com.box.yyej.data.TimeInterval;

/**
 * A time of day in which the teacher does not want calls.
 */
public class NoDisturbingTimeInterval extends TimeInterval implements Parcelable {

	private static final long serialVersionUID = 1L;

	public NoDisturbingTimeInterval() {
	}

	/**
	 * Start is read before end because writeToParcel writes them in that order; swapping either
	 * side swaps the two times.
	 */
	protected NoDisturbingTimeInterval(Parcel in) {
		setStartTime(BeanUtils.readDate(in));
		setEndTime(BeanUtils.readDate(in));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		BeanUtils.writeDate(dest, getStartTime());
		BeanUtils.writeDate(dest, getEndTime());
	}

	public static final Creator<NoDisturbingTimeInterval> CREATOR =
			new Creator<NoDisturbingTimeInterval>() {
		@Override
		public NoDisturbingTimeInterval createFromParcel(Parcel in) {
			return new NoDisturbingTimeInterval(in);
		}

		@Override
		public NoDisturbingTimeInterval[] newArray(int size) {
			return new NoDisturbingTimeInterval[size];
		}
	};
}
