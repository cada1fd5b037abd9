/*
 * Holds one arranged lesson as four strings (student name, subject, start and end), passed between
 * Android components as a Parcelable and parsed from server JSON. createTimeArrangedList runs
 * createTimeArranged on each array element. Nothing here writes it back to JSON.
 */
package com.box.yyej.teacher.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeArranged implements Parcelable {
	
	//报名学生姓名
	String student;
	//报名课程名称
	String subject;
	//开始时间
	String startTime;
	//结束时间
	String endTime;
	
	/**
	 * Fields stay null until set. createTimeArranged starts from this constructor.
	 */
	public TimeArranged(){
		
	}
	
	/**
	 * Reads student, subject, start and end, the exact order writeToParcel uses. Reordering one
	 * side alone would swap values, for example subject and student.
	 */
	public TimeArranged(Parcel parcel){
		
		ClassLoader classLoader = getClass().getClassLoader();
		setStudent(parcel.readString());
		setSubject(parcel.readString());
		setStartTime(parcel.readString());
		setEndTime(parcel.readString());
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(student);
		dest.writeString(subject);
		dest.writeString(startTime);
		dest.writeString(endTime);
	}
	
	public static final Parcelable.Creator<TimeArranged> CREATOR = new Parcelable.Creator<TimeArranged>(){

		@Override
		public TimeArranged createFromParcel(Parcel source) {
			return new TimeArranged(source);
		}

		@Override
		public TimeArranged[] newArray(int size) {
			return new TimeArranged[size];
		}
		
	};

	public void setStudent(String student) {
		this.student = student;
	}

	public String getStudent() {
		return student;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}
	
	/**
	 * Each missing key leaves its field null. A null argument throws inside the try, so the method
	 * returns null.
	 */
	public static TimeArranged createTimeArranged(JSONObject jsonObject){
		try{
			TimeArranged timeArranged = new TimeArranged();
			
			timeArranged.setStudent(jsonObject.optString("student", null));
			timeArranged.setSubject(jsonObject.optString("subject", null));
			timeArranged.setStartTime(jsonObject.optString("startTime", null));
			timeArranged.setEndTime(jsonObject.optString("endTime", null));
			
			return timeArranged;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A null or empty array gives null, not an empty list, so callers must check for null. An
	 * element that is not an object makes getJSONObject throw, and the whole call returns null,
	 * losing the items parsed before it.
	 */
	public static ArrayList<TimeArranged> createTimeArrangedList(JSONArray jsonArray){
		try{
			if(jsonArray == null || jsonArray.length() == 0){
				return null;
			}
			
			ArrayList<TimeArranged> timeArrangeds = new ArrayList<TimeArranged>();
			
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if(jsonObject != null){
					TimeArranged timeArranged = createTimeArranged(jsonObject);
					if(timeArranged != null){
						timeArrangeds.add(timeArranged);
					}
				}
			}
			return timeArrangeds;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
