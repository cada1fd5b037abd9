/*
 * Lays out an invite card in code: a vertical, horizontally centred stack on a white rounded
 * background, with every size scaled from design values by ViewTransformUtil. The caller fills in
 * the code and the text with setInviteCode and setInviteContent, may hide the title row or resize
 * the code, and reaches the embedded ShareItem through getShareItem to share. The only event the
 * card reports itself is the close tap, and only when a listener came through the three-argument
 * constructor.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Invite card: a title row (邀请好友 and a close "×"), the label 我的邀请码, the invite code in large
 * type, the invitation text, and a ShareItem row to share it. The close "×" reports type 0 to the
 * {@link OnInviteCodeShareListener}.
 */
public class ShareInviteCodeItem extends LinearLayout {

	/** Type reported when the close "×" is tapped. */
	private static final int TYPE_CLOSE = 0;

	/**
	 * Kept in a field so hintTitle can hide the whole row, close button included.
	 */
	private RelativeLayout titleLayout;
	private TextView inviteCodeTv;
	private TextView inviteContentTv;
	/**
	 * Created and given its platforms here; the caller sets its share content through
	 * getShareItem.
	 */
	private ShareItem shareItem;
	/**
	 * Stays null with the two-argument constructor, so a close tap then does nothing.
	 */
	private OnInviteCodeShareListener listener;

	public ShareInviteCodeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(ViewTransformUtil.layoutWidth(context, 12));
		setBackgroundDrawable(background);
		// This one scaled value of 34 design units sets the close button's side padding and the
		// gaps above the label. It also sets the gaps around the code (half above, half below),
		// beside and below the content, and below the share row.
		int padding = ViewTransformUtil.layoutWidth(context, 34);

		titleLayout = new RelativeLayout(context);
		TextView titleTv = new TextView(context);
		titleTv.setText(R.string.lib_invite_title);
		titleTv.setTextColor(Color.parseColor("#333333"));
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 32));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centred in the whole row, not in the space left of the close button, so the title stays
		// in the card's middle.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleTv, titleParams);
		TextView closeTv = new TextView(context);
		closeTv.setText("×");
		closeTv.setGravity(Gravity.CENTER);
		closeTv.setTextColor(Color.parseColor("#999999"));
		closeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 44));
		closeTv.setPadding(padding, 0, padding, 0);
		// The listener field is read at tap time, not here. That matters because the
		// three-argument constructor assigns it only after this constructor has finished.
		closeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onInviteCodeShareListener(TYPE_CLOSE);
				}
			}
		});
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleLayout.addView(closeTv, closeParams);
		addView(titleLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewTransformUtil.layoutHeigt(context, 90)));

		TextView labelTv = new TextView(context);
		labelTv.setText(R.string.lib_invite_code_label);
		labelTv.setTextColor(Color.parseColor("#666666"));
		labelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 28));
		labelTv.setPadding(0, padding, 0, 0);
		addView(labelTv);

		inviteCodeTv = new TextView(context);
		inviteCodeTv.setTextColor(Color.parseColor("#3cbed7"));
		inviteCodeTv.setTypeface(Typeface.DEFAULT_BOLD);
		inviteCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 60));
		inviteCodeTv.setPadding(0, padding / 2, 0, padding / 2);
		addView(inviteCodeTv);

		inviteContentTv = new TextView(context);
		inviteContentTv.setTextColor(Color.parseColor("#666666"));
		inviteContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 26));
		inviteContentTv.setLineSpacing(0, 1.3f);
		inviteContentTv.setPadding(padding, 0, padding, padding);
		addView(inviteContentTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Built in code with no attributes, like the other children.
		shareItem = new ShareItem(context, null);
		// the platforms of the app's share panel (page_share)
		shareItem.configPlatforms("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		// Bottom padding only, so the share row ends one padding above the card's rounded bottom
		// edge.
		shareItem.setPadding(0, 0, 0, padding);
		addView(shareItem, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public ShareInviteCodeItem(Context context, AttributeSet attrs, OnInviteCodeShareListener listener) {
		// this(...) runs first and builds every view; the listener is assigned afterwards, and the
		// close button's tap-time read picks it up.
		this(context, attrs);
		this.listener = listener;
	}

	/** Hides the title row with its close "×". */
	public void hintTitle() {
		// GONE frees the row's 90-unit height, so the label moves up to the card's top.
		titleLayout.setVisibility(View.GONE);
	}

	/** Text size of the invite code, in design px. */
	public void setInviteCodeSize(int size) {
		// Replaces the constructor's size of 60 and goes through the same width scaling, so pass
		// design units, not sp.
		inviteCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(getContext(), size));
	}

	public void setInviteCode(String inviteCode) {
		inviteCodeTv.setText(inviteCode);
	}

	public void setInviteContent(String content) {
		inviteContentTv.setText(content);
	}

	/** The share row, for the share content of the invitation. */
	public ShareItem getShareItem() {
		return shareItem;
	}

	public interface OnInviteCodeShareListener {
		/** type 0: the card asks to be closed. */
		void onInviteCodeShareListener(int type);
	}
}
