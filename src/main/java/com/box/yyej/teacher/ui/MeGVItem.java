/*
 * A grid cell with an icon, a title, a tip text and a number view, filled from a SimpleGVItem.
 * Only the Context constructor inflates the layout and binds the fields, so setMeGVInfo and
 * setTips need an instance built that way. Which of the tip and number views show depends on the
 * cell's position in the grid.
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
import com.box.yyej.teacher.data.SimpleGVItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ViewTransformUtil;

public class MeGVItem extends RelativeLayout {

	@ViewInject(id = R.id.iconIV)
	private ImageView iconIV;

	@ViewInject(id = R.id.titleTV)
	@MarginsInject(top = 4)
	private TextView titleTV;

	@ViewInject(id = R.id.tipTV)
	private TextView tipTV;

	@ViewInject(id = R.id.numberTV)
	private TextView numberTV;

	private SimpleGVItem meGVInfo;

	public SimpleGVItem getMeGVInfo() {
		return meGVInfo;
	}

	public void setMeGVInfo(SimpleGVItem meGVInfo, int position) {
		// A null item only logs a message and leaves every view unchanged.
		if (meGVInfo != null) {
			this.meGVInfo = meGVInfo;
			iconIV.setImageBitmap(ViewTransformUtil.getTransformBitmap(
					getContext(), meGVInfo.getIconRes()));
			titleTV.setText(meGVInfo.getTitle());
			// Positions 0, 1, 3 and 4 show the tip and hide the number. Position 8 hides both and
			// clears the tip. Any other position leaves both views as they were.
			switch (position) {
			case 0:
			case 1:
			case 3:
			case 4:
				tipTV.setText(meGVInfo.getTip());
				tipTV.setVisibility(View.VISIBLE);
				numberTV.setVisibility(View.GONE);
				break;
			case 8:
				tipTV.setVisibility(View.GONE);
				tipTV.setText("");
				numberTV.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			LogUtils.i(getResources().getString(R.string.null_object));
		}
	}

	public MeGVItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MeGVItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeGVItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_me_gv, this);
		ViewUtils.inject(this);

	}

	public void setTips(String tip) {
		tipTV.setText(tip);
	}

}
