/*
 * Turns a JSON array of reviews into Serializable objects, skipping elements that are not objects
 * and returning an empty list for a null array. Fields are set only during parsing, because there
 * are no setters.
 */
package com.box.yyej.sqlite.db;

import com.box.yyej.data.BeanUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A student's review of a teacher. JSON keys: studentName, studentHeadUrl, score (stars),
 * content, time.
 */
public class Judgement implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String studentName;
	private String studentHeadUrl;
	private float score;
	private String content;
	private Date time;

	public static ArrayList<Judgement> createJudgementList(JSONArray array) {
		ArrayList<Judgement> list = new ArrayList<Judgement>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				if (jo == null) {
					continue;
				}
				Judgement judgement = new Judgement();
				judgement.studentName = BeanUtils.optString(jo, "studentName");
				judgement.studentHeadUrl = BeanUtils.optString(jo, "studentHeadUrl");
				// optDouble gives 0 for a missing or non-numeric key. Casting to float can lose
				// precision for long decimals, while a score such as 4.5 stays exact.
				judgement.score = (float) jo.optDouble("score", 0);
				judgement.content = BeanUtils.optString(jo, "content");
				judgement.time = BeanUtils.optDate(jo, "time");
				list.add(judgement);
			}
		}
		return list;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getStudentHeadUrl() {
		return studentHeadUrl;
	}

	public float getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}

	public Date getTime() {
		return time;
	}
}
