/*
 * Draws a square package tile for preview, laid out like the editable package tile but without a
 * visible delete icon. The icon is hidden when created, and no method here makes it visible again.
 * setValue and setPosition both reset the title to the normal background, while setChecked
 * switches between the selected and normal look. Because of that, setChecked must be called after
 * setValue and setPosition, or their reset wipes the selected state. The stored position is
 * reported through the listener when the icon is clicked.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

public class CoursePreviewPackgeItem extends RelativeLayout implements View.OnClickListener {

	private TextView titleTv;
	private ImageView deleteIv;

	private OnDeleteCoursePackageListener listener;
	private int position;

	public CoursePreviewPackgeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	private void initUI() {
		titleTv = new TextView(getContext());
		titleTv.setMaxLines(2);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		// Dark grey is the unselected text colour; setChecked swaps it with white.
		titleTv.setTextColor(Color.parseColor("#333333"));
		titleTv.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(ViewTransformUtil.layoutWidth(getContext(), 152), ViewTransformUtil.layoutHeigt(getContext(), 152));
		params.addRule(CENTER_IN_PARENT);
		titleTv.setLayoutParams(params);
		this.addView(titleTv);

		deleteIv = new ImageView(getContext());
		deleteIv.setId(R.id.deleteIv);
		deleteIv.setOnClickListener(this);
		deleteIv.setPadding(ViewTransformUtil.layoutWidth(getContext(), 30), 0, 0, ViewTransformUtil.layoutWidth(getContext(), 30));
		deleteIv.setBackgroundDrawable(ViewTransformUtil.getTransformDrawable(getContext(), R.drawable.course_btn_delete));
		params = new LayoutParams(ViewTransformUtil.layoutWidth(getContext(), 40), ViewTransformUtil.layoutHeigt(getContext(), 40));
		params.addRule(ALIGN_PARENT_RIGHT);
		deleteIv.setLayoutParams(params);
		deleteIv.setVisibility(View.GONE);//无删除按钮
		this.addView(deleteIv);
	}

	public void setValue(String value) {

		if (value == null) {
			// Both branches set the same background. The null branch also hides the icon and
			// clears animation, and the text becomes empty.
			titleTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_btn_bg_normal));
			deleteIv.setVisibility(View.GONE);
			this.clearAnimation();
		} else {
			titleTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_btn_bg_normal));
		}

		titleTv.setText(value == null ? "" : value);
	}

	public void hintDeleteIv() {
		if (deleteIv != null) {
			deleteIv.setVisibility(View.GONE);
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position,int size) {
		this.position = position;
		// The last tile, position size - 1, is treated like the null tile: icon hidden and
		// animation cleared. Other positions only get the normal background. For example, with
		// size 4 only position 3 takes the first branch.
		if(position == size - 1){
			titleTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_btn_bg_normal));
			deleteIv.setVisibility(View.GONE);
			this.clearAnimation();
		}else{
			titleTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_btn_bg_normal));
		}
	}

	public void setChecked(boolean isChecked){
		// Selected means the highlighted background with white text; unselected restores the
		// normal background and dark grey text.
		titleTv.setBackgroundDrawable(isChecked ? getResources().getDrawable(R.drawable.course_btn_bg_selected) : getResources().getDrawable(R.drawable.course_btn_bg_normal));
		titleTv.setTextColor(Color.parseColor(isChecked ? "#ffffff" : "#333333"));
	}
	
	public OnDeleteCoursePackageListener getListener() {
		return listener;
	}

	public void setListener(OnDeleteCoursePackageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// No listener means the click is ignored.
		if (listener != null) {
			listener.onDeleteCoursePackageListener(position);
		}
	}

	public interface OnDeleteCoursePackageListener {
		void onDeleteCoursePackageListener(int position);
	}

}
