package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Image view that shows its picture cut to the oval filling the view (a circle in a square view),
 * e.g. for head pictures loaded by an image loader.
 */
public class SelectableRoundedImageView extends RoundImageView {

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
		canvas.drawOval(rect, paint);
	}
}
