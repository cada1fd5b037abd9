/*
 * Displays one local video as a row built in code, with a square thumbnail on the left and the
 * title, duration and date stacked to its right. The RecyclerViewAdapter fills the row through
 * setValue, which casts the object to Media and hands it to setData. setData starts an
 * asynchronous thumbnail load through VideoThumbnailLoader and fills the three text views. Every
 * constructor runs initUI, so the child views exist before any data is set.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.utils.VideoThumbnailLoader;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ViewTransformUtil;

public class LocalVideoItem extends RelativeLayout implements View.OnClickListener,RecyclerViewAdapter.RecyclerViewControl {
	private Context context;
	private ImageView imageView;
	private CheckBox checkBox;
	private TextView titleTv;
	private TextView durationTv;
	private TextView dateTv;
	private VideoThumbnailLoader loader;
	private Media media;

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	public LocalVideoItem(Context context) {
		super(context);
		this.context = context;
		initUI();
	}

	public LocalVideoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUI();
	}

	public LocalVideoItem(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		this.context = context;
		initUI();

	}

	/**
	 * Each child gets an id because the later views' RelativeLayout rules (ALIGN_TOP, RIGHT_OF,
	 * BELOW) place them against iv_video, title and tv_time_duration.
	 */
	private void initUI() {
		loader = new VideoThumbnailLoader();
		// 设置缩略图
		imageView = new ImageView(context);
		imageView.setId(R.id.iv_video);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewTransformUtil.layoutWidth(context, 135),
				ViewTransformUtil.layoutHeigt(context, 135));
		// FIT_XY stretches the thumbnail to fill its 135-by-135 box and does not keep the aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		params.rightMargin = ViewTransformUtil.layoutWidth(context, 22);
		params.leftMargin = ViewTransformUtil.layoutWidth(context, 22);
		params.topMargin = ViewTransformUtil.layoutHeigt(context, 22);
		params.bottomMargin = ViewTransformUtil.layoutHeigt(context, 22);
		imageView.setLayoutParams(params);
		addView(imageView);

		// 设置标题
		titleTv = new TextView(context);
		titleTv.setId(R.id.title);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title's top lines up with the thumbnail's top and the title sits to its right. The
		// right margin keeps the title away from the row's right edge.
		params2.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_video);
		params2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_video);
		params2.rightMargin = ViewTransformUtil.layoutWidth(context, 60);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.sp14));
		titleTv.setTextColor(Color.parseColor("#333333"));
		titleTv.setLayoutParams(params2);
		addView(titleTv);

		// 设置时间
		durationTv = new TextView(context);
		durationTv.setId(R.id.tv_time_duration);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.RIGHT_OF, R.id.iv_video);
		params3.addRule(RelativeLayout.BELOW, R.id.title);
		params3.topMargin = ViewTransformUtil.layoutHeigt(context, 5);
		params3.bottomMargin = ViewTransformUtil.layoutHeigt(context, 10);
		durationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.sp12));
		durationTv.setTextColor(Color.parseColor("#666666"));
		durationTv.setLayoutParams(params3);
		addView(durationTv);

		// 设置Date
		dateTv = new TextView(context);
		dateTv.setId(R.id.tv_date);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.RIGHT_OF, R.id.iv_video);
		params4.addRule(RelativeLayout.BELOW, R.id.tv_time_duration);
		dateTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.sp12));
		dateTv.setTextColor(Color.parseColor("#666666"));
		dateTv.setLayoutParams(params4);
		addView(dateTv);
	}

	/**
	 * Expects a non-null Media. The image view's tag is set to the video path before the loader is
	 * asked for a thumbnail the same size as the image view.
	 */
	public void setData(Media object) {
		this.media = object;
		imageView.setTag(media.getPathUrl());
		loader.showThumbnailByAsync(media.getPathUrl(), imageView,
				ViewTransformUtil.layoutWidth(context, 135),
				ViewTransformUtil.layoutHeigt(context, 135));
		titleTv.setText(media.getTitle());
		durationTv.setText(getVideoDuration(media));
		dateTv.setText(TimeUtil.formatDate(media.getDate(),
				"yyyy-MM-dd HH:mm"));
	}

	/**
	 * 获取Video的时长
	 * 
	 * @param media
	 *            : {@link Media}
	 * */
	private String getVideoDuration(Media media) {
		String date = "00 : 00";
		if (media == null) {
			return date;
		}
		// Treats the duration as milliseconds and converts it to seconds. The int cast binds
		// before % and /, so seconds and minutes both come from the truncated whole seconds.
		float duration = media.getDuration() / 1000.000000f;
		StringBuilder d = new StringBuilder();
		int second = (int) duration % 60;
		int minute = (int) duration / 60;
		// Minutes and seconds are padded to two digits and joined by a spaced colon, with no hours
		// field. For example, 125000 gives 125.0 s, minute 2 and second 5, so "02 : 05", and
		// 6000000 gives "100 : 00".
		if (minute == 0) {
			d.append("00 : ");
		} else if (minute < 10) {
			d.append("0").append(minute).append(" : ");
		} else {
			d.append(minute).append(" : ");
		}
		if (second == 0) {
			d.append("00");
		} else if (second < 10) {
			d.append("0").append(second);
		} else {
			d.append(second);
		}
		return d.toString();
	}

	/**
	 * 根据视频文件路径获取视频缩略图，width 和 height 为视频缩略图的显示大小
	 * */
	private Bitmap getVieoThumbnail(String filePath, int width, int height,
			int kind) {
		if (filePath == null) {
			return null;
		}
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Entry point for the adapter. The object must be a Media or the cast throws
	 * ClassCastException.
	 */
	@Override
	public void setValue(Object object) {
		setData((Media)object);
	}
}
