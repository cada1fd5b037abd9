package com.box.yyej.ui.swipyrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.pluck.library.utils.ViewTransformUtil;

/**
 * Holds one scrolling view. Pulling down while that view is at its top (edge TOP) or pulling up
 * while it is at its bottom (edge BOTTOM) brings a round indicator in from that edge; let go past
 * the trigger distance, the indicator spins and the {@link OnRefreshListener} is told the edge.
 * It spins until {@link #setRefreshing(boolean) setRefreshing(false)}. Which edges may be pulled is
 * set with {@link #setDirection(SwipyRefreshLayoutDirection)} (TOP by default).
 */
public class SwipyRefreshLayout extends ViewGroup {

	/** Pulled distance per finger distance. */
	private static final float DRAG_RATE = 0.5f;

	private final RefreshIndicator indicator;
	private final int touchSlop;
	private final int indicatorSize;
	private final int triggerDistance;
	private final int maxDistance;
	private final int restDistance;

	private View target;
	private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
	/** Edge of the pull under way or of the running refresh. */
	private SwipyRefreshLayoutDirection side = SwipyRefreshLayoutDirection.TOP;
	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean beingDragged;
	private float initialDownY;
	private float initialMotionY;
	/** How far the indicator has come in from its edge, in pixels. */
	private float distance;

	public SwipyRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		indicatorSize = ViewTransformUtil.layoutWidth(context, 80);
		triggerDistance = ViewTransformUtil.layoutHeigt(context, 150);
		maxDistance = ViewTransformUtil.layoutHeigt(context, 240);
		restDistance = indicatorSize + ViewTransformUtil.layoutHeigt(context, 30);
		indicator = new RefreshIndicator(context);
		indicator.setVisibility(View.GONE);
		addView(indicator);
		// The indicator is drawn over the content.
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Which edges may be pulled. */
	public void setDirection(SwipyRefreshLayoutDirection direction) {
		this.direction = direction;
	}

	/**
	 * Shows (true) or ends (false) the spinning indicator. Started here, no listener is told; the
	 * indicator shows at the bottom when only the bottom may be pulled, else at the top.
	 */
	public void setRefreshing(boolean refreshing) {
		if (refreshing == this.refreshing) {
			return;
		}
		if (refreshing) {
			side = direction == SwipyRefreshLayoutDirection.BOTTOM ? SwipyRefreshLayoutDirection.BOTTOM
					: SwipyRefreshLayoutDirection.TOP;
			startRefresh(false);
		} else {
			this.refreshing = false;
			hideIndicator();
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** The view whose scroll position decides whether a pull may start; the content by default. */
	protected View getScrollTarget() {
		ensureTarget();
		return target;
	}

	private boolean canChildScrollUp() {
		View v = getScrollTarget();
		return v != null && v.canScrollVertically(-1);
	}

	private boolean canChildScrollDown() {
		View v = getScrollTarget();
		return v != null && v.canScrollVertically(1);
	}

	private boolean allows(SwipyRefreshLayoutDirection edge) {
		return direction == SwipyRefreshLayoutDirection.BOTH || direction == edge;
	}

	private void ensureTarget() {
		if (target != null && target.getParent() == this) {
			return;
		}
		target = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != indicator) {
				target = child;
				break;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ensureTarget();
		if (target != null) {
			int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
			target.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
		}
		indicator.measure(MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ensureTarget();
		if (target != null) {
			target.layout(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(),
					getMeasuredHeight() - getPaddingBottom());
		}
		positionIndicator();
	}

	private void positionIndicator() {
		int left = (getMeasuredWidth() - indicatorSize) / 2;
		int top = side == SwipyRefreshLayoutDirection.BOTTOM ? getMeasuredHeight() - (int) distance
				: (int) distance - indicatorSize;
		indicator.layout(left, top, left + indicatorSize, top + indicatorSize);
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int index = indexOfChild(indicator);
		if (index < 0) {
			return i;
		}
		if (i == childCount - 1) {
			return index;
		}
		return i >= index ? i + 1 : i;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ensureTarget();
		if (!isEnabled() || refreshing || target == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			beingDragged = false;
			initialDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfPulled(ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			beingDragged = false;
			initialDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			startDragIfPulled(ev.getY());
			if (beingDragged) {
				float pulled = (side == SwipyRefreshLayoutDirection.BOTTOM ? initialMotionY - ev.getY()
						: ev.getY() - initialMotionY) * DRAG_RATE;
				moveIndicator(Math.max(0, Math.min(pulled, maxDistance)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (beingDragged) {
				beingDragged = false;
				if (distance >= triggerDistance) {
					startRefresh(true);
				} else {
					hideIndicator();
				}
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				hideIndicator();
			}
			return false;
		default:
			return true;
		}
	}

	/** Starts a pull once the finger has gone past the slop towards a free edge. */
	private void startDragIfPulled(float y) {
		if (beingDragged) {
			return;
		}
		float dy = y - initialDownY;
		if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !canChildScrollUp()) {
			side = SwipyRefreshLayoutDirection.TOP;
			initialMotionY = initialDownY + touchSlop;
		} else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !canChildScrollDown()) {
			side = SwipyRefreshLayoutDirection.BOTTOM;
			initialMotionY = initialDownY - touchSlop;
		} else {
			return;
		}
		beingDragged = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		indicator.setVisibility(View.VISIBLE);
		moveIndicator(0);
	}

	private void moveIndicator(float d) {
		distance = d;
		indicator.setProgress(Math.min(1f, d / triggerDistance));
		positionIndicator();
	}

	private void startRefresh(boolean notify) {
		refreshing = true;
		indicator.setVisibility(View.VISIBLE);
		moveIndicator(restDistance);
		indicator.start();
		if (notify && listener != null) {
			listener.onRefresh(side);
		}
	}

	private void hideIndicator() {
		indicator.stop();
		indicator.setVisibility(View.GONE);
		distance = 0;
		positionIndicator();
	}

	public interface OnRefreshListener {
		/** @param direction the edge that was pulled: TOP to refresh, BOTTOM to load more */
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}

	/**
	 * White disc with an arc that grows with the pull and turns while refreshing.
	 */
	private static class RefreshIndicator extends View {

		private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF oval = new RectF();
		private float progress;
		private float rotation;
		private ValueAnimator animator;

		RefreshIndicator(Context context) {
			super(context);
			discPaint.setColor(Color.WHITE);
			ringPaint.setColor(Color.parseColor("#dddddd"));
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(1);
			arcPaint.setColor(Color.parseColor("#3cbed7"));
			arcPaint.setStyle(Paint.Style.STROKE);
			arcPaint.setStrokeCap(Paint.Cap.ROUND);
			arcPaint.setStrokeWidth(ViewTransformUtil.layoutWidth(context, 6));
		}

		void setProgress(float progress) {
			this.progress = progress;
			invalidate();
		}

		void start() {
			progress = 1f;
			if (animator == null) {
				animator = ValueAnimator.ofFloat(0f, 360f);
				animator.setDuration(1000);
				animator.setRepeatCount(ValueAnimator.INFINITE);
				animator.setInterpolator(new LinearInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						rotation = (Float) animation.getAnimatedValue();
						invalidate();
					}
				});
			}
			animator.start();
		}

		void stop() {
			if (animator != null) {
				animator.cancel();
			}
			rotation = 0;
		}

		@Override
		protected void onDetachedFromWindow() {
			stop();
			super.onDetachedFromWindow();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			float radius = Math.min(cx, cy) - 1;
			canvas.drawCircle(cx, cy, radius, discPaint);
			canvas.drawCircle(cx, cy, radius, ringPaint);
			float inset = Math.min(getWidth(), getHeight()) * 0.28f;
			oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
			canvas.drawArc(oval, rotation - 90, 300 * progress, false, arcPaint);
		}
	}
}
