/*
 * List row for a media file queued for upload. setValue shows a thumbnail and a waiting label;
 * each later uploading call refreshes the label, the uploaded/total megabyte text and the progress
 * bar from the same Media object. Images are decoded from their path, while other types get a
 * frame read from the video, with a bundled drawable as fallback.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ImageTools;
import com.pluck.library.utils.ViewTransformUtil;

import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * 	上传视频列表
 */
public class UploadLvItem extends RelativeLayout {

	private Media media;
    @ViewInject(id = R.id.rl_information, height = 159, width = 280)
    private RelativeLayout rl_information;
    @MarginsInject(bottom = 25, left = 34, top = 22)
    @ViewInject(id = R.id.iv__photo, height = 112, width = 112)
    private ImageView photoIv;
    @MarginsInject( left = 443, top = 40)
    @ViewInject(id = R.id.tv_state)
    private TextView stateTv;
	@MarginsInject(left = 416)
	@ViewInject(id = R.id.tv_upload_size)
	private TextView uploadSizeTv;
    @MarginsInject(left = 404)
    @ViewInject(id = R.id.pb_progress, height = 15, width = 136)
    private ProgressBar progressPb;
	
	public UploadLvItem(Context context) {
		super(context);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.item_upload_list, this); 
    	ViewUtils.inject(this);
	}
	
	/**
	 * Type 0 is treated as an image and decoded at 112 by 112, matching the injected image view
	 * size; any other type goes down the video path.
	 */
	public void setValue(Media media) throws Exception {
		this.media = media;
		Bitmap bitmap;
		if (media.getType() == 0) {
			bitmap = ImageTools.getBitmap(media.getPathUrl(), 112, 112);
			photoIv.setImageBitmap(bitmap);
		} else {
			bitmap = getVideoThumbnail(media.getPathUrl());
			// A null frame, from a failed read or an unreadable file, falls back to the default
			// video drawable.
			if (bitmap == null) {
				bitmap = ViewTransformUtil.getTransformBitmap(getContext(), R.drawable.album_icon_video_default);
			}
			photoIv.setImageBitmap(bitmap);
		}

		stateTv.setText(getContext().getString(R.string.text_tv_waiting));
		photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	/**
	 * Needs setValue first, since it reads the stored media. Progress is read as a percentage:
	 * 10485760 bytes at 50 gives toMoney(5.0) + "/" + toMoney(10.0) + "M", and the bar gets 50.
	 */
	public void uploading() {
		stateTv.setText(getContext().getString(R.string.text_tv_uploading));
		uploadSizeTv.setText(StringHelper.toMoney(media.getSize() * media.getProgress() / (1024f * 1024 * 100)) + "/" + StringHelper.toMoney(media.getSize() / (1024f * 1024)) + "M");
		progressPb.setProgress((int) media.getProgress());
	}
	
	/**
	 * Returns null when setting the data source or reading the frame throws, since those
	 * exceptions are swallowed; the retriever is released in every case.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} 
		catch(IllegalArgumentException e) {
		}
		catch (RuntimeException e) {
		} 
		finally {
		    try {
		        retriever.release();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
		return bitmap;
	}
	
	/**
	 * True only when the content type the JDK guesses from the file name's extension starts with
	 * image/; an unknown extension gives null and so false.
	 */
	public boolean getMimeType(String fileName){
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String type = fileNameMap.getContentTypeFor(fileName);
		return type != null && type.startsWith("image/") ? true : false;
	}
}
