package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pluck.library.utils.ViewTransformUtil;

/**
 * Mask over the picture being cropped: dark everywhere except a square window with a white frame
 * in the middle. The window is {@link #getClipRect}, the same square ClipImageView cuts out when
 * both views have the same size and place.
 */
public class ClipView extends View {

	/** Side of the window in design px. */
	private static final int CLIP_SIZE = 600;

	private final Paint maskPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(Color.parseColor("#aa000000"));
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(Math.max(2, ViewTransformUtil.layoutWidth(context, 3)));
	}

	/** The square window of a view of width x height, centred in it. */
	public static Rect getClipRect(Context context, int width, int height) {
		int side = Math.min(ViewTransformUtil.layoutWidth(context, CLIP_SIZE), Math.min(width, height));
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		Rect clip = getClipRect(getContext(), width, height);
		canvas.drawRect(0, 0, width, clip.top, maskPaint);
		canvas.drawRect(0, clip.bottom, width, height, maskPaint);
		canvas.drawRect(0, clip.top, clip.left, clip.bottom, maskPaint);
		canvas.drawRect(clip.right, clip.top, width, clip.bottom, maskPaint);
		canvas.drawRect(clip, framePaint);
	}
}
