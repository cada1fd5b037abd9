package com.box.yyej.teacher.activity;

import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关于页面的activity
 * @ClassName AboutActivity
 */
public class AboutActivity extends BaseActivity {
	/** 标题栏 */
	@ViewInject(id = R.id.about_titlebar)
	private Titlebar mAboutTitleBar;
	/** 显示版本号 */
	@ViewInject(id = R.id.versionname_textview)
	@MarginsInject(bottom = 20)
	private TextView mVersionNameTextView;
	/** 显示版权信息 */
	@ViewInject(id = R.id.copyright_textview)
	@MarginsInject(bottom = 50)
	private TextView mCopyrightTextView;

	/**
	 * Views in page_about are bound through the field annotations, so initView and initData have
	 * nothing left to set up.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.page_about;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}
}
