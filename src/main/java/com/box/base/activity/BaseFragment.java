package com.box.base.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.base.message.MessageProcessor;
import com.box.base.message.MyHandler;
import com.box.yyej.R;
import com.box.yyej.ui.CustomProgressDialog;
import com.box.yyej.ui.MyProgressDialog;
import com.box.yyej.ui.dialog.DialogControl;
import com.lidroid.xutils.ViewUtils;

/**
 * Base of the fragments: inflates {@link #getLayoutId()} as {@link #rootView}, injects the annotated
 * views, then runs {@link #initView()} and {@link #initData()}. {@link #lazyLoad()} runs each time
 * the fragment is shown to the user; hosts call {@link #notifyFragmentResume()} when they show it
 * again. Tasks given the fragment show its wait dialog.
 */
public abstract class BaseFragment extends Fragment implements MessageProcessor, DialogControl,
		MyProgressDialog {

	protected MyHandler handler = new MyHandler(this);
	protected View rootView;
	/** The wait dialog of this fragment's tasks. */
	protected CustomProgressDialog dlg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		init(savedInstanceState);
		ViewUtils.inject(this, rootView);
		initView();
		initData();
		return rootView;
	}

	protected int getLayoutId() {
		return 0;
	}

	/** Runs before the views are injected, with the state saved before a re-creation. */
	protected void init(Bundle savedInstanceState) {
	}

	public void initView() {
	}

	public void initData() {
	}

	/** Loads what the fragment shows once it is visible; nothing by default. */
	protected void lazyLoad() {
	}

	/** The host shows this fragment again. */
	public void notifyFragmentResume() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted, so that it runs after the subclass's own onResume, which may refill the view from
		// a cache: a recreated view is then not loaded a second time.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isResumed() && getUserVisibleHint() && !isHidden()) {
					lazyLoad();
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isResumed()) {
			lazyLoad();
		}
	}

	@Override
	public void onDestroyView() {
		cancelDialog();
		super.onDestroyView();
	}

	@Override
	public void processMessage(Message msg) {
	}

	/** Whether the user may close the wait dialog of this fragment's tasks with Back. */
	public boolean isDialogCancelable() {
		return true;
	}

	@Override
	public boolean showDialog(String text) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return false;
		}
		if (dlg == null) {
			dlg = CustomProgressDialog.createDialog(getActivity(), R.anim.dialog_animation_list);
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
}
