/*
 * Builds a small map popup in code: a fixed-width box holding two centred text rows, with a
 * pointer image added beneath it. The first row shows the name in white on the app theme colour.
 * The second shows the text passed as km in grey on white. setText fills both rows after
 * construction.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

public class MapLocateDetailView extends LinearLayout {

	private TextView xmtv;
	private TextView ketv;

	public MapLocateDetailView(Context context) {

		super(context);

		setOrientation(LinearLayout.VERTICAL);// 设置窗口垂直排列

		setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout detailLayout = new LinearLayout(context);

		detailLayout.setOrientation(VERTICAL);

		detailLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// The box's width comes from ViewTransformUtil.layoutWidth for 180, and its height wraps
		// the two rows.
		LinearLayout.LayoutParams para=new LinearLayout.LayoutParams(
				ViewTransformUtil.layoutWidth(getContext(), 180),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		detailLayout.setLayoutParams(para);

		xmtv = new TextView(getContext());
		xmtv.setGravity(Gravity.CENTER);
		xmtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.sp14));
		xmtv.setBackgroundColor(getResources().getColor(
				R.color.color_app_theme));
		xmtv.setTextColor(getResources().getColor(
				android.R.color.white));
		// Padding is 20 units left and right, 2 on top and none below, each passed through
		// ViewTransformUtil.
		xmtv.setPadding(
				ViewTransformUtil.layoutWidth(getContext(), 20),
				ViewTransformUtil.layoutHeigt(getContext(), 2),
				ViewTransformUtil.layoutWidth(getContext(), 20), 0);

		detailLayout.addView(xmtv);

		ketv = new TextView(getContext());
		ketv.setGravity(Gravity.CENTER);
		ketv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.sp14));
		ketv.setBackgroundColor(getResources().getColor(
				android.R.color.white));
		ketv.setTextColor(Color.parseColor("#666666"));
		ketv.setPadding(
				ViewTransformUtil.layoutWidth(getContext(), 20),
				ViewTransformUtil.layoutHeigt(getContext(), 2),
				ViewTransformUtil.layoutWidth(getContext(), 20), 0);

		detailLayout.addView(ketv);

		// The rows take the full width by LinearLayout's vertical defaults. The grey background
		// with 1-pixel padding therefore shows as a thin grey border around them.
		detailLayout.setBackgroundColor(Color.parseColor("#cccccc"));

		detailLayout.setPadding(1, 1, 1, 1);

		addView(detailLayout);

		ImageView triIV = new ImageView(getContext());

		triIV.setImageBitmap(ViewTransformUtil
				.getTransformBitmap(context,
						R.drawable.map_pop_bg_s));

		addView(triIV);
	}

	public void setText(String url, String name,String km) {

		xmtv.setText(name);
		ketv.setText(km);
	}

}
