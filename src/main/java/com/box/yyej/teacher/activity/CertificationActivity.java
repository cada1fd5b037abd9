/*
 * Shows the teacher's identity verification status and links to the identity screen and to the
 * teaching-address screen. initView inflates the page, which runs annotation injection before
 * initData reads the current user and fills in the status text. onRestart repeats initData, so the
 * status is current after returning from either screen.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.utils.IntentControl;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 认证页面
 * 
 * 
 */
public class CertificationActivity extends BaseLayoutActivity {

	@ViewInject(id = R.id.tv_next_step)
	@PaddingInject(left = 34)
	private TextView nextStepTv;

	@ViewInject(id = R.id.rl_identify, height = 134)
	private RelativeLayout identifyRl;

	@ViewInject(id = R.id.tv_identify_status)
	private TextView identifyStatusTv;

	@ImgViewInject(id = R.id.arrow_identify, src = R.drawable.btn_arrow)
	private ImageView identifyArrow;

	@ViewInject(id = R.id.bt_go_set)
	@MarginsInject(right = 34)
	private Button goPublishBt;

	@ViewInject(id = R.id.rl_bottom, height = 134)
	private RelativeLayout bottomRL;

	@Override
	public void initView() {
		this.inflateLayout(0, 0, R.layout.page_certification);
		this.titlebar.setTitle(R.string.text_certification);
		this.titlebar.setBackBtnState(true);
	}

	@Override
	public void initData() {
		Teacher teacher = UserManager.getInstance().getUser();
		teacher.submitJudgeCInfoPerfect();
		// getIDStatus is used as an index into certificate_status_array, so it must be a valid
		// index into that array. initData also assumes a logged-in user, since it never checks for
		// null.
		this.identifyStatusTv.setText(this.getResources().getStringArray(R.array.certificate_status_array)[teacher.getIDStatus()]);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		this.initData();
	}

	@OnClick(R.id.rl_identify)
	private void onIdentifyClick(View view) {
		// This screen does not wait for a result; it relies on onRestart to refresh the status
		// when the identity screen closes.
		Intent intent = new Intent(this, IDActivity.class);
		intent.putExtra("whatMethod", 57);
		this.startActivity(intent);
	}

	@OnClick(R.id.bt_go_set)
	private void onGoSettingAddressClick(View view) {
		this.startActivity(IntentControl.toTeachAddress(this));
	}

	@Override
	public void refreshUi() {
	}
}
