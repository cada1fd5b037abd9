/*
 * Cell for an uploaded video, filled by the adapter through setValue. It shows a thumbnail loaded
 * with Picasso, the title, the upload time, the duration as m:ss, and a checkbox for selection.
 * The checked state is held on the Media as well as on the box, so a recycled cell rebinds with
 * the right state.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.AnimCheckBox;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;

/**
 * 	视频查看条目
 */
public class VideoLookItem extends RelativeLayout implements RecyclerViewAdapter.RecyclerViewControl {

	@MarginsInject(top = 18)
	@ViewInject(id = R.id.relativelayout)
	private RelativeLayout relativelayout;
	@MarginsInject(right = 22)
	@ViewInject(width = 60, height = 60, id = R.id.checkbox)
	private AnimCheckBox checkBox;
	@MarginsInject(bottom = 22, left = 22, right = 22, top = 22)
	@ViewInject(width = 135, height = 135, id = R.id.tv_head_icon)
	private ImageView headIconTv;
	@ViewInject(id = R.id.tv_time_length)
	private TextView timeLengthTv;
	@MarginsInject(bottom = 20)
	@ViewInject(id = R.id.tv_title)
	private TextView titleTv;
	@ViewInject(id = R.id.tv_date)
	private TextView dateTv;

	/**
	 * Thumbnail size in pixels: 135 design units scaled by ViewTransformUtil. Picasso resizes to a
	 * width by width square, then center-crops.
	 */
	private int width;
	private Media media;
	private boolean deleteOperate;

	public VideoLookItem(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_video_look, this);
		ViewUtils.inject(view);
		// The box starts unchecked and is not clickable itself; selection is driven from outside
		// through setCheck.
		checkBox.setChecked(false, false);
		checkBox.setClickable(false);
		width = ViewTransformUtil.layoutWidth(getContext(), 135);
	}

	/**
	 * Needs setData first, because media is written as well; keeping the two in step lets setData
	 * restore the box on rebind.
	 */
	public void setCheck(boolean check) {
		checkBox.setChecked(check);
		media.setChecked(check);
	}

	public void showCheckbox(boolean flag) {
		checkBox.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	private void initEmptyView() {
		int height = getMeasuredHeight();
		LayoutParams layoutParams = new LayoutParams(-1, height);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	public void setData(Media media) {
		this.media = media;

		this.checkBox.setChecked(media.isChecked(), false);
		
		// Only reload the thumbnail when the URL differs from the one already shown
		if (headIconTv.getTag() == null) {
			Picasso.with(getContext()).load(media.getUrl())
					.placeholder(R.drawable.banner_default)
					.error(R.drawable.banner_default).resize(width, width)
					.centerCrop().into(headIconTv);
			// The tag records the URL now shown, which the comparison on the next bind checks.
			headIconTv.setTag(media.getUrl());
		} else if (!headIconTv.getTag().equals(media.getUrl())) {
			Picasso.with(getContext()).load(media.getUrl())
					.placeholder(R.drawable.banner_default)
					.error(R.drawable.banner_default).resize(width, width)
					.centerCrop().into(headIconTv);
			headIconTv.setTag(media.getUrl());
		}
		titleTv.setText(media.getTitle());
		// getDuration is passed as seconds, which is how timeTransformation reads it.
		String timeLength = timeTransformation((media.getDuration()));
		timeLengthTv.setText(String.format(this.getResources().getString(R.string.text_tv_time_length), timeLength));
		dateTv.setText(media.getUploadTime());
	}

	public Media getValue() {
		return media;
	}
	
	/**
	 * Drops the fraction, then writes minutes and zero-padded seconds: 125.7 becomes 125, so 2 and
	 * 5, giving 2:05, and 59 gives 0:59. Minutes are not wrapped into hours, so 3725 gives 62:05.
	 */
	public String timeTransformation(float sec) {
		int time = (int) sec;
		StringBuffer sb = new StringBuffer();
		String minute = String.valueOf(time / 60);
		String second = String.valueOf(time % 60);
		if ("0".equals(minute)) {
			sb.append("0:");
		} else {
			sb.append(minute + ":");
		}

		if (time%60<10) {
			sb.append("0" + second);
		} else {
			sb.append(second);
		}

		return sb.toString();
	}

	@Override
	public void setValue(Object entity) {
		setData((Media) entity);
	}

}
