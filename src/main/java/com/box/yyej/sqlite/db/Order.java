package com.box.yyej.sqlite.db;

import android.os.Parcel;

import com.box.yyej.data.BeanUtils;
import com.box.yyej.data.SubjectLevel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order of a student, as the order screens show it. Status 3 waits for the teacher's
 * confirmation (and price), 4 is paid, 6 cancelled, 8 dropped, 9 the student asks to drop out,
 * 10 finished; orderType is the list the order belongs to. JSON keys: those of
 * {@link com.box.yyej.data.Order}, and number, orderType, price, status, subjectLevel,
 * subjectPrice, timeCreated, judged, refundRequest, lessonPackageName, addresses (the student's
 * sites).
 */
public class Order extends com.box.yyej.data.Order {

	private String number;
	private byte orderType;
	private float price;
	private byte status;
	private transient SubjectLevel subjectLevel;
	/** The price of one lesson at the order's level. */
	private float subjectPrice;
	private Date timeCreated;
	/** Whether the teacher has reviewed the order. */
	private boolean judged;
	private transient RefundRequest refundRequest;
	private String lessonPackageName;
	/** The student's addresses; not stored. */
	public transient List<Site> addresses;

	public Order() {
	}

	protected Order(Parcel in) {
		super(in);
		number = in.readString();
		orderType = in.readByte();
		price = in.readFloat();
		status = in.readByte();
		subjectLevel = in.readParcelable(SubjectLevel.class.getClassLoader());
		subjectPrice = in.readFloat();
		timeCreated = BeanUtils.readDate(in);
		judged = BeanUtils.readBoolean(in);
		refundRequest = in.readParcelable(RefundRequest.class.getClassLoader());
		lessonPackageName = in.readString();
		addresses = in.createTypedArrayList(Site.CREATOR);
	}

	public static Order createOrder(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Order order = new Order();
		order.readOrder(jo);
		order.number = BeanUtils.optString(jo, "number");
		order.orderType = (byte) jo.optInt("orderType", 0);
		order.price = (float) jo.optDouble("price", 0);
		order.status = (byte) jo.optInt("status", 0);
		order.subjectLevel = SubjectLevel.createSubjectLevel(jo.optJSONObject("subjectLevel"));
		order.subjectPrice = (float) jo.optDouble("subjectPrice", 0);
		order.timeCreated = BeanUtils.optDate(jo, "timeCreated");
		order.judged = jo.optBoolean("judged", false);
		order.refundRequest = RefundRequest.createRefundRequest(jo.optJSONObject("refundRequest"));
		order.lessonPackageName = BeanUtils.optString(jo, "lessonPackageName");
		order.addresses = new ArrayList<Site>();
		JSONArray array = BeanUtils.optArray(jo, "addresses");
		for (int i = 0; i < array.length(); i++) {
			Site site = Site.createSite(array.optJSONObject(i));
			if (site != null) {
				order.addresses.add(site);
			}
		}
		return order;
	}

	public static ArrayList<Order> createOrderList(JSONArray array) {
		ArrayList<Order> list = new ArrayList<Order>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Order order = createOrder(array.optJSONObject(i));
				if (order != null) {
					list.add(order);
				}
			}
		}
		return list;
	}

	public String getNumber() {
		return number;
	}

	public byte getOrderType() {
		return orderType;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public SubjectLevel getSubjectLevel() {
		return subjectLevel;
	}

	public float getSubjectPrice() {
		return subjectPrice;
	}

	public Date getTimeCreated() {
		return timeCreated;
	}

	public boolean isJudged() {
		return judged;
	}

	public RefundRequest getRefundRequest() {
		return refundRequest;
	}

	public String getLessonPackageName() {
		return lessonPackageName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(number);
		dest.writeByte(orderType);
		dest.writeFloat(price);
		dest.writeByte(status);
		dest.writeParcelable(subjectLevel, flags);
		dest.writeFloat(subjectPrice);
		BeanUtils.writeDate(dest, timeCreated);
		BeanUtils.writeBoolean(dest, judged);
		dest.writeParcelable(refundRequest, flags);
		dest.writeString(lessonPackageName);
		dest.writeTypedList(addresses);
	}

	/**
	 * The same order when the ids are the same: the lists hold the copies of several loads, and find
	 * a row's order among them.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Order && id != null && id.equals(((Order) other).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public static final Creator<Order> CREATOR = new Creator<Order>() {
		@Override
		public Order createFromParcel(Parcel in) {
			return new Order(in);
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}
	};
}
