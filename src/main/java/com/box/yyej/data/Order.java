package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.Subject;

import org.json.JSONObject;

/**
 * An order as the lesson screens see it: who bought which lessons, how and where. The orders of
 * the order list are {@link com.box.yyej.sqlite.db.Order}. JSON keys: id, target (the student),
 * subject, lessonCount, lessonDuration (minutes), address (a site), lessonType, serviceType.
 */
public class Order implements Parcelable {

	protected String id;
	/** The id of the student, kept as a column to find a student's orders. */
	protected String targetId;
	protected transient Person target;
	protected transient Subject subject;
	protected int lessonCount;
	protected int lessonDuration;
	protected transient Site address;
	protected transient LessonType lessonType;
	protected transient ServiceType serviceType;

	public Order() {
	}

	protected Order(Parcel in) {
		id = in.readString();
		targetId = in.readString();
		target = in.readParcelable(Person.class.getClassLoader());
		subject = in.readParcelable(Subject.class.getClassLoader());
		lessonCount = in.readInt();
		lessonDuration = in.readInt();
		address = in.readParcelable(Site.class.getClassLoader());
		lessonType = in.readParcelable(LessonType.class.getClassLoader());
		serviceType = in.readParcelable(ServiceType.class.getClassLoader());
	}

	/**
	 * Reads the keys every order has.
	 */
	protected void readOrder(JSONObject jo) {
		id = BeanUtils.optString(jo, "id");
		target = com.box.yyej.sqlite.db.Student.createStudent(jo.optJSONObject("target"));
		targetId = target == null ? null : target.getID();
		subject = Subject.createSubject(jo.optJSONObject("subject"));
		lessonCount = jo.optInt("lessonCount", 0);
		lessonDuration = jo.optInt("lessonDuration", 0);
		address = Site.createSite(jo.optJSONObject("address"));
		lessonType = LessonType.createLessonType(jo.optJSONObject("lessonType"));
		serviceType = ServiceType.createServiceType(jo.optJSONObject("serviceType"));
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	/** The student of the order. */
	public Person getTarget() {
		return target;
	}

	public Subject getSubject() {
		return subject;
	}

	public int getLessonCount() {
		return lessonCount;
	}

	/** Minutes of one lesson. */
	public int getLessonDuration() {
		return lessonDuration;
	}

	public Site getAddress() {
		return address;
	}

	public LessonType getLessonType() {
		return lessonType;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(targetId);
		dest.writeParcelable(target, flags);
		dest.writeParcelable(subject, flags);
		dest.writeInt(lessonCount);
		dest.writeInt(lessonDuration);
		dest.writeParcelable(address, flags);
		dest.writeParcelable(lessonType, flags);
		dest.writeParcelable(serviceType, flags);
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
