package com.box.yyej.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of texts: the chosen text sits in the middle, large and dark, its neighbours
 * smaller and fainter above and below. Dragging moves the list; on release it settles on the
 * nearest text and reports it through {@link onSelectListener}. Five rows fit its height.
 */
public class TimePickerView extends View {

	private static final int VISIBLE_ROWS = 5;

	private List<String> data = new ArrayList<String>();
	private int selected;
	/** How far the list is dragged from the selected row, in px (down is positive). */
	private float moveLen;
	private float lastY;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float maxTextSize;
	private final float minTextSize;
	private ValueAnimator settleAnimator;
	private onSelectListener selectListener;

	public TimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = ViewTransformUtil.layoutWidth(context, 40);
		minTextSize = ViewTransformUtil.layoutWidth(context, 26);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Shows the list and selects its middle entry (size / 2), without reporting it. The list is
	 * kept, not copied.
	 */
	public void setData(List<String> data) {
		this.data = data == null ? new ArrayList<String>() : data;
		selected = this.data.size() / 2;
		moveLen = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.selectListener = listener;
	}

	private float rowHeight() {
		return getHeight() / (float) VISIBLE_ROWS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data.isEmpty() || getHeight() == 0) {
			return;
		}
		float row = rowHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		int reach = VISIBLE_ROWS / 2 + 1;
		for (int i = Math.max(0, selected - reach); i <= Math.min(data.size() - 1, selected + reach); i++) {
			float y = centerY + (i - selected) * row + moveLen;
			float distance = Math.min(1f, Math.abs(y - centerY) / (row * 2));
			float size = maxTextSize - (maxTextSize - minTextSize) * distance;
			paint.setTextSize(size);
			paint.setColor(distance < 0.25f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2, paint);
		}
		// Lines above and below the selected row.
		paint.setColor(Color.parseColor("#dddddd"));
		paint.setAlpha(255);
		canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
		canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (settleAnimator != null) {
				settleAnimator.cancel();
			}
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			moveLen += event.getY() - lastY;
			lastY = event.getY();
			float row = rowHeight();
			// Passing half a row moves the selection one entry; the ends of the list stop the drag.
			while (moveLen > row / 2 && selected > 0) {
				selected--;
				moveLen -= row;
			}
			while (moveLen < -row / 2 && selected < data.size() - 1) {
				selected++;
				moveLen += row;
			}
			if (selected == 0 && moveLen > 0 || selected == data.size() - 1 && moveLen < 0) {
				moveLen = 0;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Slides the list back onto the selected row, then reports it. */
	private void settle() {
		settleAnimator = ValueAnimator.ofFloat(moveLen, 0);
		settleAnimator.setDuration(120);
		settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveLen = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		settleAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled && selectListener != null && selected < data.size()) {
					selectListener.onSelect(data.get(selected));
				}
			}
		});
		settleAnimator.start();
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
