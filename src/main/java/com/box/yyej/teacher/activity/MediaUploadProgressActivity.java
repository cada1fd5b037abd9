/*
 * Shows the queue of media waiting to upload as a vertical list of progress rows, with an
 * empty-state text when the queue is empty. initData builds one row per queued Media from
 * MediaManager. While the activity is started it listens on the default EventBus for two kinds of
 * events: String result codes and Media updates. Both handlers act on the first row of the list,
 * either removing it, marking it failed or refreshing its data.
 */
package com.box.yyej.teacher.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.ui.MediaUploadProgessItem;
import com.box.yyej.teacher.utils.CommonTools;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MediaUploadProgressActivity extends BaseActivity {

	@ViewInject(id = R.id.ll_medias)
	private LinearLayout mediasLl;

	@ViewInject(id = R.id.tv_no_content)
	private TextView noContentTv;

	@ViewInject(id = R.id.titlebar, height = 96)
	private Titlebar titlebar;

	@Override
	protected int getLayoutId() {
		return R.layout.page_media_upload_progress;
	}

	@Override
	public void initView() {
		titlebar.setTitle(R.string.label_upload_media_list);
		// The empty-state icon is scaled through ViewTransformUtil and placed above the text.
		noContentTv.setCompoundDrawables(
				null,
				ViewTransformUtil.getTransformDrawable(this,
						R.drawable.zige_icon_empty), null, null);

		if (!CommonTools.isNetworkConnected(this)) {
			ToastUtil.alert(this, R.string.text_net_error);
		}
	}

	@Override
	public void initData() {
		List<Media> medias = MediaManager.getInstance().getWaitMedias();

		for (Media m : medias) {
			MediaUploadProgessItem item = new MediaUploadProgessItem(this);
			item.setData(m);
			mediasLl.addView(item);
		}
		if (medias == null || medias.isEmpty()) {
			noContentTv.setVisibility(View.VISIBLE);
		} else {
			noContentTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers only when not already registered, since EventBus rejects a second registration
		// of the same subscriber object.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with onStart; events posted while the activity is stopped are not delivered to it.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(String value) {
		// The payload must be an integer string, or parseInt throws NumberFormatException. Code 0
		// removes the first row and shows the empty text once no rows remain. Any other code calls
		// uploadFaild on the first row and repeats the network warning when offline.
		int code = Integer.parseInt(value);

		if (code == 0) {
			mediasLl.removeViewAt(0);
			if (mediasLl.getChildCount() == 0) {
				noContentTv.setVisibility(View.VISIBLE);
			}
		} else {
			MediaUploadProgessItem item = (MediaUploadProgessItem) mediasLl
					.getChildAt(0);
			item.uploadFaild();
			if (!CommonTools.isNetworkConnected(this)) {
				ToastUtil.alert(this, R.string.text_net_error);
			}
		}
	}

	public void onEventMainThread(Media media) {
		// The queue is re-read on every Media event. If it holds items and no rows exist yet, all
		// rows are rebuilt from it. Otherwise only the first row is refreshed with the posted
		// media. If the queue is null or empty, every row is cleared and the empty text is shown.
		List<Media> medias = MediaManager.getInstance().getWaitMedias();
		if (medias != null && !medias.isEmpty()) {
			noContentTv.setVisibility(View.GONE);

			if (mediasLl.getChildCount() == 0) {
				for (Media m : medias) {
					MediaUploadProgessItem item = new MediaUploadProgessItem(
							this);
					item.setData(m);
					mediasLl.addView(item);
				}
			} else if (mediasLl.getChildCount() > 0) {
				MediaUploadProgessItem item = (MediaUploadProgessItem) mediasLl
						.getChildAt(0);
				item.setData(media);
			}

		} else {
			if (mediasLl.getChildCount() > 0) {
				mediasLl.removeAllViews();
			}
			noContentTv.setVisibility(View.VISIBLE);
		}

	}

}
