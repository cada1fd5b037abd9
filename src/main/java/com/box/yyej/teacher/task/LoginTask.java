/*
 * Logs a teacher in and, on success, sets up local session and user state before posting a
 * WHAT_LOGIN message with the Teacher. createArguments sends the phone, an MD5 hash of the
 * password and the push client id. On status 0, onFinish unpacks a Bundle holding "session" and
 * "data". It then stores the user id, installs the session, resets ClientManager when a different
 * account logs in, saves the credentials, updates UserManager and calls loginHx. onFail is
 * overridden to report a fixed message with status 1, 3 or 9 and to notify the listener itself.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.box.base.utils.StringHelper;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.LoginExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class LoginTask extends BaseTask {

	String account;
	String password;

	public LoginTask(Handler hanlder, String account, String password,
			DialogControl dialog) {
		super(hanlder, dialog);
		this.account = account;
		this.password = password;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] {
				ServerConfig.getMehtodName(ServerConfig.METHOD_LOGIN),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_LOGIN) };
	}

	@Override
	protected JSONObject createArguments() {

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("phone", account);
			// The password is hashed with StringHelper.toMD5 before it goes into the request.
			jsonObject.put("password", StringHelper.toMD5(password));
			// The push client id is read for the application context at the moment the request is
			// built.
			jsonObject.put("clientId", PushManager.getInstance()
					.getClientid(TeacherApplication.getInstance()));

		} catch (Exception e) {
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected BaseExecuter getExecuter(String httpUrl, String methodName) {
		return new LoginExecuter(httpUrl, methodName, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult dataResult = (ResponseResult) result;
			int status = dataResult.getState();
			String remark = dataResult.getRemark();
			Bundle bundle = (Bundle) dataResult.getData();
			if (status == 0) { // 登录成功
				// If the bundle is null, the user id is empty, or setCurrentUserId returns false,
				// no message is sent, yet the listener is still notified below.
				if (bundle != null) {
					String session = bundle.getString("session");
					LogUtils.d("session = " + session);
					Teacher user = (Teacher) bundle.get("data");
					if (!TextUtils.isEmpty(user.getID())) {
						boolean res = SharedPreferencesUtil.getInstance()
								.setCurrentUserId(user.getID());

						// The session is installed only after the current user id has been stored
						// successfully.
						if (res) {
							ClientManager.getInstance().setSession(session);
							user.setLoginTime(System.currentTimeMillis());

							// Reset must happen before setCurrentUser, because afterwards the
							// stored account always equals the new one and a change of account
							// could no longer be detected.
							if (SharedPreferencesUtil.getInstance()
									.getCurrentUser() != null) {
								if (!SharedPreferencesUtil.getInstance()
										.getCurrentUser().getAccount()
										.equals(account)) {
									ClientManager.getInstance().reset();
								}
							}
							SharedPreferencesUtil.getInstance().setCurrentUser(
									account, password);
							UserManager.getInstance().updateUser(user);
							TeacherApplication.getInstance().loginHx(TeacherApplication.getInstance(), user.getID(), account, null);
							// Sends the user held by UserManager after updateUser, not the parsed
							// object directly.
							sendMessage(0, remark, UserManager.getInstance()
									.getUser());
						}
					}
				}
			} else if (status == 3 || status == 21 || status == 20) {
				// onFail here notifies the listener itself, so returning avoids a second
				// onTaskFinish call.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
			// Same reason as the early return above: onFail has already notified the listener.
			return;
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onFail(int reason) {
		// Reason 3 keeps 3, reason 9 ends as 9, and any other reason becomes 1. For example,
		// onFail(1) reports 1 and onFail(9) reports 9.
		int errorCode = reason;
		if (reason != 3) {
			errorCode = 1;
		}
		// Every failure uses the same tip_loading_fail string, whatever the reason.
		int errorMessageResourceId = R.string.tip_loading_fail;
		if (reason == 9) {
			errorCode = 9;
		}

		sendMessage(
				errorCode,
				TeacherApplication.getInstance().getString(
						errorMessageResourceId), null);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onProgress(int progress) {

	}

	@Override
	protected void onPause(boolean isPause) {

	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();

			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			if (data != null) {
				// data must be a Teacher, which is put as a Parcelable; failures omit the key.
				bundle.putParcelable("data", (Teacher) data);
			}
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_LOGIN;
			handler.sendMessage(msg);
		}
	}

}
