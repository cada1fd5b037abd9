package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture cut to a circle (the largest one that fits the view, in its
 * middle), e.g. for head pictures. Whatever sets the picture (setImageBitmap, an image loader)
 * gets the round look.
 */
public class RoundImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF shapeRect = new RectF();
	private Bitmap buffer;
	private Canvas bufferCanvas;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Draws the shape of the clip, filled with paint, inside rect. */
	protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
		float radius = Math.min(rect.width(), rect.height()) / 2;
		canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (getDrawable() == null || width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The picture is drawn as the ImageView would (scale type, padding) into a buffer, which
		// then fills the shape.
		if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
			buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);
			paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		buffer.eraseColor(Color.TRANSPARENT);
		super.onDraw(bufferCanvas);
		shapeRect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
		drawShape(canvas, shapeRect, paint);
	}
}
