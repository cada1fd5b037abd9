/*
 * Stand-in for the library's full-screen player over the IJK media player (ijkplayer, not served
 * by any registry): plays the video on Android's own android.widget.VideoView.
 */
package com.box.yyej.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ToastUtil;

/**
 * Plays the video at the extra "path" (a URL or a local file) full screen, with the
 * player's controls; the screen closes when it cannot be played.
 */
public class IjkFullVideoActivity extends BaseActivity {

	@ViewInject(id = R.id.lib_vv_video)
	private VideoView videoView;
	@ViewInject(id = R.id.lib_pb_video)
	private ProgressBar loadingPb;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_full_video;
	}

	@Override
	public void initView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				loadingPb.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				failed();
				return true;
			}
		});
	}

	@Override
	public void initData() {
		String path = getIntent().getStringExtra("path");
		if (TextUtils.isEmpty(path)) {
			failed();
			return;
		}
		videoView.setVideoURI(Uri.parse(path));
	}

	private void failed() {
		ToastUtil.alert(this, R.string.lib_video_play_failed);
		finish();
	}

	@Override
	protected void onPause() {
		videoView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
