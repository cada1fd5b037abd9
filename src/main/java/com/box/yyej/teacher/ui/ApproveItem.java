/*
 * Draws one approval badge: the position picks one of five badge images, and the approval type
 * picks how the badge is overlaid. setApproveType redraws at once using the stored position, so
 * setPosition must be called first. A later position change alone does not redraw.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ImageTools;
import com.pluck.library.utils.ViewTransformUtil;

public class ApproveItem extends LinearLayout {

	@ViewInject(height = 94, width = 102, id = R.id.iv_approve)
	private ImageView approveIv;
	private byte approveType;
	private int position;
	private Resources res;

	public ApproveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_approve, this);
		res = context.getResources();
		ViewUtils.inject(this);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * The Byte argument is unboxed, so null throws NullPointerException.
	 */
	public void setApproveType(Byte approveType) {
		this.approveType = approveType;
		initApproveType(this.position, approveType);
	}

	public Byte getApproveType() {
		return approveType;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Positions 0 to 4 map to detail_rz1 to detail_rz5. Any other position leaves the image
	 * unchanged.
	 */
	private void initApproveType(int position, byte approveType) {
		switch (position) {
		case 0:
			setBitmap(approveType,R.drawable.detail_rz1);
			break;
		case 1:
			setBitmap(approveType, R.drawable.detail_rz2);
			break;
		case 2:
			setBitmap(approveType, R.drawable.detail_rz3);
			break;
		case 3:
			setBitmap(approveType, R.drawable.detail_rz4);
			break;
		case 4:
			setBitmap(approveType, R.drawable.detail_rz5);
			break;
		}
	}
	/**
	 * Type 2 combines the scaled badge with detail_rz_mask, and type 1 with detail_rz_mask_2,
	 * through ImageTools.toConformBitmap. Any other type shows the plain drawable without the
	 * ViewTransformUtil transform. For example, position 1 with type 1 yields detail_rz2 combined
	 * with detail_rz_mask_2.
	 */
	private void setBitmap(byte approveType,int img){
		if (approveType == 2) {
			Bitmap bitmap = ViewTransformUtil.getTransformBitmap(
					getContext(), img);
			approveIv.setImageBitmap(
					ImageTools.toConformBitmap(
							bitmap, ViewTransformUtil.getTransformBitmap(
									getContext(),
									R.drawable.detail_rz_mask)));
			
		} else if (approveType == 1) {
			Bitmap bitmap = ViewTransformUtil.getTransformBitmap(
					getContext(), img);
			approveIv.setImageBitmap(
					ImageTools.toConformBitmap(
							bitmap, ViewTransformUtil.getTransformBitmap(
									getContext(),
									R.drawable.detail_rz_mask_2)));
		} else {
			approveIv.setImageDrawable(
					res.getDrawable(img));
		}
	}
}
