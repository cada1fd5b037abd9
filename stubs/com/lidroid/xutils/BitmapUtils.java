/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from a URI (http, file, content) into views, through Picasso. An image view shows
 * the image; any other view gets it as its background. The configured loading image shows while
 * loading, the failed image when the load fails or there is no URI.
 */
public class BitmapUtils {

	/** Picasso holds targets weakly: each view keeps its target here until the load ends. */
	private static final Map<View, Target> TARGETS = new WeakHashMap<View, Target>();

	private final Context context;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Image shown while an image loads. */
	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** Image shown when a load fails or there is no URI. */
	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	/** Shows the image at the URI in the container. */
	public <T extends View> void display(T container, String uri) {
		display(container, uri, loadingImage, loadFailedImage);
	}

	/** Shows the image at the URI in the container, or the given image if the load fails. */
	public <T extends View> void displayErrorBitmap(T container, String uri, int errorResId) {
		display(container, uri, loadingImage, errorResId);
	}

	private void display(final View container, String uri, int loadingResId, final int failedResId) {
		if (container == null) {
			return;
		}
		Picasso picasso = Picasso.with(context);
		if (TextUtils.isEmpty(uri)) {
			int resId = failedResId != 0 ? failedResId : loadingResId;
			if (container instanceof ImageView) {
				picasso.cancelRequest((ImageView) container);
				if (resId != 0) {
					((ImageView) container).setImageResource(resId);
				} else {
					((ImageView) container).setImageDrawable(null);
				}
			} else if (resId != 0) {
				container.setBackgroundResource(resId);
			}
			return;
		}
		RequestCreator request = picasso.load(uri);
		if (loadingResId != 0) {
			request.placeholder(loadingResId);
		}
		if (failedResId != 0) {
			request.error(failedResId);
		}
		if (container instanceof ImageView) {
			request.into((ImageView) container);
			return;
		}
		Target target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
				TARGETS.remove(container);
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				if (errorDrawable != null) {
					container.setBackgroundDrawable(errorDrawable);
				}
				TARGETS.remove(container);
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
				if (placeHolderDrawable != null) {
					container.setBackgroundDrawable(placeHolderDrawable);
				}
			}
		};
		TARGETS.put(container, target);
		request.into(target);
	}
}
