package com.box.base.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.box.base.application.BoxApplication;
import com.box.yyej.R;

import java.util.List;

/**
 * Tab host: a bottom bar of radio buttons, one per {@link FragmentData}, and the fragment of the
 * checked one above it. The shown fragment hears {@link BaseFragment#notifyFragmentResume()} when
 * its tab is picked and when the host comes back to the front. Without a login,
 * {@link #isToLogin()} decides where to go.
 */
public abstract class BaseFragmentActivity extends BaseActivity implements FragmentDataProvider,
		RadioGroup.OnCheckedChangeListener {

	protected BoxApplication application;
	/** The fragment of the checked tab. */
	protected BaseFragment fragment;
	private List<FragmentData> frames;
	private RadioGroup tabsRg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		application = BoxApplication.getInstance();
		super.onCreate(savedInstanceState);
		if (!application.isLogin()) {
			isToLogin();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.base_fragment_tab;
	}

	@Override
	public void initView() {
		tabsRg = (RadioGroup) findViewById(R.id.rg_tabs);
		frames = loadFrameData();
		for (int i = 0; i < frames.size(); i++) {
			FragmentData data = frames.get(i);
			RadioButton rb = new RadioButton(this);
			rb.setId(i + 1);
			rb.setButtonDrawable(new StateListDrawable());
			rb.setGravity(Gravity.CENTER);
			rb.setText(data.getTitle());
			if (data.getTextColor() != null) {
				rb.setTextColor(data.getTextColor());
			}
			rb.setCompoundDrawablesWithIntrinsicBounds(null, data.getIcon(), null, null);
			tabsRg.addView(rb, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
		}
		tabsRg.setOnCheckedChangeListener(this);
		if (!frames.isEmpty()) {
			tabsRg.check(1);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		BaseFragment next = frames.get(checkedId - 1).getFragment();
		if (next == fragment) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragment != null) {
			ft.hide(fragment);
		}
		if (next.isAdded()) {
			ft.show(next);
		} else {
			ft.add(R.id.fl_content, next);
		}
		ft.commitNowAllowingStateLoss();
		fragment = next;
		if (fragment.getView() != null) {
			fragment.notifyFragmentResume();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (fragment != null && fragment.getView() != null) {
			fragment.notifyFragmentResume();
		}
	}

	/** The tab button at this index, null when there is none. */
	protected RadioButton getRadioButton(int index) {
		return tabsRg == null ? null : (RadioButton) tabsRg.findViewById(index + 1);
	}

	/**
	 * The icon of a tab for its normal, checked and pressed states; with a red dot in its corner
	 * when something is unread.
	 */
	protected Drawable getUnReadStateImg(int normalId, int checkedId, int pressedId, boolean unRead) {
		Resources res = getResources();
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_checked }, res.getDrawable(checkedId));
		states.addState(new int[] { android.R.attr.state_pressed }, res.getDrawable(pressedId));
		states.addState(new int[] {}, res.getDrawable(normalId));
		if (!unRead) {
			return states;
		}
		int w = states.getIntrinsicWidth();
		int dot = Math.max(w / 4, 8);
		ShapeDrawable red = new ShapeDrawable(new OvalShape());
		red.getPaint().setColor(Color.RED);
		red.setIntrinsicWidth(dot);
		red.setIntrinsicHeight(dot);
		LayerDrawable layers = new LayerDrawable(new Drawable[] { states, red });
		layers.setLayerInset(1, w - dot, 0, 0, states.getIntrinsicHeight() - dot);
		return layers;
	}

	/** Called when the host opens without a login. */
	protected void isToLogin() {
	}
}
