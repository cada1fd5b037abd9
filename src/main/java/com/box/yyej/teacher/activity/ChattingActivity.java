/*
 * Teacher-side chat screen built on BaseChattingActivity. It supplies the current user from
 * UserManager and routes report, header and avatar taps to screens built by IntentControl, using
 * the chat partner held in the inherited person field. A partner whose ID equals
 * CommonConfig.CHATTING_KF never opens a student profile. Three click handlers dial a support
 * number, switch to the online-service chat, or log in to the chat server again and refresh the
 * login state through isHxLogin.
 */
package com.box.yyej.teacher.activity;

import android.view.View;

import com.box.base.application.BoxApplication;
import com.box.yyej.activity.BaseChattingActivity;
import com.box.yyej.config.CommonConfig;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.widget.ChatMessageItem;
import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.IntentUtil;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

public class ChattingActivity extends BaseChattingActivity {

	@Override
	public Person getCurrentUser() {
		return UserManager.getInstance().getUser();
	}

	@Override
	public void toInform() {
		startActivity(IntentControl.toInform(this, person.getID()));
	}

	@Override
	public void toLookPerson() {
		if (!CommonConfig.CHATTING_KF.equals(person.getID())) {
			startActivity(IntentControl.toStudyInfo(this, person.getID()));
		}

	}

	@Override
	public void onChatterHeadClick(ChatMessageItem chatMesBean) {
		// Only avatars on received messages open the partner's profile; taps on the teacher's own
		// messages do nothing.
		if (chatMesBean.getMessage().direct == EMMessage.Direct.RECEIVE) {
			if (!CommonConfig.CHATTING_KF.equals(person.getID())) {
				startActivity(IntentControl.toStudyInfo(this, person.getID()));
			}

		}

	}

	@OnClick(R.id.ll_contact_kf)
	private void onContactKfClick(View view) {
		IntentUtil.toPhoneApp(this, "000-000-0000");
	}

	@OnClick(R.id.ll_chatting_kf)
	private void onChattingKfClick(View view) {
		// This screen is finished before the online-service chat starts, so it is not left behind
		// in the activity manager's stack.
		MyActivityManager.getAppManager().finishActivity(this);
		startActivity(IntentControl.toImOnlineService(this));
	}

	@OnClick(R.id.rl_login)
	private void onLoginClick(View view) {
		showWaitDialog();
		// A wait dialog covers the login. Both success and error call isHxLogin, toast the outcome
		// and hide the dialog, so the dialog closes however the login ends. Progress callbacks are
		// ignored.
		BoxApplication.getInstance().loginHx(this, getCurrentUser().getID(), getCurrentUser().getAccount(), new EMCallBack() {

			@Override
			public void onSuccess() {
				isHxLogin();
				ToastUtil.alert(ChattingActivity.this, "聊天服务器登录成功");
				hideWaitDialog();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				isHxLogin();
				ToastUtil.alert(ChattingActivity.this, "聊天服务器登录失败：" + message);
				hideWaitDialog();
			}
		});
	}

}
