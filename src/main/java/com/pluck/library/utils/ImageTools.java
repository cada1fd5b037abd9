package com.pluck.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, saving and combining bitmaps.
 */
public class ImageTools {

	private ImageTools() {
	}

	/** The largest power of 2 that keeps the image at least as large as the bounds (0 = none). */
	private static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
		int sample = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return sample;
		}
		int halfWidth = bounds.outWidth / 2;
		int halfHeight = bounds.outHeight / 2;
		while (halfWidth / sample >= reqWidth && halfHeight / sample >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/** The image file decoded at a size not much above the bounds; null if it is no image. */
	public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
		return getBitmap(path, Bitmap.Config.ARGB_8888, false, false, reqWidth, reqHeight);
	}

	/** The image file decoded at a size not much above the bounds; null if it is no image. */
	public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
		return decodeSampledBitmapFromPath(path, reqWidth, reqHeight);
	}

	/**
	 * The image file decoded in the pixel format at a size not much above the bounds; the two
	 * flags are BitmapFactory's inPurgeable and inInputShareable. Null if it is no image.
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap getBitmap(String path, Bitmap.Config config, boolean purgeable, boolean inputShareable,
			int reqWidth, int reqHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		options.inPurgeable = purgeable;
		options.inInputShareable = inputShareable;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The image at the URI (file or content), or null when it cannot be read. */
	public static Bitmap decodeUriAsBitmap(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} catch (SecurityException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** Writes the bitmap to the file: PNG for a ".png" path, else JPEG. */
	public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			if (!bitmap.compress(format, 100, out)) {
				throw new IOException("cannot write " + path);
			}
			out.flush();
		} finally {
			out.close();
		}
	}

	/** A new bitmap of the background with the foreground drawn over it from the top left. */
	public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
		if (background == null) {
			return foreground;
		}
		Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
		result.setDensity(background.getDensity());
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0, 0, null);
		if (foreground != null) {
			canvas.drawBitmap(foreground, 0, 0, null);
		}
		return result;
	}
}
