/*
 * Shows the upload state of one media file: a thumbnail on the left, a progress bar to its right
 * that stretches to the row's right edge, and a right-aligned size text under the bar. The adapter
 * passes each Media through setValue to setData. setData reloads the thumbnail only when the path
 * changes, then updates the bar and the "uploaded / total" text from the media's progress and
 * size. uploadFaild replaces that text with a failure message until the next setData.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.utils.VideoThumbnailLoader;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;

public class MediaUploadProgessItem extends RelativeLayout implements
		RecyclerViewAdapter.RecyclerViewControl {
	private ImageView imageView;
	private TextView progressTv;
	private ProgressBar progressBar;
	private VideoThumbnailLoader loader;

	public MediaUploadProgessItem(Context context) {
		super(context);
		initUI();
	}

	public MediaUploadProgessItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public MediaUploadProgessItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initUI();
	}

	private void initUI() {
		loader = new VideoThumbnailLoader();
		imageView = new ImageView(getContext());
		imageView.setId(R.id.iv);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewTransformUtil.layoutWidth(getContext(), 135),
				ViewTransformUtil.layoutHeigt(getContext(), 135));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setId(R.id.iv);
		params.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 22);
		params.leftMargin = ViewTransformUtil.layoutWidth(getContext(), 22);
		params.topMargin = ViewTransformUtil.layoutHeigt(getContext(), 22);
		params.bottomMargin = ViewTransformUtil.layoutHeigt(getContext(), 22);
		imageView.setLayoutParams(params);
		addView(imageView);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The bar is inflated with no parent, so the XML root's layout attributes are not applied.
		// The layout params are set explicitly below instead.
		progressBar = (ProgressBar) inflater.inflate(
				R.layout.view_progress_bar, null);
		progressBar.setId(R.id.pb_progress);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2.leftMargin = ViewTransformUtil.layoutWidth(getContext(), 22);
		params2.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 22);
		params2.topMargin = ViewTransformUtil.layoutHeigt(getContext(), 22);
		params2.bottomMargin = ViewTransformUtil.layoutHeigt(getContext(), 10);
		// The bar starts to the right of the thumbnail and stretches to the parent's right edge.
		params2.addRule(RelativeLayout.RIGHT_OF, R.id.iv);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progressBar.setLayoutParams(params2);
		addView(progressBar);

		progressTv = new TextView(getContext());
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The text is placed under the bar by the pb_progress id set above.
		params3.addRule(RelativeLayout.BELOW, R.id.pb_progress);
		params3.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 22);
		params3.leftMargin = ViewTransformUtil.layoutWidth(getContext(), 22);
		progressTv.setLayoutParams(params3);
		addView(progressTv);
	}

	public void setData(Media m) {
		// type 1: video, thumbnail is extracted; otherwise the file is loaded as an image
		if(m.getType()==1){
			// The reload is skipped when the tag already holds this path, so repeated progress
			// updates do not restart the image load. An unset tag reads as "null" here, so the
			// first call loads the image.
			if (!String.valueOf(imageView.getTag()).equals(m.getPathUrl())) {
				loader.showThumbnailByAsync(m.getPathUrl(), imageView,
						ViewTransformUtil.layoutWidth(getContext(), 135),
						ViewTransformUtil.layoutHeigt(getContext(), 135));
				imageView.setTag(m.getPathUrl());
			}
		}else{
			if (!String.valueOf(imageView.getTag()).equals(m.getPathUrl())) {
				File file = new File(m.getPathUrl());
				Picasso.with(getContext()).load(file).into(imageView);
				imageView.setTag(m.getPathUrl());
			}
		}
		// This is the percent uploaded: 512000 of 2048000 gives 25. If size is 0, the float
		// division yields infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
		progressBar
				.setProgress((int) (m.getProgress() * 100f / m.getSize()));
		progressTv.setText(getMediaSize(m.getProgress(), m.getSize()));
	}
	
	public void uploadFaild() {
		progressTv.setText(R.string.text_media_upload_failed);
	}

	/**
	 * 计算总大小与上传大小
	 * 
	 * @param progress 已上传大小
	 * @param total 总大小
	 * @return "已上传 / 总大小"，总大小为0时返回等待上传
	 */
	private String getMediaSize(float progress, float total) {
		String totalString = "";
		if (total == 0) {
			totalString = getContext().getResources().getString(
					R.string.text_wait_upload);
		} else {
			DecimalFormat df = new DecimalFormat("#0.00");
			String progressFormat = "";
			String totalFormat = "";
			// 第一个判断progress
			if (progress < 1024) {
				progressFormat = df.format(progress) + "B";
			} else if (progress / 1024 < 1024) {
				progressFormat = df.format(progress / 1024) + "KB";
			} else {
				progressFormat = df.format(progress / 1024 / 1024) + "MB";
			}
			// 判断total
			if (total < 1024) {
				totalFormat = df.format(total) + "B";
			} else if (total / 1024 < 1024) {
				totalFormat = df.format(total / 1024) + "KB";
			} else {
				totalFormat = df.format(total / 1024 / 1024) + "MB";
			}
			totalString = progressFormat + " / " + totalFormat;
		}
		return totalString;
	}

	@Override
	public void setValue(Object object) {
		setData((Media)object);
	}
}
