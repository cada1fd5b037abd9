/*
 * Feeds a list view with one CourseListItem per lesson and marks which lesson may be arranged
 * next. Values shared by all rows (lesson table, order, title, teacher and lesson names, over
 * flag) are stored by the setters and copied into each row every time getView runs.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.Order;
import com.box.yyej.teacher.activity.CourseListActivity;
import com.box.yyej.teacher.ui.CourseListItem;

import java.util.List;

public class CourseListAdapter extends ArrayAdapter<Lesson> {
	private List<Lesson> data;
	private Context context;
	/**
	 * Records each row view when it is first created, keyed by the position it was built for;
	 * reused views are not recorded again, so an entry may later show another position.
	 */
	public SparseArray<CourseListItem> courseItemSp = new SparseArray<CourseListItem>();
	private LessonTable lessonTable;
	private Order order;
	private String lessonTitle;
	private int position;
	private boolean lessonOver;
	private String teaName;
	private String lessonName;
	public CourseListAdapter(final CourseListActivity context,
			List<Lesson> data) {
		super(context, 0, data);
		this.data = data;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseListItem item = (CourseListItem) convertView;
		if (item == null) {
			item = new CourseListItem((CourseListActivity) context, null);
			courseItemSp.put(position, item);
		}
		// A row can be arranged only when its lesson has no start time and, except for the first
		// row, the previous lesson has one; with start times [set, set, none, none] only row 2
		// qualifies.
		if (position == 0){
			if(data.get(position).getStartTime() == null){
				item.setCanArrange(true);
			}else{
				item.setCanArrange(false);
			}
		}else{
			if(data.get(position).getStartTime() == null && data.get(position-1).getStartTime() != null){
				item.setCanArrange(true);
			}else{
				item.setCanArrange(false);
			}
		}
		// Every row gets the shared values on each call, so a reused view never keeps its previous
		// row's values; setter changes appear only once rows are drawn again.
		item.setLessonOver(lessonOver);
		item.setLessons(data);
		item.setLessontable(lessonTable);
		item.setLesson(getItem(position));
		item.setOrder(order);
		item.setLessonTitle(lessonTitle);
		item.setTeaName(teaName);
		item.setLessonName(lessonName);
		return item;
	}
	
	public LessonTable getLessonTable() {
		return lessonTable;
	}
	
	public void setLessonTable(LessonTable lessonTable) {
		this.lessonTable = lessonTable;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}
	
	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public boolean isLessonOver() {
		return lessonOver;
	}

	public void setLessonOver(boolean lessonOver) {
		this.lessonOver = lessonOver;
	}
	
	public String getTeaName() {
		return teaName;
	}

	public void setTeaName(String teaName) {
		this.teaName = teaName;
	}
	
	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
	
}
