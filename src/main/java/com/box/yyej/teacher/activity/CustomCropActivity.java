/*
 * Crops an image passed as a Uri under the "data" extra, using an edmodo CropImageView. The
 * handler bound to iv_back takes the cropped bitmap and inserts it into the MediaStore. It then
 * returns the new content Uri under "data" with RESULT_OK. If the bitmap or the insert is missing,
 * it toasts and keeps the screen open.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.edmodo.cropper.CropImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ImageTools;
import com.pluck.library.utils.ToastUtil;

public class CustomCropActivity extends BaseLayoutActivity {

	@ViewInject(id = R.id.crop_image)
	private CropImageView cropImageView;
	@ViewInject(id = R.id.tv_title, height = 96)
	private TextView saveTV;
	private Uri uri;

	@Override
	public void initView() {
		// Inflates the title and content layouts before the titlebar and save label are touched
		// below.
		inflateLayout(0, R.layout.title_text, R.layout.page_custom_crop);

		titlebar.setBackBtnState(true);
		titlebar.setTitle(R.string.text_crop);

		saveTV.setText(R.string.text_save);
	}

	@Override
	public void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// With no extras or no Uri, nothing is loaded and the crop view stays empty. The crop
			// handler then reaches its null-bitmap branch.
			uri = extras.getParcelable("data");
			if (uri != null)
				cropImageView.setImageBitmap(ImageTools.decodeUriAsBitmap(uri,
						this));
		}

	}

	@OnClick(R.id.iv_back)
	private void onCropClick(View view) {
		Bitmap bitmap = cropImageView.getCroppedImage();
		if (bitmap == null) {
			ToastUtil.alert(this, "图片丢失啦,请重新选择O_o~");
		} else {
			// insertImage returns the new image's content URI string, or null when the insert
			// fails. That null case is handled just below.
			String path = MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, null, null);
			if (path == null) {
				ToastUtil.alert(this, "图片丢失啦,请重新选择O_o~");
				return;
			}
			Uri uri = Uri.parse(path);
			// The intent serves only as the result payload through setResult, so the class it
			// names is not started here.
			Intent intent = new Intent(this, TakePicActivity.class);
			intent.putExtra("data", uri);
			setResult(RESULT_OK, intent);
			onBackPressed();
		}
	}

	@Override
	public void refreshUi() {
	}

}
