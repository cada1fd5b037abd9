/*
 * Shows the help page with two tappable rows. The feedback row starts FeedbackActivity, and the
 * usage-instructions row opens a web view on ServerConfig.FAQ_URL through IntentControl. Views are
 * bound by the xUtils annotations on the fields, whose height and margin values size and space the
 * rows. The click handlers are wired by @OnClick to the row ids, so initView and initData have
 * nothing to do.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 使用帮助
 * 
 */
public class HelpActivity extends BaseActivity {
	/**
	 * Both rows are 100 high. Their arrow icons sit 34 in from the right edge and their labels 34
	 * in from the left.
	 */
	@ViewInject(id = R.id.feedback_relativelayout, height = 100)
	private RelativeLayout mFeedbackRelativelayout;// 反馈提交的布局
	@ImgViewInject(id = R.id.feedback_imgageview, src = R.drawable.btn_arrow)
	@MarginsInject(right = 34)
	private ImageView mFeedbackImageView;// 反馈提交的图标
	@ViewInject(id = R.id.feedback_textview)
	@MarginsInject(left = 34)
	private TextView mFeedbackTextView;// 反馈提交
	@ViewInject(id = R.id.use_description_relativelayout, height = 100)
	@MarginsInject(top = 1)
	private RelativeLayout mUseDescriptionRelativelayout;// 使用说明的布局
	@ImgViewInject(id = R.id.use_description_imgageview, src = R.drawable.btn_arrow)
	@MarginsInject(right = 34)
	private ImageView mUseDescriptionImageView;// 使用说明的图标
	@ViewInject(id = R.id.use_description_textview)
	@MarginsInject(left = 34)
	private TextView mUseDescriptionTextView;
	@ViewInject(id = R.id.line_view2, height = 1)
	private View lineView2;

	@ViewInject(id = R.id.line_view1, height = 1)
	private View lineView1;
	@ViewInject(id = R.id.line_view3, height = 1)
	private View lineView3;
	@ViewInject(id = R.id.line_view4, height = 1)
	@MarginsInject(top = 20)
	private View lineView4;
	@ViewInject(id = R.id.help_titlebar)
	private Titlebar mHelpTitleBar;// 设置标题

	/**
	 * Layout id handed to BaseActivity for this page; every injected view id below must exist in
	 * page_help.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.page_help;
	}

	@Override
	public void initView() {
	};

	/* 反馈提交的点击事件 */
	@OnClick(R.id.feedback_relativelayout)
	private void feedbackrelativelayoutOnClick(View view) {
		// Explicit intent with no extras, so FeedbackActivity receives nothing from this page.
		Intent intent = new Intent();
		intent.setClass(HelpActivity.this, FeedbackActivity.class);
		startActivity(intent);
	}

	/* 使用说明的点击事件 */
	@OnClick(R.id.use_description_relativelayout)
	private void useDescriptionRelativelayoutOnClick(View view) {
		// The web page shown is fixed by ServerConfig.FAQ_URL; this page passes no other
		// parameters.
		startActivity(IntentControl.toWebView(HelpActivity.this, ServerConfig.FAQ_URL));
	}
	@Override
	public void initData() {
	}
}
