/*
 * Shows one saved address row with a short name, the full address and a location icon, filled from
 * a Site and its list position. Views are bound by xUtils annotations, which also carry size and
 * margin values.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AddAddressItem extends LinearLayout{
	@ViewInject(height=100,id=R.id.parentRelativeLayout)
	private RelativeLayout mParentRelativeLayout;
	@ViewInject(id=R.id.titleIV)
	@MarginsInject(right=30)
	private TextView nameTV;
	@ViewInject(id=R.id.contentIV)
	private TextView contentIV;
	@ImgViewInject(id=R.id.locationIV,src=R.drawable.icon_location)
	@MarginsInject(left=20,right=20)
	private ImageView homeIV;
	private Site site;

	public Site getSite() {
		return site;
	}

	/**
	 * A null site is only logged, and the previous site and texts stay. Position 0 makes the
	 * location icon visible, and any other position leaves its visibility as it was.
	 */
	public void setSite(Site site,int position) {
		if(site!=null){
			if(position == 0){
				homeIV.setVisibility(View.VISIBLE);
			}
			this.site = site;
			nameTV.setText(site.getShotAddress());
			contentIV.setText(site.getAddress());
		}else{
			LogUtils.i(getResources().getString(R.string.null_object));
		}
	}


	public AddAddressItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AddAddressItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor inflates item_add_address and injects the views. The fields are
	 * populated only for items built through it.
	 */
	public AddAddressItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_add_address, this);
		ViewUtils.inject(this);

	}

}
