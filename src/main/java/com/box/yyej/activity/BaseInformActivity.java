package com.box.yyej.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.BizService;
import com.box.yyej.R;
import com.box.yyej.data.Media;
import com.box.yyej.ui.ConfirmDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.squareup.picasso.Picasso;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Report of a user (the extra "id"): the reason and up to {@link #MAX_PICTURES} pictures picked
 * from the gallery or the camera. The subclass loads the cloud upload configuration
 * ({@link #getTencentCloudConfig()}, asked when the screen opens) and sends the report
 * ({@link #executeTask(boolean)}). With pictures, they are first uploaded one by one under
 * {@link #barProgressDialog}, and {@link #medias} then holds them with their URLs; the subclass
 * dismisses the dialog when the report's answer arrives.
 */
public abstract class BaseInformActivity extends BaseActivity {

	/** Most pictures a report takes. */
	public static final int MAX_PICTURES = 4;

	private static final int REQUEST_PICK_PICTURES = 1;

	/** Id of the reported person. */
	protected String personId;
	/** The reason the user wrote, set when the report is submitted. */
	protected String content;
	/** The uploaded pictures of the report (type 0, with their URLs). */
	protected ArrayList<Media> medias = new ArrayList<Media>();
	/** Shows the upload of the pictures and the report after it. */
	protected ProgressDialog barProgressDialog;

	@ViewInject(id = R.id.lib_et_reason)
	private EditText reasonEt;
	@ViewInject(id = R.id.lib_tv_pics_label)
	private TextView picsLabelTv;
	@ViewInject(id = R.id.lib_ll_pics)
	private LinearLayout picsLl;
	@ViewInject(id = R.id.lib_iv_add_pic)
	private ImageView addPicIv;

	/** Local paths of the picked pictures. */
	private final ArrayList<String> picturePaths = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_inform;
	}

	@Override
	public void initView() {
		personId = getIntent().getStringExtra("id");
		picsLabelTv.setText(getString(R.string.lib_inform_pics_label, MAX_PICTURES));
	}

	@Override
	public void initData() {
		getTencentCloudConfig();
	}

	/** Asks the server for the configuration of the cloud upload of pictures. */
	public abstract void getTencentCloudConfig();

	/**
	 * Sends the report with {@link #medias}.
	 *
	 * @param isHasPic whether the report has pictures (then {@link #barProgressDialog} shows)
	 */
	public abstract void executeTask(boolean isHasPic);

	@OnClick(R.id.lib_iv_add_pic)
	private void onAddPictureClick(View view) {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_PICTURES - picturePaths.size());
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
		startActivityForResult(intent, REQUEST_PICK_PICTURES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_PICTURES && resultCode == RESULT_OK && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
			if (paths != null) {
				for (String path : paths) {
					if (picturePaths.size() < MAX_PICTURES && !picturePaths.contains(path)) {
						picturePaths.add(path);
					}
				}
				showPictures();
			}
		}
	}

	/** One thumbnail per picked picture, then the add button while more may be picked. */
	private void showPictures() {
		picsLl.removeAllViews();
		int size = addPicIv.getLayoutParams().width;
		int margin = size / 8;
		for (final String path : picturePaths) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = margin;
			picsLl.addView(iv, lp);
			Picasso.with(this).load(new File(path)).resize(size, size).centerCrop().into(iv);
			// A tap on a picture offers to take it out of the report.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ConfirmDialog.Builder(BaseInformActivity.this)
							.setMessage(R.string.lib_inform_delete_pic)
							.setNegativeButton(R.string.lib_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(R.string.lib_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									picturePaths.remove(path);
									showPictures();
								}
							}).create().show();
				}
			});
		}
		if (picturePaths.size() < MAX_PICTURES) {
			picsLl.addView(addPicIv);
		}
	}

	@OnClick(R.id.lib_btn_submit)
	private void onSubmitClick(View view) {
		content = reasonEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.alert(this, R.string.lib_inform_no_reason);
			return;
		}
		medias.clear();
		if (picturePaths.isEmpty()) {
			executeTask(false);
			return;
		}
		UploadManager uploadManager = BizService.getInstance().getUploadPhotoManager();
		if (uploadManager == null) {
			// The configuration has not arrived (yet): ask again.
			ToastUtil.alert(this, R.string.lib_inform_upload_not_ready);
			getTencentCloudConfig();
			return;
		}
		barProgressDialog = new ProgressDialog(this);
		barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		barProgressDialog.setMessage(getString(R.string.lib_inform_uploading));
		barProgressDialog.setCancelable(false);
		barProgressDialog.setMax(picturePaths.size());
		barProgressDialog.setProgress(0);
		barProgressDialog.show();
		uploadPicture(uploadManager, 0);
	}

	/** Uploads the picture at this index, then the next; after the last one the report is sent. */
	private void uploadPicture(final UploadManager uploadManager, final int index) {
		if (index >= picturePaths.size()) {
			executeTask(true);
			return;
		}
		final String path = picturePaths.get(index);
		PhotoUploadTask task = new PhotoUploadTask(path, new IUploadTaskListener() {
			@Override
			public void onUploadSucceed(FileInfo result) {
				Media media = new Media(0, path);
				media.setUrl(result.url);
				medias.add(media);
				barProgressDialog.setProgress(index + 1);
				uploadPicture(uploadManager, index + 1);
			}

			@Override
			public void onUploadFailed(int errorCode, String errorMessage) {
				barProgressDialog.dismiss();
				ToastUtil.alert(BaseInformActivity.this, getString(R.string.lib_inform_upload_failed, errorMessage));
			}

			@Override
			public void onUploadProgress(long totalSize, long recvDataSize) {
			}

			@Override
			public void onUploadStateChange(ITask.TaskState state) {
			}
		});
		task.setAuth(BizService.getInstance().getSIGN());
		uploadManager.upload(task);
	}

	@Override
	protected void onDestroy() {
		if (barProgressDialog != null && barProgressDialog.isShowing()) {
			barProgressDialog.dismiss();
		}
		super.onDestroy();
	}
}
