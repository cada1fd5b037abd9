package com.box.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.box.base.message.MessageProcessor;
import com.box.base.interf.BaseViewInterface;
import com.box.base.message.MyHandler;
import com.box.yyej.R;
import com.box.yyej.ui.CustomProgressDialog;
import com.box.yyej.ui.MyProgressDialog;
import com.box.yyej.ui.dialog.DialogControl;
import com.lidroid.xutils.ViewUtils;
import com.pluck.library.utils.MyActivityManager;

/**
 * Base of the screens: sets the layout of {@link #getLayoutId()}, injects the annotated views,
 * then runs {@link #initView()} and {@link #initData()}. Task results reach
 * {@link #processMessage(Message)} through {@link #handler}; the screen shows the tasks' wait
 * dialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements MessageProcessor,
		DialogControl, MyProgressDialog, BaseViewInterface {

	protected Context context;
	protected MyHandler handler;
	/** The wait dialog of the screen's tasks. */
	protected CustomProgressDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		handler = new MyHandler(this);
		context = this;
		super.onCreate(savedInstanceState);
		MyActivityManager.getAppManager().pushActivity(this);
		initActivity(savedInstanceState);
	}

	/**
	 * Builds the screen from its layout; screens that build their own frame override it.
	 */
	protected void initActivity(Bundle savedInstanceState) {
		onBeforeSetContentLayout();
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		ViewUtils.inject(this);
		initView();
		initData();
	}

	/** Runs before the layout is set: window flags, or a screen that sets its content itself. */
	protected void onBeforeSetContentLayout() {
	}

	/** The layout of the screen; 0 when the screen sets its own. */
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void processMessage(Message msg) {
	}

	/** Whether the user may close the wait dialog with Back. */
	public boolean isDialogCancelable() {
		return true;
	}

	@Override
	public boolean showDialog(String text) {
		if (isFinishing()) {
			return false;
		}
		if (dlg == null) {
			dlg = CustomProgressDialog.createDialog(this, R.anim.dialog_animation_list);
		}
		dlg.setCancelable(isDialogCancelable());
		if (!dlg.isShowing()) {
			dlg.show();
		}
		return false;
	}

	@Override
	public boolean cancelDialog() {
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
			dlg = null;
		}
		return false;
	}

	@Override
	public void showWaitDialog() {
		showDialog(null);
	}

	@Override
	public void hideWaitDialog() {
		cancelDialog();
	}

	@Override
	protected void onDestroy() {
		cancelDialog();
		MyActivityManager.getAppManager().popActivity(this);
		super.onDestroy();
	}
}
