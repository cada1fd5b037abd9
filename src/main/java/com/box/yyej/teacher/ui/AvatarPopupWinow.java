/*
 * Builds a pop-up panel of four buttons from the popup_window_avatar layout and wires a single
 * caller-supplied click listener to all of them, so the caller tells the buttons apart by view id.
 * setHasPicture shows or hides the see-big-image button.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AvatarPopupWinow extends RelativeLayout {

	@ViewInject(id=R.id.ll_container,height=490) private LinearLayout selectedLL;

	@ViewInject(id=R.id.bt_take_photo,width=140*4,height=86) @MarginsInject(top=40) private Button takePhotoBt;
	@ViewInject(id=R.id.bt_img_folder,width=140*4,height=86) @MarginsInject(top=10) private Button folderImgBt;
	@ViewInject(id=R.id.bt_see_bigImg,width=140*4,height=86) @MarginsInject(top=10) private Button setBigImgBt;
	@ViewInject(id=R.id.bt_cancel,width=140*4,height=86) @MarginsInject(top=40) private Button cancelBt;

	private boolean hasPicture;
	public AvatarPopupWinow(Context context, AttributeSet attrs, OnClickListener onClickListener ) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.popup_window_avatar, this);
		// Injection has to follow the inflate, because the annotated fields are looked up in the
		// inflated children; the setOnClickListener calls below would meet null fields otherwise.
		ViewUtils.inject(this);

		takePhotoBt.setOnClickListener(onClickListener);
		folderImgBt.setOnClickListener(onClickListener);
		setBigImgBt.setOnClickListener(onClickListener);
		cancelBt.setOnClickListener(onClickListener);
	}

	/**
	 * The flag is only stored and used here; GONE, unlike INVISIBLE, also frees the button's space
	 * in the container.
	 */
	public void setHasPicture(boolean hasPicture) {
		this.hasPicture = hasPicture;
		if (this.hasPicture) {
			setBigImgBt.setVisibility(View.VISIBLE);
		} else {
			setBigImgBt.setVisibility(View.GONE);
		}
	}
}
