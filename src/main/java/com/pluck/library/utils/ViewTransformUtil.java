package com.pluck.library.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales the sizes of the design (a screen 720 px wide) to the device: every size, width or
 * height, is multiplied by screen width / 720, so shapes keep their proportions. Images of
 * drawable resources are taken at their pixel size as design pixels and scaled the same way.
 */
public class ViewTransformUtil {

	/** Width of the design screen in pixels. */
	public static final int DESIGN_WIDTH = 720;

	private static float scale(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
	}

	private static int scale(Context context, int px) {
		if (px == 0) {
			return 0;
		}
		int value = Math.round(px * scale(context));
		// A size given in the design never disappears on a small screen.
		if (value == 0) {
			value = px > 0 ? 1 : -1;
		}
		return value;
	}

	/** A width in design pixels, in device pixels. */
	public static int layoutWidth(Context context, int px) {
		return scale(context, px);
	}

	/** A height in design pixels, in device pixels. */
	public static int layoutHeigt(Context context, int px) {
		return scale(context, px);
	}

	/**
	 * Sets the size of the view: a width or height above 0 is in design pixels and is scaled;
	 * any other value (MATCH_PARENT, WRAP_CONTENT, 0) is set as it is. A view without layout
	 * params gets new ones.
	 */
	public static void layoutParams(View view, int width, int height) {
		Context context = view.getContext();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int w = width > 0 ? layoutWidth(context, width) : width;
		int h = height > 0 ? layoutHeigt(context, height) : height;
		if (params == null) {
			params = new ViewGroup.MarginLayoutParams(w, h);
		} else {
			params.width = w;
			params.height = h;
		}
		view.setLayoutParams(params);
	}

	/**
	 * The image of a drawable resource scaled from design pixels to the screen. A resource that
	 * is no plain bitmap (a shape, a selector, a nine-patch) comes back as the resources give it.
	 */
	public static Drawable getTransformDrawable(Context context, int resId) {
		Resources res = context.getResources();
		Bitmap bitmap = decodeScaled(context, resId);
		if (bitmap == null) {
			return res.getDrawable(resId);
		}
		return new BitmapDrawable(res, bitmap);
	}

	/**
	 * The bitmap of a drawable resource scaled from design pixels to the screen. A resource that
	 * is no plain bitmap is drawn at its intrinsic size, scaled the same way.
	 */
	public static Bitmap getTransformBitmap(Context context, int resId) {
		Bitmap bitmap = decodeScaled(context, resId);
		if (bitmap != null) {
			return bitmap;
		}
		Resources res = context.getResources();
		Drawable drawable = res.getDrawable(resId);
		int w = drawable.getIntrinsicWidth() > 0 ? layoutWidth(context, drawable.getIntrinsicWidth()) : 1;
		int h = drawable.getIntrinsicHeight() > 0 ? layoutHeigt(context, drawable.getIntrinsicHeight()) : 1;
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setDensity(res.getDisplayMetrics().densityDpi);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Decodes the resource at its pixel size (no density scaling) and scales it by the screen
	 * width; null when the resource is no plain bitmap.
	 */
	private static Bitmap decodeScaled(Context context, int resId) {
		Resources res = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap source;
		try {
			source = BitmapFactory.decodeResource(res, resId, options);
		} catch (RuntimeException e) {
			return null;
		}
		if (source == null || source.getNinePatchChunk() != null) {
			return null;
		}
		int w = layoutWidth(context, source.getWidth());
		int h = layoutHeigt(context, source.getHeight());
		Bitmap bitmap = source;
		if (w != source.getWidth() || h != source.getHeight()) {
			bitmap = Bitmap.createScaledBitmap(source, w, h, true);
		}
		// The bitmap is in screen pixels: its drawable shows it one to one.
		bitmap.setDensity(res.getDisplayMetrics().densityDpi);
		return bitmap;
	}

	/**
	 * A drawable showing checked (or selected) when checked or selected, pressed when pressed and
	 * normal otherwise.
	 */
	public static StateListDrawable getStateImg(Context context, Drawable normal, Drawable checked,
			Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_checked }, checked);
		drawable.addState(new int[] { android.R.attr.state_selected }, checked);
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/** As {@link #getStateImg(Context, Drawable, Drawable, Drawable)} with scaled resources. */
	public static StateListDrawable getStateImg(Context context, int normalResId, int checkedResId,
			int pressedResId) {
		return getStateImg(context, getTransformDrawable(context, normalResId),
				getTransformDrawable(context, checkedResId), getTransformDrawable(context, pressedResId));
	}

	/**
	 * Text colours: checked when checked or selected, pressed when pressed, normal otherwise.
	 */
	public static ColorStateList getTextStateColor(int normal, int checked, int pressed) {
		int[][] states = new int[][] { { android.R.attr.state_checked }, { android.R.attr.state_selected },
				{ android.R.attr.state_pressed }, {} };
		int[] colors = new int[] { checked, checked, pressed, normal };
		return new ColorStateList(states, colors);
	}
}
