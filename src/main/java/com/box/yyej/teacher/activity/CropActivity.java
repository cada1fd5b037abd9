/*
 * Lets the user clip an image file and writes the result back to the same file. The "path" extra
 * is decoded, bounded by the screen width and height, into a ClipImageView over a ClipView. The
 * use button clips, saves to that path and returns the path with RESULT_OK. The caller must supply
 * "path" in the launching intent.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.PhoneHelper;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.ClipImageView;
import com.box.yyej.ui.ClipView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ImageTools;

import java.io.IOException;

public class CropActivity extends BaseActivity
{
	/**
	 * Serves as both the source file and the destination of the clipped image, so the caller reads
	 * its result from the same location it passed in.
	 */
	private String path;
	private Bitmap bitmap;
	@ViewInject(id = R.id.clipview, height = 1008)
	private ClipView clipview;
	@ViewInject(id = R.id.cropCIV, height = 1008)
	private ClipImageView cropCIV;
	@PaddingInject(right = 34)
	@ViewInject(id = R.id.useTV)
	private TextView useTV;
	@ViewInject(id = R.id.cropTitlebar)
	private Titlebar cropTitlebar;
	Uri imgUri = null;

	@Override
	protected int getLayoutId() {
		return R.layout.page_crop;
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		path = intent.getStringExtra("path");
		// Decodes in RGB_565 to halve per-pixel memory compared with ARGB_8888, with the screen
		// size passed as the decode bounds.
		cropCIV.setImageBitmap(ImageTools.getBitmap(path,
				Bitmap.Config.RGB_565, true, true, PhoneHelper.getWidth(this),
				PhoneHelper.getHeight(this)));
	}

	@Override
	public void initData() {
	}

	@OnClick(value = { R.id.useTV })
 private void onUseTVClick(View v) {
		try {
			Bitmap bitmap = cropCIV.clip();

			// Overwrites the original file in place with the clipped bitmap.
			ImageTools.saveBitmap(path, bitmap);
			Intent intent = new Intent();
			intent.putExtra("path", path);
			setResult(RESULT_OK, intent);
			onBackPressed();
		} catch (IOException e) {
			e.printStackTrace();
		}
 }

}
