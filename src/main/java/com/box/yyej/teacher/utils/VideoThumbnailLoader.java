package com.box.yyej.teacher.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

/**
 * Shows the first frame of local videos, made off the main thread and kept in memory.
 */
public class VideoThumbnailLoader {

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

	/**
	 * Shows the thumbnail of the video at path in the image view, scaled to width x height, unless
	 * the view's tag has changed to another path by then.
	 */
	public void showThumbnailByAsync(final String path, final ImageView imageView, final int width,
			final int height) {
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap frame = ThumbnailUtils.createVideoThumbnail(path,
						MediaStore.Images.Thumbnails.MINI_KIND);
				return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				cache.put(path, bitmap);
				if (path.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
