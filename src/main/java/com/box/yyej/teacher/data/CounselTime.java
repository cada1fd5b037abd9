/*
 * Holds one time slot, a server id plus start and end strings, passed between Android components
 * as a Parcelable and to and from the server as JSON. createTimeArrangedList runs
 * createTimeArranged on each array element. createJSONArray runs createJSONObject on each list
 * entry, which writes only the two times and never the id.
 */
package com.box.yyej.teacher.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounselTime implements Parcelable {
	
	//服务器时间唯一id
	String id;
	//开始时间
	String startTime;
	//结束时间
	String endTime;
	
	public CounselTime(){
	}
	
	/**
	 * Reads id, then start, then end, the same order writeToParcel writes them. Changing one side
	 * alone shifts the values, for example putting the start time into id.
	 */
	public CounselTime(Parcel parcel){
		ClassLoader classLoader = getClass().getClassLoader();
		setId(parcel.readString());
		setStartTime(parcel.readString());
		setEndTime(parcel.readString());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(startTime);
		dest.writeString(endTime);
	}
	
	public static final Parcelable.Creator<CounselTime> CREATOR = new Parcelable.Creator<CounselTime>(){

		@Override
		public CounselTime createFromParcel(Parcel source) {
			return new CounselTime(source);
		}

		@Override
		public CounselTime[] newArray(int size) {
			return new CounselTime[size];
		}
		
	};

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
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
	 * A missing key leaves its field null. A null argument throws inside the try, so the result is
	 * null.
	 */
	public static CounselTime createTimeArranged(JSONObject jsonObject){
		try{
			CounselTime counselTime = new CounselTime();
			
			counselTime.setId(jsonObject.optString("id", null));
			counselTime.setStartTime(jsonObject.optString("startTime", null));
			counselTime.setEndTime(jsonObject.optString("endTime", null));
			
			return counselTime;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Null or empty input gives null, not an empty list. An element that is not an object makes
	 * getJSONObject throw, so [{...}, 5] gives null and drops the slot already parsed.
	 */
	public static ArrayList<CounselTime> createTimeArrangedList(JSONArray jsonArray){
		try{
			if(jsonArray == null || jsonArray.length() == 0){
				return null;
			}
			
			ArrayList<CounselTime> counselTimes = new ArrayList<CounselTime>();
			
			int count = jsonArray.length();
			for(int i = 0; i < count; i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if(jsonObject != null){
					CounselTime counselTime = createTimeArranged(jsonObject);
					if(counselTime != null){
						counselTimes.add(counselTime);
					}
				}
			}
			return counselTimes;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * putOpt skips a null start, and put with a null end removes that key, so either time may be
	 * absent from the result.
	 */
	public static JSONObject createJSONObject(CounselTime counselTime){
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("startTime", counselTime.getStartTime());
			jsonObject.put("endTime", counselTime.getEndTime());
			return jsonObject;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Null entries are skipped. An empty list gives an empty array, whereas an empty array passed
	 * to the parse side gives null.
	 */
	public static JSONArray createJSONArray(ArrayList<CounselTime> counselTimes){
		try{
			JSONArray jsonArray = new JSONArray();
			for(CounselTime counselTime : counselTimes){
				if(counselTime != null){
					jsonArray.put(createJSONObject(counselTime));
				}
			}
			return jsonArray;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
