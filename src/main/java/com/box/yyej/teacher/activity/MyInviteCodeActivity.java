/*
 * Shows the teacher's invite code together with shareable invite text. initData requests the
 * "invite_share_teacher" config. When the WHAT_GET_CONFIG reply arrives, a ShareInviteCodeItem is
 * built from the current user's invite code and the config's introduction, given its share content
 * through ShareUtil, and added to the container. A failed request still builds the item after the
 * remark is shown.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;

import com.box.yyej.data.Config;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingConfigTask;
import com.box.yyej.teacher.utils.ShareUtil;
import com.box.yyej.ui.ShareInviteCodeItem;
import com.box.yyej.ui.ShareItem;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ToastUtil;

/**
 * 我的邀请码
 */
public class MyInviteCodeActivity extends BaseLayoutActivity implements ShareInviteCodeItem.OnInviteCodeShareListener {

	@ViewInject(id = R.id.ll_container)
	private LinearLayout containerLl;

	private String inviteCode;

	@Override
	public void initView() {
		inflateLayout(0, 0, R.layout.page_my_invite_code);

		titlebar.setBackBtnState(true);
		titlebar.setTitle(R.string.text_tv_my_invitation_code);
	}

	@Override
	public void initData() {
		new GettingConfigTask(handler, "invite_share_teacher", this).execute();
	}

	private void initShareItem(Config config) {
		ShareInviteCodeItem item = new ShareInviteCodeItem(this, null, this);
		item.hintTitle();
		item.setInviteCodeSize(45);

		// When there is no user or no code, inviteCode stays null. setInviteCode is then skipped
		// and null is passed on to ShareUtil.
		if (UserManager.getInstance().getUser() != null
				&& UserManager.getInstance().getUser().getInviteCode() != null) {
			inviteCode = UserManager.getInstance().getUser().getInviteCode();
			item.setInviteCode(inviteCode);
		}
		// A null config gives an empty introduction rather than a NullPointerException.
		item.setInviteContent(config == null ? "" : config.getInviteIntroduction());

		ShareItem shareItem = item.getShareItem();
		ShareUtil.setInviteCodeShareContent(this, shareItem, inviteCode, config);

		containerLl.addView(item);
	}

	private void responseGettingConfig(Config config, int status, String remark) {
		// A failure only alerts the remark. The method still falls through to build the item,
		// possibly with a null config.
		if (status != 0) {
			ToastUtil.alert(this, remark);
		}

		initShareItem(config);
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);

		if (msg != null) {
			Bundle data = msg.getData();
			if (data != null) {
				int status = data.getInt("status");
				String remark = data.getString("remark");
				switch (msg.what) {
				case MessageWhats.WHAT_GET_CONFIG:
					// Each WHAT_GET_CONFIG message adds one new item to containerLl.
					responseGettingConfig((Config) data.getParcelable("data"), status, remark);
					break;
				}
			}
		}
	}

	@Override
	public void onInviteCodeShareListener(int type) {
	}

	@Override
	public void refreshUi() {
	}
}
