/*
 * A removable address row: shows a Site's address beside a location icon, with a delete button
 * whose click is forwarded to an OnDeleteLinstener. Only the Context-only constructor inflates
 * item_teach_address and injects the views. Rows built through the attribute constructors have
 * null view fields, so setSite, setText and the delete button need the first kind.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TeachAddressItem extends RelativeLayout {

	public TeachAddressItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TeachAddressItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@ImgViewInject(src = R.drawable.icon_location, id = R.id.locationIV)
	@MarginsInject(left = 20, right = 20)
	private ImageView locationIV;

	@PaddingInject(bottom = 18, left = 18, right = 18, top = 18)
	@MarginsInject(left = 20, right = 20)
	@ImgViewInject(src = R.drawable.btn_clear, id = R.id.deleteIV)
	private ImageView deleteIV;

	@ViewInject(id = R.id.textTV)
	private TextView textTV;

	@ViewInject(height = 134, id = R.id.parentRelativeLayout)
	private RelativeLayout parentRelativeLayout;
	public Site getSite() {
		return site;
	};
	public void setSite(Site site) {
		
		// A null site is ignored, keeping the previous site and text.
		if (site != null) {
			this.site =site;
			textTV.setText(site.getAddress());
		}
		
	};
	private Site site;
	public TeachAddressItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_teach_address, this);
		ViewUtils.inject(this);

		deleteIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener gets this row itself, so the caller can remove it from its parent;
				// with no listener the tap is ignored.
				if (deleteLinstener != null) {
					deleteLinstener.onDelete(TeachAddressItem.this);
				}
			}
		});

	}

	/**
	 * Changes only the shown text; the stored site and getSite are unaffected.
	 */
	public void setText(String text) {
		textTV.setText(text);
	}

	/**
	 * 删除回调接口
	 * 
	 * 
	 */
	public interface OnDeleteLinstener {
		public void onDelete(TeachAddressItem view);
	}

	private OnDeleteLinstener deleteLinstener;

	public OnDeleteLinstener getOnDeleteLinstener() {
		return deleteLinstener;
	}

	public void setOnDeleteLinstener(OnDeleteLinstener deleteLinstener) {
		this.deleteLinstener = deleteLinstener;
	}
}
