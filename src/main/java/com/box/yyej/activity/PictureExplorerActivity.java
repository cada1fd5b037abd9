package com.box.yyej.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ImageTools;
import com.pluck.library.utils.ToastUtil;

/**
 * Full-screen view of one picture; a tap closes it. The extra "type" (byte) tells what the extra
 * "data" is: 2 a local picture's Uri, 0 (the default) the URL of a picture, which the subclass
 * shows through {@link #showPicture(int, ImageView, String)}.
 */
public abstract class PictureExplorerActivity extends BaseActivity {

	/** "data" is the picture's URL. */
	public static final byte TYPE_URL = 0;
	/** "data" is a local picture's Uri. */
	public static final byte TYPE_URI = 2;

	@ViewInject(id = R.id.lib_iv_picture)
	private ImageView pictureIv;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_picture_explorer;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		byte type = getIntent().getByteExtra("type", TYPE_URL);
		if (type == TYPE_URI) {
			Uri uri = getIntent().getParcelableExtra("data");
			Bitmap bitmap = ImageTools.decodeUriAsBitmap(uri, this);
			if (bitmap == null) {
				ToastUtil.alert(this, R.string.lib_picture_load_failed);
			} else {
				pictureIv.setImageBitmap(bitmap);
			}
		} else {
			showPicture(R.drawable.banner_default, pictureIv, getIntent().getStringExtra("data"));
		}
	}

	/**
	 * Shows the picture of this URL in the view.
	 *
	 * @param viewID the picture shown while loading and when loading fails
	 */
	protected abstract void showPicture(int viewID, ImageView view, String url);

	@OnClick(R.id.lib_iv_picture)
	private void onPictureClick(View view) {
		finish();
	}
}
