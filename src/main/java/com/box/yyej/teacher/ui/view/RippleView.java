package com.box.yyej.teacher.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round button face: a filled circle in the middle with rings that keep growing out of it and
 * fading while the ripple runs ({@link #start()}); {@link #pauseAnimation()} stops the rings.
 */
public class RippleView extends View {

	/** Rings under way at the same time. */
	private static final int RINGS = 3;
	/** Time of one ring from the circle's edge to the view's edge. */
	private static final long DURATION = 2400;
	/** Part of the view's radius that the middle circle takes. */
	private static final float CONTENT_RATIO = 0.62f;

	private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int contentColor = Color.parseColor("#3cbed7");
	private ValueAnimator animator;
	/** 0..1: how far the first ring has gone; the others follow at equal gaps. */
	private float phase;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentPaint.setColor(contentColor);
		ripplePaint.setColor(contentColor);
	}

	/** Starts (or resumes) the rings. */
	public void start() {
		if (animator == null) {
			animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(DURATION);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setInterpolator(new LinearInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					phase = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
		}
		if (animator.isPaused()) {
			animator.resume();
		} else if (!animator.isStarted()) {
			animator.start();
		}
	}

	/** Stops the rings where they are; only the middle circle stays drawn. */
	public void pauseAnimation() {
		if (animator != null && animator.isStarted()) {
			animator.pause();
		}
		phase = -1;
		invalidate();
	}

	/** Colour of the middle circle (the rings keep theirs). */
	public void setContentCircleColor(int color) {
		contentColor = color;
		contentPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		float contentRadius = radius * CONTENT_RATIO;
		if (phase >= 0 && animator != null && animator.isRunning() && !animator.isPaused()) {
			for (int i = 0; i < RINGS; i++) {
				float p = (phase + i / (float) RINGS) % 1f;
				ripplePaint.setAlpha((int) (120 * (1 - p)));
				canvas.drawCircle(cx, cy, contentRadius + (radius - contentRadius) * p, ripplePaint);
			}
		}
		canvas.drawCircle(cx, cy, contentRadius, contentPaint);
	}
}
