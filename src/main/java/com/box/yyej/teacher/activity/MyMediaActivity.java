/*
 * Teacher's media album with photo and video tabs, plus upload and delete buttons added to the
 * title bar. initData starts GettingMediaListTask for the current user and selects the tab named
 * by the "tab" intent extra. When the list reply arrives, processMessage re-runs onResume on the
 * visible fragment so it redraws. onResume puts the number of queued uploads from MediaManager on
 * a badge over the upload button. Delete is forwarded as an EventBus string, "photo" or "video",
 * chosen by the current tab.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.box.base.activity.BaseViewPagerActivity;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.fragment.upload.PhotoFragment;
import com.box.yyej.teacher.activity.fragment.upload.VideoFragment;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingMediaListTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.adapter.ViewPageFragmentAdapter;
import com.box.yyej.ui.dialog.DialogControl;
import com.box.yyej.widget.BadgeView;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyMediaActivity extends BaseViewPagerActivity implements
		DialogControl, View.OnClickListener {

	private BadgeView uploadBadgeView;
	private ImageView uploadIv,deleteIv;
	private ViewPageFragmentAdapter adapter;
	
	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// The adapter is kept so processMessage can look up the fragment currently shown.
		this.adapter = adapter;
		String[] title = getResources().getStringArray(
				R.array.media_viewpage_arrays);
		// Tab 0 is photos and tab 1 is videos; onClick relies on this order when choosing which
		// delete event to post.
		adapter.addTab(title[0], "photo",
				PhotoFragment.class, null);
		adapter.addTab(title[1], "video",
				VideoFragment.class, null);
		initTitleButton();
	}

	@Override
	public void initData() {
		super.initData();
		GettingMediaListTask mediaListTask = new GettingMediaListTask(
				handler, UserManager.getInstance().getUserID(), -1, this);
		mediaListTask.execute();
		
		// Without the extra, the photo tab at index 0 is shown.
		int tab = getIntent().getIntExtra("tab", 0);
		mViewPager.setCurrentItem(tab);
	}

	@Override
	protected void setScreenPageLimit() {
		// With two tabs, a limit of 1 keeps the off-screen tab's fragment alive.
		mViewPager.setOffscreenPageLimit(1);
	}

	private void initTitleButton() {
		uploadIv = new ImageView(titlebar.getContext());
		uploadIv.setId(R.id.uploadIV);
		uploadIv.setOnClickListener(this);
		uploadIv.setBackgroundResource(R.drawable.selector_blue_3cbed7);
		// Sizes are given in design units and scaled through ViewTransformUtil, both here and for
		// the paddings below.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewTransformUtil.layoutWidth(this,  100),
				ViewTransformUtil.layoutHeigt(this,  96));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		uploadIv.setPadding(ViewTransformUtil.layoutWidth(this,  20), 0, ViewTransformUtil.layoutWidth(this,  20), 0);
		uploadIv.setLayoutParams(params);
		uploadIv.setImageResource(R.drawable.album_icon_upload);
		titlebar.addView(uploadIv);
		// The badge is anchored to the upload icon, so it moves with that view.
		uploadBadgeView = new BadgeView(titlebar.getContext(), uploadIv);
		uploadBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		uploadBadgeView.setBadgePosition(2);
		uploadBadgeView.setGravity(Gravity.CENTER);
		uploadBadgeView.setBackgroundResource(R.drawable.notification_bg);
		uploadBadgeView.show();

		deleteIv = new ImageView(titlebar.getContext());
		deleteIv.setId(R.id.deleteIV);
		deleteIv.setOnClickListener(this);
		deleteIv.setBackgroundResource(R.drawable.selector_blue_3cbed7);
		deleteIv.setPadding(ViewTransformUtil.layoutWidth(this,  20), 0, ViewTransformUtil.layoutWidth(this,  20), 0);
		deleteIv.setImageResource(R.drawable.btn_msg_delete);
		params = new RelativeLayout.LayoutParams(
				ViewTransformUtil.layoutWidth(this,  100),
				ViewTransformUtil.layoutHeigt(this,  96));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The right margin shifts the delete button leftward from the upload button, which is also
		// aligned to the parent's right edge.
		params.rightMargin = ViewTransformUtil.layoutWidth(this, 90); 
		deleteIv.setLayoutParams(params);
		titlebar.addView(deleteIv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<Media> waitMedias = MediaManager.getInstance()
				.getWaitMedias();
		// A null or empty queue hides the badge. For example, three waiting items show "3".
		if (waitMedias != null && !waitMedias.isEmpty()) {
			uploadBadgeView.setText(waitMedias.size() + "");
			uploadBadgeView.show();
		} else {
			uploadBadgeView.hide();
		}
	}

	@Override
	public void processMessage(Message msg) {
		if (msg != null) {
			int what = msg.what;
			Bundle data = msg.getData();

			if (data != null) {
				int status = data.getInt("status");
				// Status 1 only shows the remark. Any other status goes on to dispatch by message
				// type.
				if (status == 1) {
					String remarks = data.getString("remark");
					ToastUtil.alert(this, remarks);
				} else {
					switch (what) {
					case MessageWhats.WHAT_GET_MEIDA_LIST:
						// instantiateItem returns the fragment at the current position, and
						// finishUpdate ends the adapter update that call opens. onResume is then
						// called directly so the fragment reloads from the newly fetched list.
						Fragment currentFragment = (Fragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
						adapter.finishUpdate(mViewPager);
						currentFragment.onResume();
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.uploadIV:
			startActivity(IntentControl
					.toMediaUploadProgress(this));
			break;
		case R.id.deleteIV:
			// The current tab index picks the event string, so only the subscriber for the visible
			// media type needs to act.
			if(mViewPager.getCurrentItem() == 0){
				EventBus.getDefault().post("photo");
			}else{
				EventBus.getDefault().post("video");
			}
			break;
		default:
			break;
		}
	}

}
