/*
 * Base for server request tasks. execute shows the wait dialog and runs onExecute, which builds a
 * signed JSON body and starts the subclass's executer; finish and fail close the dialog again.
 * Subclasses supply the method name and version, the arguments, the executer and how results are
 * posted. When a subclass reports a lost session through onFail(9), the task logs in again with
 * the stored account and reruns itself after success. After three failed attempts it logs out and
 * returns to the login screen; the retry counter and the pending login task are kept per instance.
 */
package com.box.yyej.teacher.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.box.base.application.BoxApplication;
import com.box.base.message.MessageProcessor;
import com.box.base.message.MyHandler;
import com.box.base.task.Task;
import com.box.base.utils.StringHelper;
import com.box.yyej.data.ClientInfo;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.dialog.DialogControl;
import com.lidroid.xutils.util.LogUtils;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.TimeUtil;

import org.json.JSONObject;

public abstract class BaseTask extends Task implements MessageProcessor {

	/**
	 * Handler bound to this task as MessageProcessor; login results and re-login requests arrive
	 * in processMessage through it.
	 */
	protected MyHandler otherHanlder = new MyHandler(this);
	
	DialogControl progressDialog;
	
	private LoginTask loginTask;

	/**
	 * Set to the task's hashCode in the constructor; setBindSerial can replace it.
	 */
	private int bindSerial;

	public int getBindSerial() {
		return bindSerial;
	}

	public void setBindSerial(int bindSerial) {
		this.bindSerial = bindSerial;
	}
	
	/**
	 * Re-login attempts so far; reset to 0 after a successful login and capped at 3 in
	 * processMessage.
	 */
	int loginAgainCount;

	public BaseTask(Handler hanlder, DialogControl dialog) {
		super(hanlder);
		this.progressDialog = dialog;
		setBindSerial(hashCode());
	}

	/**
	 * The dialog is shown before the work runs, so every execute shows it again, including the
	 * rerun after a re-login.
	 */
	public Object execute() {
		showProgressDialog();
		return super.execute();
	}

	public void finish(Object result) {
		super.finish(result);
		closeProgressDialog();
	}

	protected void showProgressDialog() {
		if (progressDialog != null) {
			progressDialog.showWaitDialog();
		}
	}

	protected void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.hideWaitDialog();
		}
	}

	public void fail(int code) {
		super.fail(code);
		closeProgressDialog();
	}

	@Override
	protected void onDestroy() {
	};

	@Override
	protected void onPause(boolean needRelease) {
	};

	@Override
	protected void onProgress(int progress) {
	};

	/**
	 * Codes other than 9 are reported as status 1 with the generic loading-failure text. Code 9
	 * becomes status 9 with the no-session text. For any task other than login itself, it instead
	 * asks otherHanlder for a re-login and returns without notifying the handler or listener.
	 */
	protected void onFail(int code) {
		int newCode = 1;
		int tip = R.string.tip_loading_fail;
		if (code == 9) {
			newCode = 9;
			tip = R.string.tip_no_session;
			String[] methodData = getMethodData();
			// session lost: log in again unless this task is the login itself
			if (methodData.length > 0&&!methodData[0].equals(ServerConfig.getMehtodName(ServerConfig.METHOD_LOGIN))) {
				Message message = Message.obtain();
				message.what = MessageWhats.WHAT_AGAIN_LOGIN;
				otherHanlder.sendMessage(message);
				return;
			}
		}
		sendMessage(newCode, TeacherApplication.getInstance().getString(tip), null);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	};

	/**
	 * Starts the executer and returns null at once; the result reaches the task later through the
	 * executer, which each subclass hands this task.
	 */
	@Override
	protected Object onExecute() {
		String body = createBody();
		StringBuffer path = new StringBuffer();
		BaseExecuter executer = getExecuter(ServerConfig.SERVER_HOST + path,
				body);
		executer.start();
		return null;
	}

	/**
	 * Builds the request envelope: ts in yyyy-MM-dd HH:mm:ss, client info, app key, a sign with a
	 * fixed default when empty, and mud when a user is stored. sessionId is added only when a
	 * session exists, and args only when createArguments returns non-null. Any exception returns
	 * null.
	 */
	protected String createBody() {
		String body = null;
		try {
			JSONObject object = new JSONObject();
			String time = TimeUtil.formatDate(TimeUtil.getSymTime(), "yyyy-MM-dd HH:mm:ss");
			object.put("ts", time);
			LogUtils.d("TS = " + time);
			object.putOpt("clientInfo", ClientInfo
					.createJSONObject(ClientManager.getInstance()
							.getClientInfo()));
			object.put("appKey", ClientManager.getInstance().getPackageName());
			String sign = ClientManager.getInstance().getSign();
			if (TextUtils.isEmpty(sign))
				sign = "123456789";
			object.put("sign", sign);
			Person user = SharedPreferencesUtil.getInstance().getCurrentUser();
			String mud = null;
			if (user != null) {
				// The hash uses the same time string that is sent as ts, so the two stay paired;
				// e.g. account a, password p and ts t hash the string "apt".
				mud = user.getAccount() + "#"
						+ StringHelper.toMD5(user.getAccount() + user.getPassword() + time);
			}
			object.putOpt("mud", mud);
			String session = ClientManager.getInstance().getSession();
			if (session != null) {
				object.put("sessionId", session);
			}
			object.put("format", "json");
			object.putOpt("clientId", ClientManager.getInstance().getClientId());
			// Index 0 must hold the method name and index 1 its version.
			String[] method = getMethodData();
			if (method != null) {
				object.put("method", method[0]);
				object.put("v", method[1]);
			}
			JSONObject arg = createArguments();
			if (arg != null) {
				object.put("args", arg);
			}
			body = object.toString();
		} catch (Exception e) {
		}
		return body;
	}

	protected abstract String[] getMethodData();

	protected abstract JSONObject createArguments();

	protected abstract BaseExecuter getExecuter(String url, String body);

	protected abstract void sendMessage(int state, String remark, Object data);

	@Override
	public void processMessage(Message msg) {
		int what = msg.what;
		Bundle data = msg.getData();
		if (data != null) {
			int status = data.getInt("status");
			TeacherApplication.getInstance();
			switch (what) {
			case MessageWhats.WHAT_LOGIN:
				// A successful login resets the counter and reruns this task, which rebuilds the
				// body with the new session.
				if (loginTask != null && status == 0) {
					loginAgainCount = 0;
					execute();
				} else if (loginTask != null) {
					otherHanlder.sendEmptyMessage(MessageWhats.WHAT_AGAIN_LOGIN); // the login failed: again, at most three times
				}
				// Cleared in both cases, so a login message that arrives with no pending login
				// does nothing.
				loginTask = null;
				break;

			case MessageWhats.WHAT_AGAIN_LOGIN:
				Person user = SharedPreferencesUtil.getInstance().getCurrentUser();
				// Counts 0, 1 and 2 each start a login. At 3, or when no user is stored, the user
				// is logged out and sent to the login screen.
				if (user!=null && loginAgainCount<3) {
					loginAgainCount++;
					loginTask = new LoginTask(otherHanlder,
							user.getAccount(), user.getPassword(), progressDialog);
					loginTask.execute();
				}else{
					retryLogin();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Logs out, opens the login screen as a new task from the application context, and finishes
	 * every activity except LoginActivity.
	 */
	protected void retryLogin(){
		new LogoutTask(new Handler(),null).execute();
		Intent intent = IntentControl.toLogin(BoxApplication.getInstance());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BoxApplication.getInstance().startActivity(intent);
		MyActivityManager.getAppManager().finishAllActivityExceptOne(LoginActivity.class);
	}
	

}
