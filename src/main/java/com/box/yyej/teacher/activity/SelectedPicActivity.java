/*
 * Shows a panel of picture actions. Only two buttons act: take-photo launches the camera, writing
 * to a timestamped file under external storage, and cancel goes back. The pick and view handlers
 * are empty.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.Date;

/**
 * 
 *选择图片页
 * 
 */
public class SelectedPicActivity extends BaseActivity {
	@MarginsInject(top = 40)
	@ViewInject(id = R.id.takePicBtn, width = 560, height = 86)
	private Button takePicBtn;

	@MarginsInject(top = 10)
	@ViewInject(id = R.id.pickerBtn, width = 560, height = 86)
	private Button pickerBtn;

	@MarginsInject(top = 10)
	@ViewInject(id = R.id.viewPicBtn, width = 560, height = 86)
	private Button viewPicBtn;

	@MarginsInject(top = 40)
	@ViewInject(id = R.id.cancelBtn, width = 560, height = 86)
	private Button cancelBtn;
	
	@ViewInject(id=R.id.selectedLL,height=490)
	private LinearLayout selectedLL;
	
	/**
	 * Request code passed to startActivityForResult. The camera result comes back tagged with it.
	 */
	private static final int FLAG_CHOOSE_PHONE = 6;
	/**
	 * Static, so the most recent photo name is shared by every instance of this activity.
	 */
	private static String localTempImageFileName = "";
	public static final String IMAGE_PATH = "yyej";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Resolves to the yyej/images/screenshots folder under the external storage root.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");

	@Override
	protected int getLayoutId() {
		return R.layout.page_selected_pic;
	}

	@Override
	public void initView() {
		
	}

	@OnClick(R.id.takePicBtn)
	private void onTakePicClick(View view) {
		localTempImageFileName = "";
		// The file name is the current time in milliseconds followed by ".png", so each shot gets
		// its own name.
		localTempImageFileName = String.valueOf(new Date().getTime()) + ".png";
		File filePath = FILE_PIC_SCREENSHOT;
		if (!filePath.exists()) {
			// Creates the whole folder chain if it is missing, because the camera writes into it.
			filePath.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(filePath, localTempImageFileName);
		Uri u = Uri.fromFile(f);
		// EXTRA_OUTPUT asks the camera app to save the image to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(intent, FLAG_CHOOSE_PHONE);
	}

	@OnClick(R.id.pickerBtn)
	private void onPickerClick(View view) {

	}

	@OnClick(R.id.viewPicBtn)
	private void onViewPicClick(View view) {

	}

	@OnClick(R.id.cancelBtn)
	private void onCancelClick(View view) {
		onBackPressed();
	}

	@Override
	public void initData() {
		
	}
}
