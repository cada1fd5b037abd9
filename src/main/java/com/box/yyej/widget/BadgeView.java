package com.box.yyej.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pluck.library.utils.ViewTransformUtil;

/**
 * Small count badge (e.g. "3") drawn over a corner of another view. Built for a target view, it
 * puts the target and itself in a FrameLayout at the target's place. Hidden until show().
 */
public class BadgeView extends TextView {

	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;
	private static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		int padding = ViewTransformUtil.layoutWidth(context, 6);
		setPadding(padding, 0, padding, 0);
		setVisibility(View.GONE);
	}

	/** A badge over target; nothing is attached when target has no parent. */
	public BadgeView(Context context, View target) {
		this(context, (AttributeSet) null);
		attach(context, target);
	}

	private void attach(Context context, View target) {
		if (target == null) {
			return;
		}
		ViewParent parent = target.getParent();
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		ViewGroup.LayoutParams params = target.getLayoutParams();
		int index = group.indexOfChild(target);
		group.removeView(target);

		FrameLayout container = new FrameLayout(context);
		group.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
		container.addView(this, createParams());
		group.invalidate();
	}

	private FrameLayout.LayoutParams createParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			params.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_LEFT:
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_RIGHT:
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case POSITION_CENTER:
			params.gravity = Gravity.CENTER;
			break;
		default:
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		}
		return params;
	}

	/** Corner of the target: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
	public void setBadgePosition(int position) {
		this.badgePosition = position;
		if (getParent() instanceof FrameLayout) {
			setLayoutParams(createParams());
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
