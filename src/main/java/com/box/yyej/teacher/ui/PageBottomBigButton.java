/*
 * Wraps a single large button in a bottom-bar layout, taking its label from an XML attribute and
 * forwarding text and click handling to the inner button.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PageBottomBigButton extends RelativeLayout{
	@ViewInject(id = R.id.page_botom_big_relativelayout, height = 124)
	private RelativeLayout mPageBottomBigRelativeLayout;
	
	@ViewInject(id = R.id.button, width = 660, height = 90)
	private Button mButton;

	/**
	 * Only the two-argument constructor inflates and injects; this one and the one-argument form
	 * leave mButton null.
	 */
	public PageBottomBigButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PageBottomBigButton(Context context) {
		super(context);
	}
	
    public PageBottomBigButton(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	LayoutInflater.from(context).inflate(R.layout.item_page_bottom_big_button, this);
		ViewUtils.inject(this);
		
		// The label is read from the first PageBottomBigButton attribute, and the array is
		// recycled afterwards as TypedArray requires.
		TypedArray aArray = context.obtainStyledAttributes(attrs, R.styleable.PageBottomBigButton);
		String content = aArray.getString(0);
		mButton.setText(content);
		
		aArray.recycle();
    }
    
    public void setText(String text){
    	mButton.setText(text);
    }
	
    /**
     * Clicks register on the inner button only, not on the surrounding layout.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
    	mButton.setOnClickListener(l);
    }
    
    public Button getButton(){
    	return mButton;
    }

}
