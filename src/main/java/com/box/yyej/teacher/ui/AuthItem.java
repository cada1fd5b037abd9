/*
 * Grid cell showing an icon and a title taken from a SimpleGVItem. The icon bitmap is produced by
 * ViewTransformUtil.getTransformBitmap from the item's icon resource.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.SimpleGVItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ViewTransformUtil;

public class AuthItem extends RelativeLayout {

	@ViewInject(id=R.id.parentRL)
	private RelativeLayout parentRL;
	@ViewInject(id=R.id.iconIV)
	private ImageView iconIV;
	@ViewInject(id=R.id.textTV)
	@MarginsInject(left=8)
	private TextView textIV;
	private SimpleGVItem item;
	
	public SimpleGVItem getItme() {
		return item;
	}

	/**
	 * A null item is only logged, and the previous item, icon and text stay.
	 */
	public void setItme(SimpleGVItem item) {
		if(item!=null){
			this.item = item;
			iconIV.setImageBitmap(
					ViewTransformUtil.getTransformBitmap(
							getContext(), item.getIconRes()));
			textIV.setText(item.getTitle());
		}else{
			LogUtils.i(getResources().getString(R.string.null_object));
		}
		
	}


	public AuthItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
	}

	public AuthItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor inflates item_auth_gv and injects the views. The fields are populated
	 * only for cells created through it.
	 */
	public AuthItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_auth_gv, this);
		ViewUtils.inject(this);

	}
	

}
