/*
 * Builds lesson reviews from server JSON and moves them between Android components as parcels.
 * createLessonReview fills the plain fields directly and hands the nested lesson and sender
 * objects to their own factories, and createLessonReviewList applies it to each array item.
 * Nothing here writes a review back to JSON.
 */
package com.box.yyej.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.yyej.sqlite.db.Person;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * A review written about a lesson. JSON keys: id, lesson (the lesson), sender (a student),
 * content, timeSend, title.
 */
public class LessonReview implements Parcelable {

	private String id;
	/**
	 * transient keeps lesson and sender out of Java serialization, but writeToParcel still writes
	 * both.
	 */
	private transient Lesson lesson;
	private transient Person sender;
	private String content;
	private Date timeSend;
	private String title;

	public LessonReview() {
	}

	/**
	 * Must read in writeToParcel's order; readParcelable restores each nested object from the
	 * class name the parcel stored, so a Student sender comes back as a Student.
	 */
	protected LessonReview(Parcel in) {
		id = in.readString();
		lesson = in.readParcelable(Lesson.class.getClassLoader());
		sender = in.readParcelable(Person.class.getClassLoader());
		content = in.readString();
		timeSend = BeanUtils.readDate(in);
		title = in.readString();
	}

	public static LessonReview createLessonReview(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		LessonReview review = new LessonReview();
		review.id = BeanUtils.optString(jo, "id");
		review.lesson = Lesson.createLesson(jo.optJSONObject("lesson"));
		// The sender is built as a student and held through its Person type; a missing or
		// non-object sender key reaches the factory as null.
		review.sender = com.box.yyej.sqlite.db.Student.createStudent(jo.optJSONObject("sender"));
		review.content = BeanUtils.optString(jo, "content");
		review.timeSend = BeanUtils.optDate(jo, "timeSend");
		review.title = BeanUtils.optString(jo, "title");
		return review;
	}

	public static ArrayList<LessonReview> createLessonReviewList(JSONArray array) {
		ArrayList<LessonReview> list = new ArrayList<LessonReview>();
		if (array != null) {
			// Non-object items and null results are dropped, and a null array yields an empty
			// list.
			for (int i = 0; i < array.length(); i++) {
				LessonReview review = createLessonReview(array.optJSONObject(i));
				if (review != null) {
					list.add(review);
				}
			}
		}
		return list;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public Lesson getLesson() {
		return lesson;
	}

	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}

	public Person getSender() {
		return sender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getTimeSend() {
		return timeSend;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeParcelable(lesson, flags);
		dest.writeParcelable(sender, flags);
		dest.writeString(content);
		BeanUtils.writeDate(dest, timeSend);
		dest.writeString(title);
	}

	public static final Creator<LessonReview> CREATOR = new Creator<LessonReview>() {
		@Override
		public LessonReview createFromParcel(Parcel in) {
			return new LessonReview(in);
		}

		@Override
		public LessonReview[] newArray(int size) {
			return new LessonReview[size];
		}
	};
}
