/*
 * Feeds a RecyclerView with MonthTableItem views for a list of lessons. The adapter keeps the list
 * it is given rather than a copy. add, clearData and resetData change that list in place and then
 * tell the view what changed. Each bind sets the shared sign-click listener and the lesson for
 * that position.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.ui.MonthTableItem;

import java.util.ArrayList;
import java.util.List;

public class MonthTableAdapter extends RecyclerView.Adapter<MonthTableAdapter.ViewHolder> {
	private Context context;
	private List<RichLesson> data;
	private MonthTableItem.OnSignClickListener listener;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		protected MonthTableItem item;
		
		public ViewHolder(View itemView) {
			super(itemView);
			item = (MonthTableItem) itemView;
		}
	}

	public MonthTableAdapter(Context context,List<RichLesson> data,MonthTableItem.OnSignClickListener listener) {
		super();
		this.context=context;
		this.data=data;
		this.listener=listener;
	}
	
	public void add(RichLesson richLesson){
		data.add(richLesson);
		// The new lesson is last, so its index is size minus one; with 5 lessons before the call,
		// the insert is reported at index 5.
		notifyItemInserted(data.size() - 1);
	}
	
	public void clearData(){
		data.clear();
		notifyDataSetChanged();
	}
	
	public void resetData(ArrayList<RichLesson> richLessons){
		data.clear();
		// A null argument leaves the list empty.
		if(richLessons!=null){
			data.addAll(richLessons);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.item.setListener(listener);
		holder.item.setData(data.get(position));
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MonthTableItem item = new MonthTableItem(context);
		return new ViewHolder(item);
	}

}
