/*
 * Provides a shared screen frame for activities: onCreate loads a fixed layout with a title bar
 * and five view stubs, then runs the subclass's initView and initData. It logs how long each step
 * took, and it logs any exception from those two methods instead of rethrowing it. A subclass
 * fills the frame by calling inflateLayout once, which inflates the chosen stubs and only then
 * runs annotation injection, so injected fields are null before that call. Until the frame is
 * inflated, a subclass can show a network-error view whose refresh button calls refreshUi, or an
 * empty-content view, instead. Back presses go to the title bar, and the save-prompt callbacks
 * close the dialog they receive.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.interf.BaseViewInterface;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.BaseTitlebar;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 页面固定布局 留中间部分面板自行填充
 *
 */
@Deprecated
public abstract class BaseLayoutActivity extends BaseActivity implements BaseViewInterface,
		BaseTitlebar.OnNeedTipSavePressListener {
	protected Titlebar titlebar;
	protected ViewStub titleLeftElementVs;
	protected ViewStub titleRightElementVs;
	protected ViewStub panelVs;
	protected ViewStub netErrorVs;
	protected ViewStub noContentVs;

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the MobclickAgent.onPause call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled. Repeated back events and every other
		// key return false without reaching the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
	}

	/**
	 * 是否已经填充过布局
	 */
	protected boolean isInflate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_base);
		// Each timing log below measures from the last reset of time; the first one covers finding
		// the title bar and the stubs.
		long time = System.currentTimeMillis();
		this.titlebar = (Titlebar) findViewById(R.id.titlebar);
		this.titlebar.setTitle(this.getTitle());
		this.titlebar.setOnNeedTipSavePressListener(this);

		this.titleLeftElementVs = (ViewStub) findViewById(R.id.vs_title_left_element);
		this.titleRightElementVs = (ViewStub) findViewById(R.id.vs_title_right_element);
		this.panelVs = (ViewStub) findViewById(R.id.vs_panel);
		this.netErrorVs = (ViewStub) findViewById(R.id.vs_net_error);
		this.noContentVs = (ViewStub) findViewById(R.id.vs_no_content);
		LogUtils.w(String.format("%s-ViewUtils耗时：%s毫秒", this.getLocalClassName(), (System.currentTimeMillis() - time)));
		time = System.currentTimeMillis();
		// An exception from initView or initData is logged and swallowed, so the activity still
		// appears, possibly without its panel. initData is skipped when initView throws.
		try {
			this.initView();
			LogUtils.w(String.format("%s-initView耗时：%s毫秒", this.getLocalClassName(), (System.currentTimeMillis() - time)));
			time = System.currentTimeMillis();
			this.initData();
			LogUtils.w(String.format("%s-initData耗时：%s毫秒", this.getLocalClassName(), (System.currentTimeMillis() - time)));
		} catch (Exception ex) {
			LogUtils.e(ex.getMessage(), ex);
		}
	}

	/**
	 * Inflates the requested stubs only on the first call, and a zero resource id leaves that stub
	 * uninflated. Returns false when this call did the inflating and true when the frame was
	 * already inflated, so a repeat call does nothing; a ViewStub can be inflated only once.
	 */
	protected boolean inflateLayout(int titleLeftResId, int titleRightResId, int panelResId) {
		if (!this.isInflate) {
			long time = System.currentTimeMillis();
			// 注意导入顺序
			if (titleLeftResId != 0) {
				this.titleLeftElementVs.setLayoutResource(titleLeftResId);
				this.titleLeftElementVs.inflate();

			}
			if (titleRightResId != 0) {
				this.titleRightElementVs.setLayoutResource(titleRightResId);
				this.titleRightElementVs.inflate();
			}
			if (panelResId != 0) {
				this.panelVs.setLayoutResource(panelResId);
				this.panelVs.inflate();
			}
			// Setting GONE on a stub that was never inflated keeps it uninflated.
			this.netErrorVs.setVisibility(View.GONE);
			this.noContentVs.setVisibility(View.GONE);
			// Injection must come after the panel is inflated, so that the subclass's annotated
			// views can be found in the inflated layout.
			ViewUtils.inject(this);
			this.isInflate = true;
			LogUtils.w(String.format("%s-inflateLayout耗时：%s毫秒", this.getLocalClassName(), (System.currentTimeMillis() - time)));
			return false;
		}
		return this.isInflate;
	}

	/**
	 * 是否已经填充网络异常界面，避免重复填充网络异常界面
	 */
	private boolean isNetErrorInflate;
	/**
	 * 是否填充缺省内容界面，避免重复填充内容缺失缺省界面
	 */
	private boolean isNoContextInflate;

	private TextView netErrorTv;

	private ImageView netErrorIv;

	private Button refreshBtn;

	protected void inflateNetErrorLayout(String errMsg) {
		// The error view is inflated only while the main frame is not, and only once. Every later
		// call, including any call after inflateLayout, just shows errMsg as a toast.
		if (!this.isInflate && !this.isNetErrorInflate) {
			View netErrorView = this.netErrorVs.inflate();
			this.netErrorIv = (ImageView) netErrorView.findViewById(R.id.iv_net_error);
			this.netErrorTv = (TextView) netErrorView.findViewById(R.id.tv_net_error);
			if (!TextUtils.isEmpty(errMsg)) {
				this.netErrorTv.setText(errMsg);
			}
			this.refreshBtn = (Button) netErrorView.findViewById(R.id.btn_refresh);
			this.refreshBtn.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.selector_blue_3cbed7_6));

			this.netErrorIv.setImageBitmap(ViewTransformUtil.getTransformBitmap(this, R.drawable.icon_network_request));
			this.refreshBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							BaseLayoutActivity.this.refreshUi();
						};
					});
			// Keeps the two fallback views from showing at the same time.
			this.noContentVs.setVisibility(View.GONE);
			this.isNetErrorInflate = true;
		} else {
			ToastUtil.alert(this, errMsg);
		}
	}

	public abstract void refreshUi();

	protected void inflateNoContextLayout(int textRId) {
		// Follows the same one-time rule as the error view, but a repeat call does nothing rather
		// than showing a toast.
		if (!this.isInflate && !this.isNoContextInflate) {
			View noContextView = this.noContentVs.inflate();
			ImageView noContentIv = (ImageView) noContextView.findViewById(R.id.iv_no_content);
			TextView noContentTv = (TextView) noContextView.findViewById(R.id.tv_no_content);
			noContentTv.setText(textRId);
			noContentIv.setImageBitmap(ViewTransformUtil.getTransformBitmap(this, R.drawable.zige_icon_empty));
			this.netErrorVs.setVisibility(View.GONE);
			this.isNoContextInflate = true;
		}
	}

	@Override
	public void onBackPressed() {
		this.titlebar.onBackPressed(this);
	}

	/**
	 * 不保存
	 */
	@Override
	public void cancelSave(DialogInterface dialog) {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * 保存
	 */
	@Override
	public void sureSave(DialogInterface dialog) {
		if (dialog != null) {
			dialog.cancel();
		}
		// Closes this activity through the app's activity manager after the dialog is dismissed.
		MyActivityManager.getAppManager().finishActivity(this);
	}
}
