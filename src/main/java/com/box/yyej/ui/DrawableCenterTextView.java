package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text view whose left drawable and one-line text are centred together in its width, as one
 * group, instead of the drawable sticking to the left edge.
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float groupWidth = textWidth + left.getBounds().width() + getCompoundDrawablePadding();
			float space = getWidth() - getPaddingLeft() - getPaddingRight() - groupWidth;
			if (getGravity() != (Gravity.CENTER_VERTICAL | Gravity.LEFT)) {
				// The group is placed by the translation below, so the text itself starts at the left.
				setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}
			canvas.save();
			canvas.translate(Math.max(0, space / 2), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
