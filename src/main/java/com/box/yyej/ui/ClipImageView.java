package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture to crop under a ClipView: one finger moves it, two fingers zoom it (up to 4 times the
 * size that just covers the window). It always covers the ClipView's square window, and
 * {@link #clip()} returns what lies in that window.
 */
public class ClipImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private float minScale;
	private float lastX;
	private float lastY;
	private int lastPointerCount;

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		resetMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private Rect clipRect() {
		return ClipView.getClipRect(getContext(), getWidth(), getHeight());
	}

	/** Scales the picture to just cover the window and centres it there. */
	private void resetMatrix() {
		Drawable d = getDrawable();
		// The matrix field is still null while the ImageView constructor sets a drawable.
		if (d == null || matrix == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		Rect clip = clipRect();
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		minScale = Math.max(clip.width() / (float) dw, clip.height() / (float) dh);
		matrix.reset();
		matrix.postScale(minScale, minScale);
		matrix.postTranslate(clip.exactCenterX() - dw * minScale / 2, clip.exactCenterY() - dh * minScale / 2);
		setImageMatrix(matrix);
	}

	private float currentScale() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Moves the picture back so that it covers the whole window. */
	private void keepCovering() {
		Drawable d = getDrawable();
		RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(bounds);
		Rect clip = clipRect();
		float dx = 0;
		float dy = 0;
		if (bounds.left > clip.left) {
			dx = clip.left - bounds.left;
		} else if (bounds.right < clip.right) {
			dx = clip.right - bounds.right;
		}
		if (bounds.top > clip.top) {
			dy = clip.top - bounds.top;
		} else if (bounds.bottom < clip.bottom) {
			dy = clip.bottom - bounds.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null || minScale <= 0) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		// The move follows the middle of all fingers.
		float x = 0;
		float y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		if (count != lastPointerCount) {
			lastX = x;
			lastY = y;
			lastPointerCount = count;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			matrix.postTranslate(x - lastX, y - lastY);
			keepCovering();
			setImageMatrix(matrix);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = currentScale();
		float factor = detector.getScaleFactor();
		float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
		factor = target / scale;
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepCovering();
		setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/** The part of the picture inside the window, as large as the window is on screen. */
	public Bitmap clip() {
		Rect clip = clipRect();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, clip.width()), Math.max(1, clip.height()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Drawable d = getDrawable();
		if (d != null) {
			canvas.translate(-clip.left, -clip.top);
			canvas.concat(matrix);
			d.draw(canvas);
		}
		return bitmap;
	}
}
