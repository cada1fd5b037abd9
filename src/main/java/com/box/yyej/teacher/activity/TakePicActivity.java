package com.box.yyej.teacher.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.SelectedPicPopuwindowItem;
import com.pluck.library.utils.ToastUtil;

/**
 * Base of the screens that take a picture: {@link #popuwindowItem} offers to take a photo with the
 * camera, pick one from the gallery, view the current picture large ({@link #viewBigPic()}) or
 * cancel. A taken or picked photo is cropped in {@link CustomCropActivity}; the cropped picture's
 * Uri is kept in {@link #imageUri} and handed to {@link #getBitmap(Uri)}.
 */
public abstract class TakePicActivity extends BaseActivity implements View.OnClickListener {

	private static final int FLAG_TAKE_PHOTO = 1;
	private static final int FLAG_CHOOSE_IMG = 2;
	private static final int FLAG_CROP = 3;

	/** The choice of the picture's source, shown by {@link #showPopuwindow(View)}. */
	protected SelectedPicPopuwindowItem popuwindowItem;
	/** The "view large picture" button of {@link #popuwindowItem}. */
	protected Button viewPicBt;
	/** The cropped picture, null until one was taken or picked. */
	protected Uri imageUri;

	private PopupWindow popupWindow;
	/** Where the camera writes the photo being taken. */
	private Uri photoUri;

	@Override
	public void initView() {
		popuwindowItem = new SelectedPicPopuwindowItem(this, this);
		viewPicBt = (Button) popuwindowItem.findViewById(R.id.viewPicBtn);
		popupWindow = new PopupWindow(popuwindowItem, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// With a background the window closes on Back.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
	}

	/** Shows the choice of the picture's source at the bottom of the screen. */
	protected void showPopuwindow(View view) {
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		switch (v.getId()) {
			case R.id.takePicBtn:
				takePhoto();
				break;
			case R.id.pickerBtn:
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				try {
					startActivityForResult(pick, FLAG_CHOOSE_IMG);
				} catch (ActivityNotFoundException e) {
					ToastUtil.alert(this, R.string.lib_take_pic_no_gallery);
				}
				break;
			case R.id.viewPicBtn:
				viewBigPic();
				break;
			default:
				break;
		}
	}

	/** The camera writes the photo into a new picture of the gallery. */
	private void takePhoto() {
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		if (photoUri == null) {
			ToastUtil.alert(this, R.string.lib_take_pic_no_storage);
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		try {
			startActivityForResult(intent, FLAG_TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			getContentResolver().delete(photoUri, null, null);
			photoUri = null;
			ToastUtil.alert(this, R.string.lib_take_pic_no_camera);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoUri = savedInstanceState.getParcelable("photoUri");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			if (requestCode == FLAG_TAKE_PHOTO && photoUri != null) {
				// No photo was taken: drop the empty picture.
				getContentResolver().delete(photoUri, null, null);
				photoUri = null;
			}
			return;
		}
		switch (requestCode) {
			case FLAG_TAKE_PHOTO:
				crop(photoUri);
				break;
			case FLAG_CHOOSE_IMG:
				if (data != null && data.getData() != null) {
					crop(data.getData());
				}
				break;
			case FLAG_CROP:
				Uri cropped = data == null ? null : (Uri) data.getParcelableExtra("data");
				if (cropped != null) {
					imageUri = cropped;
					getBitmap(imageUri);
				}
				break;
			default:
				break;
		}
	}

	private void crop(Uri uri) {
		if (uri != null) {
			startActivityForResult(new Intent(this, CustomCropActivity.class).putExtra("data", uri), FLAG_CROP);
		}
	}

	/** The cropped picture (also in {@link #imageUri}) is ready. */
	public abstract void getBitmap(Uri uri);

	/** "View large picture" was chosen. */
	public abstract void viewBigPic();
}
