package com.box.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Folds views open and shut by animating their height.
 */
public class ViewAnimationUtil {

	/** Milliseconds the fold takes per density-independent pixel of height. */
	private static final float MS_PER_DP = 1f;

	private ViewAnimationUtil() {
	}

	/** Shows the view, growing it from no height to its own height. */
	public static void expand(final View view) {
		// A view that cannot be seen (its parent hidden or not on screen) just shows.
		if (!(view.getParent() instanceof View) || !((View) view.getParent()).isShown()) {
			view.setVisibility(View.VISIBLE);
			return;
		}
		int widthSpec = view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = view.getMeasuredHeight();
		final int endHeight = view.getLayoutParams().height;

		view.getLayoutParams().height = 1;
		view.setVisibility(View.VISIBLE);
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				view.getLayoutParams().height = interpolatedTime == 1 ? endHeight
						: Math.max(1, (int) (targetHeight * interpolatedTime));
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(duration(view, targetHeight));
		view.startAnimation(animation);
	}

	/** Shrinks the view to no height, then hides it (GONE). */
	public static void collapse(final View view) {
		final int initialHeight = view.getMeasuredHeight();
		final int endHeight = view.getLayoutParams().height;
		// A view not on screen (or of no height yet) just hides.
		if (!view.isShown() || initialHeight == 0) {
			view.setVisibility(View.GONE);
			return;
		}
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
					view.getLayoutParams().height = endHeight;
				} else {
					view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
				}
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(duration(view, initialHeight));
		view.startAnimation(animation);
	}

	private static long duration(View view, int heightPx) {
		float density = view.getContext().getResources().getDisplayMetrics().density;
		return Math.max(1, (long) (heightPx / density * MS_PER_DP));
	}
}
