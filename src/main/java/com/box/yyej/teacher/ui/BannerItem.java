/*
 * Holds one banner slide. After item_banner is inflated, setUri loads the image at that address
 * into the content layout through xUtils BitmapUtils, and an Action is stored alongside for
 * callers to read back.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.box.yyej.data.Action;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BannerItem extends LinearLayout {

	@ViewInject(id = R.id.ll_banner_content, height = 270)
	private LinearLayout ll_banner_content;
	private String uri;
	private Action action;

	public BannerItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.item_banner, this);
		ViewUtils.inject(this);
	}

	public void setUri(String uri) {
		this.uri = uri;
		// A new BitmapUtils instance is created on every call rather than shared between slides.
		BitmapUtils bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.display(ll_banner_content, this.uri);
	}

	public void setAction(Action action) {

		this.action = action;
	}

	public Action getAction() {
		return this.action;
	}
}
