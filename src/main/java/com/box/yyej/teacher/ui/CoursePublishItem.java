/*
 * Builds a settings row in code: a leading icon, a title beside it, a right arrow and a status
 * text between title and arrow. The title and icon come from XML attributes read in the
 * constructor before the children are built. Callers update only the status text afterwards.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

public class CoursePublishItem extends RelativeLayout {
	
	private Drawable drawable;
	private String title;
	private TextView statusTv;

	public CoursePublishItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.parseColor("#ffffff"));
		// Index 0 is read as the title string and index 1 as the drawable, following the order of
		// the CoursePublishItem styleable.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CoursePublishItem);
		title = ta.getString(0);
		drawable = ta.getDrawable(1);
		// Must come after reading the attributes, because initUI puts title and drawable into the
		// new child views.
		initUI();
		
		if(ta != null){
			// Recycled only after initUI, since the drawable taken from it has already been passed
			// to the image view.
			ta.recycle();
		}
	}
	
	public void setStatus(String value){
		statusTv.setText(value);
	}
	
	public void setStatus(int res){
		// Takes a string resource id, unlike the String overload.
		statusTv.setText(res);
	}
	
	public String getTitle(){
		return title;
	}
	
	private void initUI(){
		ImageView iv = new ImageView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
		// The ids set here are anchors for the RIGHT_OF and LEFT_OF rules of the later children,
		// so they must be set before those rules are used.
		iv.setId(R.id.iv);
		lp.leftMargin = ViewTransformUtil.layoutWidth(getContext(), 34);
		lp.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 22);
		lp.addRule(CENTER_VERTICAL);	
		iv.setLayoutParams(lp);
		iv.setImageDrawable(drawable);
		this.addView(iv);
		
		TextView titleTv = new TextView(getContext());
		titleTv.setId(R.id.title);
		LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(CENTER_VERTICAL);
		lp1.addRule(RIGHT_OF, R.id.iv);
		titleTv.setLayoutParams(lp1);
		titleTv.setText(title);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension value is used as raw pixels.
		titleTv.setTextSize(0, getResources().getDimension(R.dimen.sp14));
		titleTv.setTextColor(Color.parseColor("#333333"));
		this.addView(titleTv);
		
		ImageView ivArrow = new ImageView(getContext());
		ivArrow.setId(R.id.arrow);
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(ALIGN_PARENT_RIGHT);
		lp2.addRule(CENTER_VERTICAL);
		lp2.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 30);
		lp2.leftMargin = ViewTransformUtil.layoutWidth(getContext(), 30);
		ivArrow.setLayoutParams(lp2);		
		ivArrow.setImageDrawable(ViewTransformUtil.getTransformDrawable(getContext(), R.drawable.btn_arrow));
		this.addView(ivArrow);	
		
		statusTv = new TextView(getContext());
		
		LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.leftMargin = ViewTransformUtil.layoutWidth(getContext(), 5);
		lp3.addRule(CENTER_VERTICAL);
		// Placed between the title and the arrow and pushed right by its gravity. Long status text
		// wraps to at most two lines and then ends with an ellipsis.
		lp3.addRule(RIGHT_OF, R.id.title);
		lp3.addRule(LEFT_OF, R.id.arrow);
		statusTv.setGravity(Gravity.RIGHT);
		statusTv.setLayoutParams(lp3);
		statusTv.setMaxLines(2);
		statusTv.setEllipsize(TextUtils.TruncateAt.END);
		statusTv.setTextColor(Color.parseColor("#999999"));
		statusTv.setTextSize(0, getResources().getDimension(R.dimen.sp14));
		this.addView(statusTv);
	}

}
