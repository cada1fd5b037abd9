/*
 * Shows a teacher's base information: a teaching-age wheel, four certificate entries with status
 * labels, and a resume entry. initData reads the current user from UserManager and positions the
 * wheel at teaching age minus one. It then styles the certificate labels and creates the one
 * Intent to CertificateActivity that all four certificate clicks reuse. Choosing a wheel item
 * starts EditingTeachAgeTask with the one-based value. When WHAT_EDIT_TEACH_AGE returns status 0,
 * processMessage stores that value on the teacher. onRestart reruns initData, so the wheel and
 * labels are rebuilt whenever the screen comes back into view.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.EditingTeachAgeTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.KeyTextView;
import com.box.yyej.ui.WheelTextView;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

public class BaseInfoActivity extends BaseLayoutActivity implements
		WheelTextView.OnWheelTextViewSelectedListener {

	/**
	 * 业务：完善基本信息
	 */
	@ViewInject(id = R.id.wtv_teach_age)
	private WheelTextView teachAgeWtv;// 教学年龄
	@PaddingInject(top = 30, bottom = 30)
	@ViewInject(id = R.id.tv_info)
	private TextView infoTv;// 信息审核不通过的提示信息
	@ImgViewInject(id = R.id.iv_info, src = R.drawable.icon_tip)
	@PaddingInject(top = 40, left = 34, right = 10)
	private ImageView infoIv;// 信息审核不通过的提示

	@ViewInject(id = R.id.tv_complete_info)
	@PaddingInject(left = 34)
	private TextView nextStepTv;

	@ViewInject(id = R.id.bt_go_complete)
	@MarginsInject(right = 34)
	private Button goPublishBt;// 去申请界面

	@ViewInject(id = R.id.ktv_edu, height = 134)
	private KeyTextView eduKtv;// 学历资料
	@ViewInject(id = R.id.ktv_resume, height = 134)
	private KeyTextView resumeKtv;// 简历
	@ViewInject(id = R.id.ktv_position, height = 134)
	private KeyTextView positionKtv;// 岗位认证
	@ViewInject(id = R.id.ktv_teacherAuth, height = 134)
	private KeyTextView teacherAuthKtv;// 教师资质证明
	@ViewInject(id = R.id.ktv_reward, height = 134)
	private KeyTextView rewardKtv;// 荣誉证书
	@ViewInject(id = R.id.ktv_teach_age, height = 134)
	private KeyTextView teachAgeKtv;// 教授年龄

	@ViewInject(id = R.id.rl_bottom, height = 134)
	private RelativeLayout bottomRL;

	@ViewInject(id = R.id.tv_teacherAuth)
	private TextView teacherAuthTv;// 教师资质证明状态
	@ViewInject(id = R.id.tv_edu)
	private TextView eduTv;// 教育资格证状态
	@ViewInject(id = R.id.tv_position)
	private TextView positionTv;// 岗位认证状态
	@ViewInject(id = R.id.tv_reward)
	private TextView rewardTv;// 荣誉证书状态
	@ViewInject(id = R.id.tv_resume)
	private TextView resumeTv;
	private Teacher teacher;
	/**
	 * Holds the last teaching age chosen on the wheel, already one-based. It is copied onto the
	 * teacher only after the server reports success.
	 */
	private int position;
	/**
	 * Built in initCertificate and shared by the four certificate clicks. Each click overwrites
	 * the "title" and "whatMethod" extras before launching and uses the same whatMethod value as
	 * its request code.
	 */
	private Intent intent;

	@Override
	public void initView() {
		inflateLayout(0, 0, R.layout.page_base_info);
		titlebar.setBackBtnState(true);
		titlebar.setTitle(R.string.text_base_info);

		initArrowLayout();

		teachAgeWtv.setOnWheelTextViewSelectedListener(this);

		// The same transformed arrow drawable is placed at the right edge of both the wheel text
		// and the resume label.
		Drawable arraw = ViewTransformUtil.getTransformDrawable(this, R.drawable.btn_arrow);
		teachAgeWtv.setCompoundDrawablesWithIntrinsicBounds(null, null, arraw,null);
		resumeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, arraw,null);

	}

	@Override
	public void initData() {
		teacher = UserManager.getInstance().getUser();
		if (teacher != null) {
			// The wheel index is the teaching age minus one, the inverse of the plus one in
			// onWheelTextViewSelected. A teaching age of 3, for example, selects index 2.
			teachAgeWtv.setArray(R.array.seniority_array,teacher.getTeachingAge() - 1);
		}
		initCertificate();
	}

	@Override
	public void refreshUi() {

	}

	/**
	 * 带箭头图片的布局初始化
	 */
	private void initArrowLayout() {
		// One drawable instance is shared by the four arrow image views.
		Drawable arraw = ViewTransformUtil.getTransformDrawable(this,R.drawable.btn_arrow);
		((ImageView) findViewById(R.id.iv_arraw2)).setImageDrawable(arraw);// 教育资格证
																			// 资料
		((ImageView) findViewById(R.id.iv_arraw4)).setImageDrawable(arraw);// 岗位认证
		((ImageView) findViewById(R.id.iv_arraw5)).setImageDrawable(arraw);// 教师资质证
		((ImageView) findViewById(R.id.iv_arraw6)).setImageDrawable(arraw);// 荣誉证书
	}

	@OnClick(R.id.ktv_resume)
	private void onResumeClick(View v) {
		Intent intent = new Intent(this, TeacherResumeActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ktv_edu)
	private void onEduBIIClick(View v) {
		// 查看教育资质认证状态
		intent.putExtra("title", getResources().getString(R.string.text_edu));
		intent.putExtra("whatMethod", MessageWhats.WHAT_EDIT_ACADE_DEGREE);
		startActivityForResult(intent, MessageWhats.WHAT_EDIT_ACADE_DEGREE);
	}

	@OnClick(R.id.ktv_position)
	private void onPositionBIIClick(View v) {
		intent.putExtra("title", getResources().getString(R.string.text_position_auth));
		intent.putExtra("whatMethod", MessageWhats.WHAT_EDIT_PRO_CERTIFICATE);
		startActivityForResult(intent, MessageWhats.WHAT_EDIT_PRO_CERTIFICATE);
	}

	@OnClick(R.id.ktv_teacherAuth)
	private void onTeacherAuthBIIClick(View v) {
		intent.putExtra("title",getResources().getString(R.string.text_teacher_auth));
		intent.putExtra("whatMethod", MessageWhats.WHAT_EDIT_TEACH_CERTIFICATE);
		startActivityForResult(intent, MessageWhats.WHAT_EDIT_TEACH_CERTIFICATE);
	}

	@OnClick(R.id.ktv_reward)
	private void onRewardBIIClick(View v) {
		intent.putExtra("title", getResources().getString(R.string.text_reward));
		intent.putExtra("whatMethod", MessageWhats.WHAT_EDIT_AWARD_CERTIFICATE);
		startActivityForResult(intent, MessageWhats.WHAT_EDIT_AWARD_CERTIFICATE);
	}

	/**
	 * 跳转到认证界面
	 * 
	 * @param v
	 */
	@OnClick(R.id.bt_go_complete)
	private void onGOPublishClick(View v) {
		 startActivity(IntentControl.toCertification(this));
	}

	/**
	 * 设置各项认证的样式
	 */
	private void initCertificate() {
		// Without a logged-in teacher the status labels keep their layout text, but the
		// certificate intent is still created.
		if(teacher!=null){
			setAuth(eduTv, teacher.getECsStatus());
			setAuth(positionTv, teacher.getPCsStatus());
			setAuth(teacherAuthTv, teacher.getTCsStatus());
			setAuth(rewardTv, teacher.getACsStatus());
		}

		intent = new Intent(this, CertificateActivity.class);
	}

	/**
	 * 设置TextView的背景和提示字样和提示字体颜色
	 * @param tv
	 * @param authType
	 */
	public void setAuth(TextView tv, byte authType) {
		// Status codes map to the perfect_info_auth entries in this order: 0 to index 0, 1 to
		// index 1, 2 to index 2 and 4 to index 3. Code 3 and any other value leave the view
		// unchanged.
		switch (authType) {
		case 0:// 未认证
			tv.setTextColor(getResources().getColor(R.color.textcolor_999999));
			tv.setBackgroundDrawable(null);
			tv.setText(getResources().getStringArray(R.array.perfect_info_auth)[0]);
			break;
		case 1:// 正在审核
			tv.setTextColor(getResources().getColor(R.color.color_ffffff));
			tv.setBackgroundResource(R.drawable.shape_green_a6d96a_6);
			tv.setText(getResources().getStringArray(R.array.perfect_info_auth)[1]);
			break;
		case 2:// 审核通过
			tv.setBackgroundResource(R.drawable.shape_blue_7adaed_6);
			tv.setText(getResources().getStringArray(R.array.perfect_info_auth)[2]);
			tv.setTextColor(getResources().getColor(R.color.color_ffffff));
			break;
		case 4:// 认证失败
			tv.setBackgroundResource(R.drawable.shape_red_e7524e_6);
			tv.setText(getResources().getStringArray(R.array.perfect_info_auth)[3]);
			tv.setTextColor(getResources().getColor(R.color.color_ffffff));
			break;
		default:
			break;
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if(msg!=null){
			Bundle data=msg.getData();
			if(data!=null){
				String remark=data.getString("remark");
				int status=data.getInt("status");
				// Any non-zero status shows the remark. On success, only the teaching-age reply
				// changes state, and other message types are ignored.
				if(status!=0){
					ToastUtil.alert(this, remark);
				}
				else{
					switch(msg.what){
					case MessageWhats.WHAT_EDIT_TEACH_AGE:
						teacher.setTeachingAge(position);//设置教学年龄
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rerunning initData re-reads the user, resets the wheel position, restyles the labels and
		// replaces the shared intent.
		initData();
	}

	@Override
	public void onWheelTextViewSelected(int position) {
		// Both the stored value and the value sent are the wheel index plus one. Index 4, for
		// example, stores and sends 5.
		this.position=position+1;
		new EditingTeachAgeTask(handler, 2, position+1, null).execute();
	}
}
