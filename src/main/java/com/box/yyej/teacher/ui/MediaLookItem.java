/*
 * Shows one media entry as a center-cropped image. The smile placeholder goes in first. A type of
 * -1 swaps in the upload button, and an http path goes to the app's shared bitmap loader. A local
 * path is decoded as a 135 by 135 picture (type 0) or a video frame (type 1).
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.ImageView;

import com.box.base.application.BoxApplication;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.pluck.library.utils.ImageTools;
import com.pluck.library.utils.ViewTransformUtil;

public class MediaLookItem extends ImageView {
	public MediaLookItem(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public void setValue(Media media) {
		setScaleType(ScaleType.CENTER_CROP);

		String filePath;
		// A non-empty local path wins over the url, so an entry that has both is read from disk.
		if (TextUtils.isEmpty(media.getPathUrl())) {
			filePath = media.getUrl();
		} else {
			filePath = media.getPathUrl();
		}

		// Set before any branch, so a local entry whose type is not 0 or 1 keeps showing the
		// placeholder.
		setImageBitmap(ViewTransformUtil.getTransformBitmap(getContext(), R.drawable.zige_icon_smile));

		// 加号
		if (media.getType() == -1) {
			setImageBitmap(ViewTransformUtil.getTransformBitmap(getContext(), R.drawable.album_btn_upload));
		} else {
			if (filePath.startsWith("http")) {
				BoxApplication.getBitmapUtils().displayErrorBitmap(this, filePath, R.drawable.zige_icon_smile);
			} else {
				// 图片
				if (media.getType() == 0) {
					setImageBitmap(ImageTools.getBitmap(filePath, 135, 135));
				} else if (media.getType() == 1) {
					// The frame is read from getPathUrl; a null frame falls back to the default
					// video icon.
					Bitmap bitmap = getVideoThumbnail(media.getPathUrl());
					if (bitmap == null)
						bitmap = ViewTransformUtil.getTransformBitmap(getContext(), R.drawable.album_icon_video_default);
					setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Returns the retriever's frame for the path, or null if the source cannot be set or read. The
	 * retriever is released in every case, and a failed release is only logged.
	 */
	public Bitmap getVideoThumbnail(String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}
}
