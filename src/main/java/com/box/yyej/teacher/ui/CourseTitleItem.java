/*
 * A history row that shows a course title with a history icon and a delete icon. The constructor
 * inflates the row layout, and the xUtils annotations then bind and size the fields. The owner
 * sets the row's position and a delete listener. Tapping the delete icon passes that stored
 * position back, so the owner knows which entry to remove.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CourseTitleItem extends RelativeLayout {
	
	@ViewInject(id= R.id.tv_course_title)
	private TextView tv_course_title;
	@ImgViewInject(height=36,width=36, id=R.id.iv_history, src = R.drawable.icon_history)
	@MarginsInject(left = 34, right = 24)
	private ImageView iv_history;
	@ImgViewInject(height=36,width=36, id=R.id.iv_delete, src = R.drawable.btn_clear)
	@MarginsInject(right = 34)
	private ImageView iv_delete;
	@ViewInject(id=R.id.line, height=1)
	@MarginsInject(left = 22)
	private View line;
	@ViewInject(id=R.id.rl_course_title, height=100)
	private RelativeLayout parentRelativeLayout;
	
	/**
	 * Index of this row in the owner's list. It is only stored here and handed to the delete
	 * listener, so the owner must update it whenever rows shift.
	 */
	private int position;//第几个对象
	private String title;
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * A null title is ignored, which leaves both the stored title and the displayed text
	 * unchanged.
	 */
	public void setTitle(String title) {
		if (title!=null) {
			this.title = title;
			tv_course_title.setText(title);
		}
	}
	
	
	public CourseTitleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_course_title, this);
		// This must come after the inflate call, because injection looks up the annotated ids
		// among the inflated children and sets the annotated sizes and margins.
		ViewUtils.inject(this);
		
	}
	
	/**
	 * Bound by the annotation to the delete icon. It reports this row's stored position, so
	 * setItemDelListener() must have been called first.
	 */
	@OnClick(R.id.iv_delete)
	protected void itemDelete(View v){
		itemDelListener.deleteHisItem(getPosition());
	}
	

	private onHistoryItemDelete itemDelListener;
	
	
	
	public onHistoryItemDelete getItemDelListener() {
		return itemDelListener;
	}
	public void setItemDelListener(onHistoryItemDelete itemDelListener) {
		this.itemDelListener = itemDelListener;
	}



	public interface onHistoryItemDelete{
		public void deleteHisItem(int position);
	}
}
