/*
 * Holds one refund request of an order, filled either from its JSON object by createRefundRequest
 * or from a Parcel. Only getters follow, so the values do not change after that. Missing numbers
 * become 0, and writing and reading the Parcel follow the same six-field order.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.data.BeanUtils;

import org.json.JSONObject;

import java.util.Date;

/**
 * A student's request to drop out of an order and get money back. JSON keys: time, validCount
 * (lessons to refund), countLeft (lessons not yet taken), price (the refund), costLeft (the money
 * of the lessons not yet taken), reason.
 */
public class RefundRequest implements Parcelable {

	private Date time;
	private int validCount;
	private int countLeft;
	private float price;
	private float costLeft;
	private String reason;

	public RefundRequest() {
	}

	/**
	 * Reads in the order writeToParcel writes: time, the two counts, the two amounts, then the
	 * reason.
	 */
	protected RefundRequest(Parcel in) {
		time = BeanUtils.readDate(in);
		validCount = in.readInt();
		countLeft = in.readInt();
		price = in.readFloat();
		costLeft = in.readFloat();
		reason = in.readString();
	}

	/**
	 * Returns null for a null object, so an order without a refundRequest object keeps a null
	 * request; numbers absent from the JSON become 0.
	 */
	public static RefundRequest createRefundRequest(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		RefundRequest request = new RefundRequest();
		request.time = BeanUtils.optDate(jo, "time");
		request.validCount = jo.optInt("validCount", 0);
		request.countLeft = jo.optInt("countLeft", 0);
		// The JSON double is narrowed to float, so a refund such as 12.345678901 keeps only about
		// seven significant digits (12.345679).
		request.price = (float) jo.optDouble("price", 0);
		request.costLeft = (float) jo.optDouble("costLeft", 0);
		request.reason = BeanUtils.optString(jo, "reason");
		return request;
	}

	public Date getTime() {
		return time;
	}

	public int getValidCount() {
		return validCount;
	}

	public int getCountLeft() {
		return countLeft;
	}

	public float getPrice() {
		return price;
	}

	public float getCostLeft() {
		return costLeft;
	}

	public String getReason() {
		return reason;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		BeanUtils.writeDate(dest, time);
		dest.writeInt(validCount);
		dest.writeInt(countLeft);
		dest.writeFloat(price);
		dest.writeFloat(costLeft);
		dest.writeString(reason);
	}

	public static final Creator<RefundRequest> CREATOR = new Creator<RefundRequest>() {
		@Override
		public RefundRequest createFromParcel(Parcel in) {
			return new RefundRequest(in);
		}

		@Override
		public RefundRequest[] newArray(int size) {
			return new RefundRequest[size];
		}
	};
}
