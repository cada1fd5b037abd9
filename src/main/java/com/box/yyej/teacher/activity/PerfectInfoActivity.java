/*
 * Shows the signed-in teacher's verification status for ID card, education, position, teacher
 * certificate, award and teaching video. initData reads the stored account and password and runs
 * LoginTask. When processMessage receives WHAT_LOGIN it calls layoutUi, which inflates the page,
 * keeps a clone of the UserManager user in the teacher field and paints each status badge through
 * setAuth. onRestart repeats the login, so the badges are rebuilt whenever the user comes back
 * from a sub-page. The certificate click handlers share one Intent that ininData creates, so they
 * depend on layoutUi having run first.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.LoginTask;
import com.box.yyej.ui.KeyTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ViewTransformUtil;

public class PerfectInfoActivity extends BaseLayoutActivity {
	@ViewInject(id = R.id.tv_video)
	private TextView videoTv;
	@ViewInject(height = 134, id = R.id.ktv_video)
	private KeyTextView videoKtv;
	@ViewInject(id = R.id.tv_id_card)
	private TextView idCardTv;
	@ViewInject(height = 134, id = R.id.ktv_id_card)
	private KeyTextView idCardKtv;
	@ViewInject(id = R.id.tv_edu)
	private TextView eduTv;
	@ViewInject(height = 134, id = R.id.ktv_edu)
	private KeyTextView eduKtv;
	@ViewInject(id = R.id.tv_position)
	private TextView positionTv;
	@ViewInject(height = 134, id = R.id.ktv_position)
	private KeyTextView positionKtv;
	@ViewInject(id = R.id.tv_teacherAuth)
	private TextView teacherAuthTv;
	@ViewInject(height = 134, id = R.id.ktv_teacherAuth)
	private KeyTextView teacherAuthKtv;
	@ViewInject(id = R.id.tv_reward)
	private TextView rewardTv;
	@ViewInject(height = 134, id = R.id.ktv_reward)
	private KeyTextView rewardKtv;

	/**
	 * Holds the object returned by clone() in layoutUi; onActivityResult writes gender and head
	 * URL into this object.
	 */
	private Teacher teacher;
	/**
	 * One CertificateActivity intent shared by the four certificate handlers; each click
	 * overwrites its "title" and "whatMethod" extras before launching.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void refreshUi() {
	}

	@Override
	public void initView() {
		titlebar.setBackBtnState(true);
	}

	@Override
	public void initData() {
		// Logs in again with the stored credentials; the page is laid out only once the WHAT_LOGIN
		// message arrives.
		Person person = SharedPreferencesUtil.getInstance().getCurrentUser();
		new LoginTask(handler, person.getAccount(), person.getPassword(), this)
				.execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Running the login again on return refreshes the badges, for example after IDActivity or
		// CertificateActivity finishes.
		initData();
	}

	@SuppressWarnings("unused")
	@Override
	public void processMessage(Message msg) {
		if (msg != null) {
			int what = msg.what;
			Bundle data = msg.getData();
			if (data != null) {
				// Bundle.getInt returns 0 when "status" is missing, so such a message is not
				// treated as the error case.
				int status = data.getInt("status");
				String tip = data.getString("remark");
				// Status 1 shows the network-error layout and skips the switch below, so the page
				// is not laid out.
				if (status == 1) {
					inflateNetErrorLayout(tip);
					return;
				}
				switch (what) {
				case MessageWhats.WHAT_LOGIN:
					layoutUi();
					break;
				}
			}
		}
	}

	private void layoutUi() {
		boolean isInflate = inflateLayout(0, 0, R.layout.page_perfect_info);
		if (!isInflate) {
			initArrowLayout();
		}
		// Taken again on every WHAT_LOGIN, so anything written only into the previous copy is
		// replaced.
		teacher = UserManager.getInstance().getUser().clone();
		titlebar.verifyPermissionLayout(4);
		ininData();
	}

	private void initArrowLayout() {
		// One transformed drawable is shared by all six arrow ImageViews.
		Drawable drawable = ViewTransformUtil.getTransformDrawable(this,
				R.drawable.btn_arrow);
		((ImageView) findViewById(R.id.iv_arraw1)).setImageDrawable(drawable);
		((ImageView) findViewById(R.id.iv_arraw2)).setImageDrawable(drawable);
		((ImageView) findViewById(R.id.iv_arraw3)).setImageDrawable(drawable);
		((ImageView) findViewById(R.id.iv_arraw4)).setImageDrawable(drawable);
		((ImageView) findViewById(R.id.iv_arraw5)).setImageDrawable(drawable);
		((ImageView) findViewById(R.id.iv_arraw6)).setImageDrawable(drawable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 40 is the request code onIDBIIClick uses for IDActivity; a missing "gender" extra
			// yields -1.
			case 40:
				teacher.setSex(data.getByteExtra("gender", (byte) -1));
				teacher.setHeadUrl(data.getStringExtra("url"));
				break;
			}
		}
	}

	@OnClick(R.id.bii_id_card)
	private void onIDBIIClick(View v) {
		startActivityForResult(new Intent(this, IDActivity.class),
				40);
	}

	@OnClick(R.id.bii_edu)
	private void onEduBIIClick(View v) {
		// The request code is the same ServerConfig constant as the "whatMethod" extra;
		// onActivityResult handles only code 40, so results for these codes are ignored there.
		intent.putExtra("title", getResources().getString(R.string.text_edu));
		intent.putExtra("whatMethod", ServerConfig.METHOD_ADD_ACADE_DEGREE);
		startActivityForResult(intent, ServerConfig.METHOD_ADD_ACADE_DEGREE);
	}

	@OnClick(R.id.bii_video)
	private void onVideoBIIClick(View v) {
		// Started without a result, unlike the other items; the video badge is refreshed through
		// onRestart's login.
		Intent intent = new Intent(this, TeachVideoActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.bii_position)
	private void onPositionBIIClick(View v) {
		intent.putExtra("title",
				getResources().getString(R.string.text_position_auth));
		intent.putExtra("whatMethod", ServerConfig.METHOD_ADD_PRO_CERTIFICATE);
		startActivityForResult(intent, ServerConfig.METHOD_ADD_PRO_CERTIFICATE);
	}

	@OnClick(R.id.bii_teacherAuth)
	private void onTeacherAuthBIIClick(View v) {
		intent.putExtra("title",
				getResources().getString(R.string.text_teacher_auth));
		intent.putExtra("whatMethod", ServerConfig.METHOD_ADD_TEACH_CERTIFICATE);
		startActivityForResult(intent, ServerConfig.METHOD_ADD_TEACH_CERTIFICATE);
	}

	@OnClick(R.id.bii_reward)
	private void onRewardBIIClick(View v) {
		intent.putExtra("title", getResources().getString(R.string.text_reward));
		intent.putExtra("whatMethod", ServerConfig.METHOD_ADD_AWARD_CERTIFICATE);
		startActivityForResult(intent, ServerConfig.METHOD_ADD_AWARD_CERTIFICATE);

	}

	private void ininData() {
		if (teacher != null) {
			setAuth(idCardTv, teacher.getIDStatus());
			setAuth(eduTv, teacher.getECsStatus());
			setAuth(positionTv, teacher.getPCsStatus());
			setAuth(teacherAuthTv, teacher.getTCsStatus());
			setAuth(rewardTv, teacher.getACsStatus());
			// Video has no status field of its own: a null or empty resource list is shown as
			// status 0, and any video as status 2.
			if (teacher.getVideoResources() == null
					|| teacher.getVideoResources().isEmpty()) {
				setAuth(videoTv, (byte) 0);
			}else {
				setAuth(videoTv, (byte) 2);
			}
		}

		// Created even when teacher is null, so after layoutUi the certificate handlers always
		// have an intent.
		intent = new Intent(this, CertificateActivity.class);
	}

	/**
	 * 加载认证状态
	 * 
	 * @param tv
	 *            文字
	 * @param status
	 *            认证状态
	 */
	public void setAuth(TextView tv, byte status) {
		// Maps status to colour, background and label: 0 is grey text with no background and label
		// [0], 1 is green with [1], 2 is blue with [2], and 4 is red with [3]. Any other value,
		// such as 3, leaves the TextView unchanged.
		switch (status) {
		case 0:
			tv.setTextColor(getResources().getColor(R.color.textcolor_999999));
			tv.setBackgroundDrawable(null);
			tv.setText(getResources().getStringArray(R.array.perfect_info_auth)[0]);
			break;
		case 1:
			tv.setTextColor(getResources().getColor(R.color.color_ffffff));
			tv.setBackgroundResource(R.drawable.shape_green_a6d96a_6);
			tv.setText(getResources().getStringArray(R.array.perfect_info_auth)[1]);
			break;
		case 2:
			tv.setBackgroundResource(R.drawable.shape_blue_7adaed_6);
			tv.setText(getResources().getStringArray(R.array.perfect_info_auth)[2]);
			tv.setTextColor(getResources().getColor(R.color.color_ffffff));
			break;
		case 4:
			tv.setBackgroundResource(R.drawable.shape_red_e7524e_6);
			tv.setText(getResources().getStringArray(R.array.perfect_info_auth)[3]);
			tv.setTextColor(getResources().getColor(R.color.color_ffffff));
			break;
		}
	}
}
