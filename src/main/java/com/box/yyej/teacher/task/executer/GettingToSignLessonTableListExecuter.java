/*
 * Builds the list of lessons awaiting sign-in from a reply. Each entry of data.lessonTableList
 * becomes a LessonTable that links an Order, a Student and a Subject together with its unsigned
 * count. The list goes into the ResponseResult's data along with the status code and message.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Subject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载待签到列表
 * 
 */

public class GettingToSignLessonTableListExecuter extends BaseExecuter{
	public GettingToSignLessonTableListExecuter(String url,
			String param, ExecuterListener listener) {
		super(url, param, listener);
	}

	@Override
	public ResponseResult getResponse(JSONObject jo) {
		ResponseResult result=null;

		try {
			result=new ResponseResult();
		    result.setState(jo.optInt("code", -1));
	        result.setRemark(jo.optString("subMessage", null)); 
	        JSONObject data=jo.optJSONObject("data");
	        if(data!=null){
	        	 // getJSONArray throws when lessonTableList is missing, unlike the opt calls used
	        	 // elsewhere, so a data object without that key makes the whole method return
	        	 // null.
	        	 JSONArray reviews = data.getJSONArray("lessonTableList");
	        	 List<LessonTable> lessonTables = new ArrayList<LessonTable>();
	        	 for(int i = 0 ; i < reviews.length() ; i ++){
	        		 LessonTable lessonTable =new LessonTable();
	        		 JSONObject jsonObject = reviews.getJSONObject(i);
	        		 Order order = new Order();
	        		 order.setID(jsonObject.optString("orderId"));
	        		 lessonTable.setOrder(order);
	        		 Student student = new Student(jsonObject.optString("studentName"), jsonObject.optString("studentHeadPic"));
	        		 // studentId is read with getString, so a single entry that lacks it also
	        		 // aborts parsing and yields null.
	        		 student.setID(jsonObject.getString("studentId"));
	        		 lessonTable.setStudent(student );
	        		 // The Subject gets an empty string as its first argument and the subjectName
	        		 // from the reply as its second.
	        		 lessonTable.setSubject(new Subject("", jsonObject.optString("subjectName")));
	        		 // unSignInCnt defaults to 0 when absent.
	        		 lessonTable.setUnSignInCnt(jsonObject.optInt("unSignInCnt"));
	        		 lessonTables.add(lessonTable);
	        	 }
	        	 result.setData(lessonTables);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		    result=null;
		}
		
		return result;
	}
}
