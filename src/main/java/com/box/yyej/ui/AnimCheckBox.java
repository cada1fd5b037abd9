package com.box.yyej.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box: a grey ring when unchecked, a filled circle with a white tick when checked. A
 * tap toggles it while it is clickable; the change can grow in with a short animation.
 */
public class AnimCheckBox extends View implements Checkable {

	private static final long DURATION = 250;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path tickPath = new Path();
	private final Path drawPath = new Path();

	private boolean checked;
	/** 0 shows the unchecked look, 1 the checked one; values between are the animation. */
	private float progress;
	private ValueAnimator animator;

	public AnimCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		tickPaint.setColor(Color.WHITE);
		tickPaint.setStyle(Paint.Style.STROKE);
		tickPaint.setStrokeCap(Paint.Cap.ROUND);
		tickPaint.setStrokeJoin(Paint.Join.ROUND);
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	/** Changes the state with the animation. */
	@Override
	public void setChecked(boolean checked) {
		setChecked(checked, true);
	}

	/** Changes the state, animated or at once. */
	public void setChecked(boolean checked, boolean animation) {
		this.checked = checked;
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		float target = checked ? 1f : 0f;
		if (animation && progress != target) {
			animator = ValueAnimator.ofFloat(progress, target);
			animator.setDuration(DURATION);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			progress = target;
			invalidate();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(w, h);
		if (size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		float stroke = Math.max(1f, size / 16f);
		float radius = size / 2f - stroke;

		// Ring of the unchecked box.
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius, circlePaint);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(stroke);
		circlePaint.setColor(Color.parseColor("#cccccc"));
		canvas.drawCircle(cx, cy, radius, circlePaint);

		if (progress > 0) {
			// The filled circle grows from the middle, then the tick draws itself.
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setColor(Color.parseColor("#3cbed7"));
			canvas.drawCircle(cx, cy, (radius + stroke / 2) * Math.min(1f, progress * 2), circlePaint);

			float tick = Math.max(0f, progress * 2 - 1);
			if (tick > 0) {
				tickPath.reset();
				tickPath.moveTo(cx - radius * 0.45f, cy + radius * 0.02f);
				tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
				tickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
				PathMeasure measure = new PathMeasure(tickPath, false);
				drawPath.reset();
				measure.getSegment(0, measure.getLength() * tick, drawPath, true);
				tickPaint.setStrokeWidth(stroke * 1.5f);
				canvas.drawPath(drawPath, tickPaint);
			}
		}
	}
}
