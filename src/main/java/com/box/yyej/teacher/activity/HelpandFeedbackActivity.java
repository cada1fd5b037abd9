/*
 * Menu page with two rows: the help row opens HelpActivity and the feedback row opens
 * FeedbackActivity, both through explicit intents with no extras. Fields are bound by xUtils
 * annotations against page_help_feedback, and the handlers are bound through @OnClick ids.
 * initView and initData stay empty because the page loads no data.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 帮助,反馈
 *
 */
public class HelpandFeedbackActivity extends BaseActivity {
	private Teacher teacher;
	@ViewInject(id = R.id.feedback_relativelayout, height = 100)
	@MarginsInject(top = 1)
	private RelativeLayout mFeedbackRelativelayout;// 反馈提交的布局
	@ImgViewInject(id = R.id.feedback_imgageview, src = R.drawable.btn_arrow)
	@MarginsInject(right = 34)
	private ImageView mFeedbackImageView;// 反馈提交的图标
	@ViewInject(id = R.id.feedback_textview)
	@MarginsInject(left = 34)
	private TextView mFeedbackTextView;// 反馈提交
	@ViewInject(id = R.id.help_relativelayout, height = 100)
	private RelativeLayout helpRelativelayout;// 帮助布局
	@ImgViewInject(id = R.id.help_imgageview, src = R.drawable.btn_arrow)
	@MarginsInject(right = 34)
	private ImageView helpIv;
	@ViewInject(id = R.id.help_textview)
	@MarginsInject(left = 34)
	private TextView helpTv;
	@ViewInject(id = R.id.line_help, height = 1)
	private View lineHelp;
	
	/**
	 * Bound to setting_titlebar, so page_help_feedback must use that id rather than the
	 * help_titlebar id used by HelpActivity.
	 */
	@ViewInject(id = R.id.setting_titlebar)
	private Titlebar mSettiingTitleBar;// 设置标题

	@Override
	protected int getLayoutId() {
		return R.layout.page_help_feedback;
	}

	@Override
	public void initView() {
	};

	/* 帮助的点击事件 */
	@OnClick(R.id.help_relativelayout)
	private void onHelpClick(View view) {
		// HelpActivity offers the same feedback entry again, plus the FAQ web page.
		startActivity(new Intent(this, HelpActivity.class));
	}

	/* 反馈提交的点击事件 */
	@OnClick(R.id.feedback_relativelayout)
	private void feedBack(View view) {
		Intent intent = new Intent();
		// Same target and same empty intent as the feedback row on HelpActivity.
		intent.setClass(HelpandFeedbackActivity.this, FeedbackActivity.class);
		startActivity(intent);
	}

	@Override
	public void initData() {
	}
}
