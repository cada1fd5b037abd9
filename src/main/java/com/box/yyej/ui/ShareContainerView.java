/*
 * Builds a bottom share sheet in code and turns taps into a platform type. The view is the one
 * click listener for the dimmed background, the four platform labels and the cancel label. onClick
 * tells them apart by reference, dismisses the owning popup when one was given, and only then
 * reports a type to the listener. setShareConfig hides platforms that have no content; it works on
 * labels the constructor has already created.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.data.Config;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Content of the SharePopwindow: a dimmed area, and at the bottom a white panel with 分享到, the
 * platforms (微信好友, 朋友圈, 新浪微博, 短信) and 取消. Tapping a platform reports its type (0 WeChat,
 * 1 Moments, 2 Weibo, 3 SMS) and closes the popup; 取消 and the dimmed area just close it.
 */
public class ShareContainerView extends LinearLayout implements View.OnClickListener {

	/**
	 * These byte codes go to OnShareItemClickListener. onClick uses -1 for views that are not
	 * platforms, so these codes must stay non-negative.
	 */
	private static final byte TYPE_WECHAT = 0;
	private static final byte TYPE_MOMENTS = 1;
	private static final byte TYPE_WEIBO = 2;
	private static final byte TYPE_SMS = 3;

	/**
	 * Stays null when only the AttributeSet constructor is used; onClick then still reports types
	 * but dismisses nothing.
	 */
	private SharePopwindow popwindow;
	private OnShareItemClickListener listener;
	private TextView weChatTv;
	private TextView momentsTv;
	private TextView weiboTv;
	private TextView smsTv;

	/** The view for the given popup, which its taps close. */
	public ShareContainerView(SharePopwindow popwindow, Context context) {
		// Chains to the other constructor first, so every child view exists before popwindow is
		// assigned.
		this(context, null);
		this.popwindow = popwindow;
	}

	public ShareContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical orientation with bottom gravity pins the white panel to the bottom. The rest of
		// this view's own area stays clickable.
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM);
		setBackgroundColor(Color.parseColor("#80000000"));
		// Taps on the dimmed area reach onClick with v == this. That matches no platform, so they
		// only dismiss.
		setOnClickListener(this);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		// Taps on the panel stay on it instead of closing the popup.
		panel.setClickable(true);

		TextView titleTv = new TextView(context);
		titleTv.setText(R.string.lib_share_to);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(Color.parseColor("#333333"));
		// The px text size comes from ViewTransformUtil scaling the design value 30, not from sp.
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 30));
		panel.addView(titleTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewTransformUtil.layoutHeigt(context, 90)));

		LinearLayout platforms = new LinearLayout(context);
		platforms.setOrientation(HORIZONTAL);
		// Each label is kept in a field because onClick compares against it by reference and
		// setShareConfig toggles its visibility.
		weChatTv = createPlatform(context, R.string.lib_share_wechat, R.drawable.share_btn_wx);
		momentsTv = createPlatform(context, R.string.lib_share_moments, R.drawable.share_btn_pyq);
		weiboTv = createPlatform(context, R.string.lib_share_weibo, R.drawable.share_btn_wb);
		smsTv = createPlatform(context, R.string.lib_share_sms, R.drawable.share_btn_msg);
		platforms.addView(weChatTv);
		platforms.addView(momentsTv);
		platforms.addView(weiboTv);
		platforms.addView(smsTv);
		int padding = ViewTransformUtil.layoutHeigt(context, 20);
		// Bottom padding is twice the top, e.g. 20 and 40 design units, both scaled by
		// layoutHeigt.
		platforms.setPadding(0, padding, 0, padding * 2);
		panel.addView(platforms, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#dddddd"));
		// The divider is a fixed 1 px and is not scaled.
		panel.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		TextView cancelTv = new TextView(context);
		cancelTv.setText(R.string.lib_cancel);
		cancelTv.setGravity(Gravity.CENTER);
		cancelTv.setTextColor(Color.parseColor("#666666"));
		cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 30));
		// The cancel label matches no platform type, so like the background it only dismisses.
		cancelTv.setOnClickListener(this);
		panel.addView(cancelTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewTransformUtil.layoutHeigt(context, 96)));

		addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds one platform cell with the icon above the text. Width 0 with weight 1 makes the
	 * visible cells share the row equally; a cell set GONE gives its share to the others.
	 */
	private TextView createPlatform(Context context, int textId, int iconId) {
		TextView tv = new TextView(context);
		tv.setText(textId);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 24));
		tv.setCompoundDrawables(null, ViewTransformUtil.getTransformDrawable(context, iconId), null, null);
		tv.setCompoundDrawablePadding(ViewTransformUtil.layoutHeigt(context, 10));
		tv.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		tv.setOnClickListener(this);
		return tv;
	}

	public void setListener(OnShareItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the platforms that config has content for (WeChat, Moments, Weibo, SMS content); a null
	 * config shows all of them.
	 */
	public void setShareConfig(Config config) {
		// The four checks are independent. A config with only SMS content shows just the SMS cell.
		// A config whose four contents are all null leaves the row empty.
		weChatTv.setVisibility(config == null || config.getWxShareContent() != null ? VISIBLE : GONE);
		momentsTv.setVisibility(config == null || config.getWxFriendsShareContent() != null ? VISIBLE : GONE);
		weiboTv.setVisibility(config == null || config.getWeiboShareContent() != null ? VISIBLE : GONE);
		smsTv.setVisibility(config == null || config.getSmsShareContent() != null ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View v) {
		// Stays -1 for the background and cancel taps, which the check below then keeps from being
		// reported.
		byte type = -1;
		if (v == weChatTv) {
			type = TYPE_WECHAT;
		} else if (v == momentsTv) {
			type = TYPE_MOMENTS;
		} else if (v == weiboTv) {
			type = TYPE_WEIBO;
		} else if (v == smsTv) {
			type = TYPE_SMS;
		}
		// The dismiss comes before the callback, so the listener runs after the popup has been
		// asked to close.
		if (popwindow != null) {
			popwindow.dismiss();
		}
		// Only a platform tap is reported, and only when a listener has been set.
		if (type >= 0 && listener != null) {
			listener.onShareItemClickListener(type);
		}
	}

	public interface OnShareItemClickListener {
		/** type: 0 WeChat, 1 Moments, 2 Weibo, 3 SMS. */
		void onShareItemClickListener(byte type);
	}
}
