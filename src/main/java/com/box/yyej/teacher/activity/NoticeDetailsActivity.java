/*
 * Shows one push notice with its title, send time and HTML content, and sends push feedback when
 * launched with both a task id and a message id. initView reads the "notice" extra; for notices
 * CommonTools doesn't class as system ones, it shows an underlined link that starts the intent
 * CommonTools builds for the notice. initData then fills in the text and clears the notice's
 * unread count. Going back returns to the main tab, and starts it when it isn't open.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Push;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.utils.CommonTools;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.BaseTitlebar;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.TimeUtil;

/** 通知详情页面 */
public class NoticeDetailsActivity extends BaseActivity {
	@MarginsInject(top = 40)
	@ViewInject(id = R.id.tv_title)
	private TextView titleTv; // 标题
	@MarginsInject(top = 20, bottom = 20)
	@ViewInject(id = R.id.tv_time)
	private TextView timeTv; // 时间
	@MarginsInject(top = 40)
	@ViewInject(id = R.id.tv_content)
	private TextView contentTv; // 内容

	@ViewInject(id = R.id.tv_look_detail)
	private TextView lookDetailTv; // 查看详情

	private Push push;

	@Override
	protected int getLayoutId() {
		return R.layout.page_notice_detail;
	}

	@Override
	public void initView() {
		Bundle extras = getIntent().getExtras();
		String taskid = extras.getString("taskid");
		String messageid = extras.getString("messageid");
		// Feedback is sent only when both ids are non-empty.
		if (!TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid)) {
			// 发送个推反馈
			PushManager.getInstance().sendFeedbackMessage(this, taskid, messageid, 90001);
		}
		titleTv.getPaint().setFakeBoldText(true);
		// Stays null if the extra is missing; initData catches the resulting exception.
		push = getIntent().getParcelableExtra("notice");
		if (!CommonTools.isSysNotice(push)) {
			lookDetailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			lookDetailTv.setVisibility(View.VISIBLE);
			// The handler reads the push field when clicked.
			lookDetailTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(CommonTools.getIntentByAction(NoticeDetailsActivity.this, push));
				}
			});
		}

		BaseTitlebar titlebar = (BaseTitlebar) findViewById(R.id.titlebar);
		// Routes the titlebar back button through onBackPressed so both paths share the routing
		// below.
		titlebar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public void initData() {
		// A failure at any step, such as a null notice, is logged and the later fields stay unset;
		// the unread count is cleared only when every earlier step succeeds.
		try {
			titleTv.setText(push.getTitle());
			timeTv.setText(TimeUtil.formatDate(push.getTimeSend(),
					getResources().getString(R.string.time_format2)));
			// Content goes through StringHelper.ToDBC before HTML parsing, and web URLs in it
			// become clickable links.
			contentTv.setText(Html.fromHtml(StringHelper.ToDBC(push.getContent().toString())));
			contentTv.setAutoLinkMask(Linkify.WEB_URLS);
			contentTv.setMovementMethod(LinkMovementMethod.getInstance());
			com.box.yyej.teacher.system.PushManager.getInstance().clearNoticeUnreadCount(push.getID());
		} catch (Exception e) {
			LogUtils.i(e.getMessage(), e);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// If MainTabActivity is already in the manager's stack, only this page closes; otherwise
		// the main tab is started and the other activities are finished.
		if (MyActivityManager.getAppManager().isExist(MainTabActivity.class)) {
			MyActivityManager.getAppManager().finishActivity(this);
		} else {
			Intent intent = IntentControl.toMainTab(this, -1);
			startActivity(intent);
			MyActivityManager.getAppManager().finishAllActivityExceptOne(null);
		}
	}
}
